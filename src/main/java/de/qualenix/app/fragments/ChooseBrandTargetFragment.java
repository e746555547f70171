/*
 * Shows a brand list for the fitting's target brand, with blue styling where the first brand
 * chooser uses green. A search box filters the list by case-insensitive substring. The adapter
 * reads brands, a copy that every text change rebuilds from allbrands. Tapping a row stores that
 * brand's name as the current fitting's brandTarget and navigates to CHOOSE_ITEM_Target, and the
 * back arrow hides the keyboard and navigates back.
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

import androidx.fragment.app.Fragment;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.BrandModel;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.Navigation;

import java.util.ArrayList;
import java.util.List;

public class ChooseBrandTargetFragment extends Fragment {

	private ImageView headerIcon;
	private TextView headerText;
	private ListView list;
	/**
	 * This initial value is AppModel's own list. onCreateView replaces it with a copy before any
	 * filtering runs, and that replacement must stay ahead of the TextWatcher, or clear() would
	 * empty the shared brand list.
	 */
	List<BrandModel> brands = AppModel.instance().brands;
	private EditText search;
	/**
	 * The fitting is captured once, when the fragment object is created. A later replacement of
	 * currentFitting is not seen here.
	 */
	FittingModel m = AppModel.instance().currentFitting;
	private List<BrandModel> allbrands;
	private BaseAdapter adapter;
	private TextView header2text;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.page_chooser_brand2, null);
		this.headerIcon = v.findViewById(R.id.header1icon);
		headerIcon.setImageResource(R.drawable.backarr);
		// search is read only when the arrow is clicked, after the assignment below has run.
		headerIcon.setOnClickListener((o) -> {
			Keyboard.hide(search);
			AppModel.instance().navigateBack();
		});
		header2text = v.findViewById(R.id.header2text);
		header2text.setText(getString(R.string.choose_brand_title));
		// The blue text, hatched header, blue selector and blue search bar mark this screen as the
		// target choice.
		header2text.setTextColor(getResources().getColor(R.color.a_blue));
		v.findViewById(R.id.header2).setBackgroundResource(
				R.drawable.hashed_blue);
		this.headerText = v.findViewById(R.id.header1text);
		this.list = v.findViewById(R.id.list);
		list.setSelector(R.drawable.rect_blue);
		v.findViewById(R.id.searchContainer).setBackgroundColor(
				getResources().getColor(R.color.a_blue));
		headerText.setText(getString(R.string.title_selector_brand));
		allbrands = AppModel.instance().brands;
		brands = new ArrayList<>(allbrands);
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View itemView = convertView;
				if (itemView == null) {
					// Recycled rows are reused. The cast below holds because simple_list_item_1's
					// root view is a TextView.
					itemView = inflater.inflate(
							android.R.layout.simple_list_item_1, parent, false);
				}

				// Get item
				TextView item = (TextView) itemView;
				BrandModel c = brands.get(position);

				item.setText(c.name);
				return item;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return brands.get(position);
			}

			@Override
			public int getCount() {
				return brands.size();
			}
		};

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Keyboard.hide(search);
				// The position refers to the filtered list. For example, after typing "pu",
				// position 0 is the first brand containing "pu", not the first brand overall.
				m.brandTarget = brands.get(position).name;
				AppModel.instance().navigateTo(Navigation.CHOOSE_ITEM_Target);
			}
		});
		search = v.findViewById(R.id.searchBox);
		search.requestFocus();
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matching lowercases both the name and the query, so typing "AD" finds "Adidas".
				// An empty query matches every brand and restores the full list.
				brands.clear();
				for (BrandModel b : allbrands) {
					if (b.name.toLowerCase().contains(
							s.toString().toLowerCase())) {
						brands.add(b);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		return v;
	}

}
