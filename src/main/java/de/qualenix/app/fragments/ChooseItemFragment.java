/*
 * Lists the items of the brand already stored in the current fitting, looked up in
 * AppModel.brandMap. If the brand is null or not in the map, it logs, shows a toast, navigates
 * HOME and returns the view without a list adapter. Otherwise it works like the brand choosers: a
 * copy of the brand's items is filtered by case-insensitive substring as the user types. Tapping a
 * row stores that item's name in the fitting and navigates to CHOOSE_TYPE.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.BrandItemModel;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.Navigation;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Ln;

public class ChooseItemFragment extends Fragment {

	private ImageView headerIcon;
	private TextView headerText;
	private ListView list;
	private List<BrandItemModel> items;
	private EditText search;
	/**
	 * The fitting is captured when the fragment object is built. The brand it holds must have been
	 * set by the brand screen before this view is created.
	 */
	FittingModel model = AppModel.instance().currentFitting;
	private List<BrandItemModel> allitems;
	private BaseAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.page_chooser, null);
		this.headerIcon = v.findViewById(R.id.header1icon);
		headerIcon.setImageResource(R.drawable.backarr);
		headerIcon.setOnClickListener((o) -> {
			Keyboard.hide(search);
			AppModel.instance().navigateBack();
		});
		this.headerText = v.findViewById(R.id.header1text);
		this.list = v.findViewById(R.id.list);
		// The header is set before validation. A null brand simply shows empty text here.
		headerText.setText(model.brand);
		if (model.brand == null
				|| AppModel.instance().brandMap.get(model.brand) == null) {
			Ln.e("invalid data, redirecting to home");
			Toast.makeText(v.getContext(),
					"an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
			// Navigation to HOME starts from inside onCreateView. On this path search is never
			// assigned, so the back arrow would pass null to Keyboard.hide.
			AppModel.instance().navigateTo(Navigation.HOME);
		} else {
			allitems = AppModel.instance().brandMap.get(model.brand).items;
			// The filter clears items, so it must be a copy. Clearing the brand's own items list
			// would lose them in the shared model.
			items = new ArrayList<>(allitems);
			adapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					View itemView = convertView;
					if (itemView == null) {
						// Recycled rows are reused. simple_list_item_1's root is a TextView, so
						// the cast below holds.
						itemView = inflater.inflate(
								android.R.layout.simple_list_item_1, parent,
								false);
					}

					// Get item
					TextView item = (TextView) itemView;
					BrandItemModel c = items.get(position);

					item.setText(c.name);
					return item;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return items.get(position);
				}

				@Override
				public int getCount() {
					return items.size();
				}
			};

			list.setAdapter(adapter);
			list.setSelector(R.drawable.rect_green);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Keyboard.hide(search);
					// The position indexes the filtered items. For example, after typing "run",
					// position 1 is the second matching item.
					model.item = items.get(position).name;
					AppModel.instance().navigateTo(Navigation.CHOOSE_TYPE);
				}
			});
			search = v.findViewById(R.id.searchBox);
			search.requestFocus();
			search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Name and query are both lowercased before the substring test. An empty query
					// matches every item and restores the full list.
					items.clear();
					for (BrandItemModel b : allitems) {
						if (b.name.toLowerCase().contains(
								s.toString().toLowerCase())) {
							items.add(b);
						}
					}
					adapter.notifyDataSetChanged();
				}
			});
			return v;
		}

		// Reached only on the redirect path, returning the inflated view with no adapter or search
		// listener attached.
		return v;
	}

}
