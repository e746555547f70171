/*
 * Lets the user pick the target item of the current fitting's target brand from a searchable list,
 * then records it and moves to the result page. The fitting is read from the app model once, the
 * brand's items are copied into a working list that an inline adapter shows, and a text watcher
 * rebuilds that list on each edit. Choosing a row writes the item name into the fitting. When the
 * view resumes without a brand, target brand or item set, the user is sent home.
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

/**
 * Fragment for chosing a shoe for the brand
 */
public class ChooseItemTargetFragment extends Fragment {

    /**
     * Holds the fitting that was current when this fragment was constructed; a later reassignment
     * of AppModel's currentFitting is not seen here.
     */
    FittingModel m = AppModel.instance().currentFitting;
    private ImageView headerIcon;
    private TextView headerText;
    private ListView list;
    private EditText search;
    /**
     * Filtered rows actually shown; allitems keeps the brand's full list as the source for every
     * filter pass.
     */
    private List<BrandItemModel> items;
    private List<BrandItemModel> allitems;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_chooser, null);
        headerIcon = v.findViewById(R.id.header1icon);
        headerIcon.setImageResource(R.drawable.backarr);
        // Hides the keyboard on the search box before going back, so it does not stay open over
        // the previous page.
        headerIcon.setOnClickListener((x) -> {
            Keyboard.hide(search);
            AppModel.instance().navigateBack();
        });
        headerText = v.findViewById(R.id.header1text);
        v.findViewById(R.id.searchContainer).setBackgroundColor(getResources().getColor(R.color.a_blue));
        list = v.findViewById(R.id.list);
        list.setSelector(R.drawable.rect_blue);
        headerText.setText(m.brandTarget);


        // Without a known target brand there is no item list to show, so the bare view is returned
        // right after redirecting home.
        if (m.brandTarget == null || AppModel.instance().brandMap.get(m.brandTarget) == null) {
            Ln.e("invalid data, redirecting to home");
            Toast.makeText(v.getContext(), "an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
            AppModel.instance().navigateTo(Navigation.HOME);
            return v;
        }

        allitems = AppModel.instance().brandMap.get(m.brandTarget).items;
        // A copy, so clearing it while filtering never empties the brand's own item list.
        items = new ArrayList<BrandItemModel>(allitems);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are just positions, which change after each filter pass.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) convertView).setText(items.get(position).name);
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Keyboard.hide(search);
                // Reads the filtered list, so the position maps to the row the user actually sees.
                m.itemTarget = items.get(position).name;
                AppModel.instance()
                        .navigateTo(Navigation.RESULT);
            }
        });
        search = v.findViewById(R.id.searchBox);
        search.requestFocus();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match over the full list: typing "air" keeps "Air
                // Max" and drops "Zoom"; an empty query keeps every item because every string
                // contains "".
                items.clear();
                for (BrandItemModel brandItemModel : allitems) {
                    if (brandItemModel.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        items.add(brandItemModel);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (m.brand == null || m.brandTarget == null || m.item == null) {
            AppModel.instance().navigateTo(Navigation.HOME);
        }
    }
}
