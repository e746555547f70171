/*
 * Builds the side menu as a styled ListView whose adapter shows the shared AppModel.mainMenu
 * entries using the menu_item row layout.
 */
package de.qualenix.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.NavigationItemModel;
import de.sm.view.list.ListDataAdapter;

public class MenuFragment extends Fragment
{

	private ListDataAdapter<NavigationItemModel> adapter;
	private ListView listView;

	public MenuFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflating with a null parent means the root layout params of the menu layout are not
		// resolved against the container.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.menu, null);
		listView = view.findViewById(R.id.list);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(new ColorDrawable(Color.BLACK));
		listView.setDividerHeight(1);
		listView.setFooterDividersEnabled(true);
		// An empty footer with footer dividers enabled makes a black divider also appear below the
		// last real menu entry.
		View emptyFooterView = new View(inflater.getContext());
		listView.addFooterView(emptyFooterView);
		// The adapter is given the singleton's own mainMenu list, which the AppModel constructor
		// fills.
		this.adapter = new ListDataAdapter<NavigationItemModel>(view.getContext(), R.layout.menu_item, AppModel.instance().mainMenu);
		listView.setAdapter(adapter);

		return view;
	}

}
