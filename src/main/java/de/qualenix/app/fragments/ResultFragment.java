/*
 * Shows converted sizes for the fitting held in AppModel.currentFitting. It resolves the source
 * and target items from the brand map, derives the three unit keys from the chosen size key, and
 * adds one result row for each key that the target item defines. Fitting data that is incomplete
 * or points to an unknown brand sends the app to HOME with a toast. A fitting with at least one
 * match is stored in the recent list. The two buttons lead home or open the target item's
 * deeplink.
 */
package de.qualenix.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fortysevendeg.swipelistview.SwipeListView;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.BrandItemModel;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.Navigation;
import de.qualenix.app.model.NavigationItemModel;
import de.sm.view.list.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Ln;

public class ResultFragment extends Fragment
{

	FittingModel source;
	private TextView header2text;
	private ImageView headerIcon;
	private SwipeListView list;
	private TextView fromtx;
	private TextView totx;
	private TextView fresult;
	private LinearLayout sizesView;
	private ListDataAdapter<NavigationItemModel> adapter;
	private BrandItemModel item_target;
	private BrandItemModel item_source;

	public ResultFragment()
	{
		// This keeps a reference to the shared fitting object, not a copy, so edits made to that
		// same object before onCreateView are still seen.
		source = AppModel.instance().currentFitting;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.page_result, null);

		// brandTarget and itemTarget are not checked here. An unknown target brand is caught
		// below, while an unknown target item only leaves item_target null.
		if (source.type != null && source.item != null && source.brand != null)
		{

			// init header
			headerIcon = view.findViewById(R.id.header1icon);
			headerIcon.setImageResource(R.drawable.backarr);
			headerIcon.setOnClickListener(v -> AppModel.instance().navigateBack());
			view.findViewById(R.id.header2).setBackgroundResource(R.drawable.hashed_wine);
			TextView tx = view.findViewById(R.id.header1text);
			tx.setText(getString(R.string.title_selector_result));
			header2text = view.findViewById(R.id.header2text);
			header2text.setText(getString(R.string.result_title));
			header2text.setTextColor(getResources().getColor(R.color.a_wine));

			// get model data
			if (AppModel.instance().brandMap.get(source.brand) == null)
			{
				Ln.e("invalid data, redirecting to home");
				Toast.makeText(view.getContext(), "an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
				// Navigation is requested, but the partly filled view is still returned.
				AppModel.instance().navigateTo(Navigation.HOME);
				return view;
			}
			else
			{
				item_source = AppModel.instance().brandMap.get(source.brand).map.get(source.item);
			}

			if (AppModel.instance().brandMap.get(source.brandTarget) == null)
			{
				Ln.e("invalid data, redirecting to home");
				Toast.makeText(view.getContext(), "an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
				AppModel.instance().navigateTo(Navigation.HOME);
				return view;
			}
			else
			{
				// This can be null when the item is unknown for the brand; no size then matches.
				item_target = AppModel.instance().brandMap.get(source.brandTarget).map.get(source.itemTarget);
			}

			// find views and fill them
			fromtx = view.findViewById(R.id.fromtx);
			totx = view.findViewById(R.id.totx);
			sizesView = view.findViewById(R.id.sizes);

			fromtx.setText(source.brand + " " + source.item + " | " + source.type.toUpperCase() + " "
					+ (item_source != null ? item_source.sizes.get(source.size) : ""));
			totx.setText(source.brandTarget + " " + source.itemTarget);

			// show each size next to each other

			List<String> tolist = new ArrayList<>();
			tolist.add("us");
			tolist.add("uk");
			tolist.add("eur");

			boolean hasSome = false;

			fresult = view.findViewById(R.id.fresult);
			// This strips the unit suffix so that the other units can be appended. For example,
			// size "m10_us" with type "us" gives "m10_", and then "m10_us", "m10_uk" and "m10_eur"
			// are tried. It requires size to end with type.
			String subsource = source.size.substring(0, source.size.length() - source.type.length());
			for (String dest : tolist)
			{
				String size = subsource + dest;
				// A null item_target makes every lookup miss, so the empty-result text is shown.
				String val = item_target != null ? item_target.sizes.get(size) : null;
				if (val != null)
				{
					hasSome = true;
					// inflate layout
					View infl = inflater.inflate(R.layout.result_item, null);
					TextView title = infl.findViewById(R.id.tx1);
					title.setText(dest.toUpperCase());
					TextView result = infl.findViewById(R.id.tx2);
					result.setText(val);
					// add to sizes
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					sizesView.addView(infl, params);
				}
			}

			// Only a fitting that produced at least one size is saved, and addFitting stores its
			// own copy.
			if (!hasSome)
			{
				fresult.setText(getString(R.string.result_empty));
			}
			else
			{
				// save
				AppModel.instance().addFitting(source);
			}

			view.findViewById(R.id.btn1).setOnClickListener(v -> {
				AppModel.instance().navigateTo(Navigation.HOME);
			});

			view.findViewById(R.id.btn2).setOnClickListener(v -> {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Falls back to the default_deeplink string when there is no target item or when
				// its deeplink is null or empty.
				String url = item_target == null || item_target.deeplink == null || item_target.deeplink.length() <= 0 ? getString(R.string.default_deeplink)
						: item_target.deeplink;
				intent.setData(Uri.parse(url));
				startActivity(intent);
			});

		}
		else
		// invalid fitting
		{
			Ln.e("invalid data, redirecting to home");
			Toast.makeText(view.getContext(), "an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
			AppModel.instance().navigateTo(Navigation.HOME);
		}

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Keyboard.hide(getView());
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

}
