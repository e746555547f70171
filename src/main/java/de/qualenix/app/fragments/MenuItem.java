/*
 * A list row view for one navigation entry: init looks up the label and sets a click handler, and
 * setModel binds an entry, shows its text and makes clicks navigate to it.
 */
package de.qualenix.app.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.NavigationItemModel;
import de.sm.view.list.IListDataView;

public class MenuItem extends RelativeLayout implements IListDataView<NavigationItemModel>
{
	private TextView textView;
	private NavigationItemModel model;
	private ImageView img;

	public MenuItem(Context context)
	{
		super(context);
	}

	public MenuItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MenuItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * This must run before setModel, because setModel writes to the label looked up here.
	 */
	@Override
	public void init()
	{
		textView = findViewById(R.id.tx);
		// The listener reads the model field at click time, so a reused row navigates to whatever
		// entry it was bound to last.
		setOnClickListener(v -> {
			AppModel.instance().navigateTo(model);
		});
	}

	@Override
	public void setModel(NavigationItemModel model, int position)
	{
		this.model = model;
		// text holds a string resource id, and zero is treated as unset, so a placeholder is
		// shown.
		if (model.text != 0)
			textView.setText(model.text);
		else
			textView.setText("<no text>");
	}

}
