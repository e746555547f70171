/*
 * Lists the sizes the chosen item offers in the chosen size type and stores the picked one in the
 * current fitting before moving to the confirmation page. Sizes are the keys of the item's size
 * map whose suffix matches the fitting's type. They are sorted, and each row shows the map's value
 * for its key while the key itself is what gets saved.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.Collections;
import java.util.Map;

import roboguice.util.Ln;

/**
 * Selecting the size of the chosen shoe for the chosen size type
 */
public class ChooseSizeFragment extends Fragment {

    private ImageView headerIcon;
    private TextView headerText;
    private ListView list;
    /**
     * Captured at construction, so it points at whatever fitting was current then.
     */
    FittingModel model = AppModel.instance().currentFitting;
    private ArrayList<String> sizes;
    private BrandItemModel item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_chooser, null);
        headerIcon = v.findViewById(R.id.header1icon);
        headerIcon.setImageResource(R.drawable.backarr);
        headerIcon.setOnClickListener((x) -> AppModel.instance().navigateBack());
        headerText = v.findViewById(R.id.header1text);
        v.findViewById(R.id.searchContainer).setVisibility(View.GONE);
        list = v.findViewById(R.id.list);
        list.setSelector(R.drawable.rect_green);
        headerText.setText(getString(R.string.title_selector_size));

        sizes = new ArrayList<String>();

        // The brand and item must be set and the brand must be known before the item's size map
        // can be read; otherwise the empty page is returned after redirecting home.
        if (model.brand == null || model.item == null || AppModel.instance().brandMap.get(model.brand) == null) {
            Ln.e("invalid data, redirecting to home");
            Toast.makeText(v.getContext(), "an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
            AppModel.instance().navigateTo(Navigation.HOME);
            return v;
        }
        item = AppModel.instance().brandMap.get(model.brand).map.get(model.item);
        for (Map.Entry<String, String> entry : item.sizes.entrySet()) {
            // The type is stored in lower case by the type chooser, so with type "us" a key "9_us"
            // is kept and "9_uk" is skipped.
            if (entry.getKey().endsWith("_" + model.type)) {
                sizes.add(entry.getKey());
            }
        }

        // Plain string sort of the keys, so "10_us" comes before "9_us".
        Collections.sort(sizes);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return sizes.size();
            }

            @Override
            public Object getItem(int position) {
                return sizes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) convertView).setText(item.sizes.get(sizes.get(position)));
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the key, which ChosenFragment and HomeItem later resolve through the
                // item's size map.
                model.size = sizes.get(position);
                AppModel.instance()
                        .navigateTo(Navigation.CHOSEN);
            }
        });
        return v;
    }
}
