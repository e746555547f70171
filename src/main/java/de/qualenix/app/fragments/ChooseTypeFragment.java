/*
 * Offers three size systems and, on a tap, writes the chosen one in lower case into the current
 * fitting and moves on to size selection. The choices are a fixed in-memory list shown through a
 * stock ArrayAdapter; there is no search, so the search area is hidden.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.Navigation;

import java.util.ArrayList;

/**
 * Selecting type of size, US, UK, EURO
 */
public class ChooseTypeFragment extends Fragment {

	private ImageView headerIcon;
	private TextView headerText;
	private ListView list;
	FittingModel model = AppModel.instance().currentFitting;
	private ArrayList<String> types;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.page_chooser, null);
		headerIcon = v.findViewById(R.id.header1icon);
		headerIcon.setImageResource(R.drawable.backarr);
		headerIcon.setOnClickListener((x) -> AppModel.instance().navigateBack());
		headerText = v.findViewById(R.id.header1text);
		list = v.findViewById(R.id.list);
		list.setSelector(R.drawable.rect_green);
		v.findViewById(R.id.searchContainer).setVisibility(View.GONE);

		// Display order of the choices; positions in the click handler index into this same list.
		types = new ArrayList<String>();
		types.add("US");
		types.add("UK");
		types.add("EUR");
		list.setAdapter(new ArrayAdapter(v.getContext(), android.R.layout.simple_list_item_1, types));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Lower-cased so it matches size keys by suffix: "EUR" becomes "eur", and
                // ChooseSizeFragment then keeps keys ending in "_eur".
                model.type = types.get(position).toLowerCase();
                AppModel.instance().navigateTo(Navigation.CHOOSE_SIZE);
            }
        });
        headerText.setText(getString(R.string.title_selector_size_type));
		return v;
	}

}
