/*
 * Shows the brand, item and size just chosen and lets the user save the fitting or continue
 * without saving; both ways lead to target brand selection. Everything is read from the current
 * fitting, with the size label resolved through the item's size map. The soft keyboard is hidden
 * both when the fragment attaches and again when it resumes.
 */
package de.qualenix.app.fragments;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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

import roboguice.util.Ln;

/**
 * Getting feedback of what shoe we chose
 */
public class ChosenFragment extends Fragment {

    FittingModel m = AppModel.instance().currentFitting;
    private ImageView headerIcon;
    private TextView rtx1;
    private TextView rtx2;
    private SwipeListView list;
    private ListDataAdapter<NavigationItemModel> adapter;
    private BrandItemModel item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_chosen, null);

        // Type, item and brand are needed to build the texts below; without them the inflated
        // layout is returned unfilled after redirecting home.
        if (m.type == null || m.item == null || m.brand == null) {
            Ln.e("invalid data, redirecting to home");
            Toast.makeText(v.getContext(), "an error occured, redirecting to home", Toast.LENGTH_SHORT).show();
            AppModel.instance().navigateTo(Navigation.HOME);
            return v;
        }

        headerIcon = v.findViewById(R.id.header1icon);
        headerIcon.setImageResource(R.drawable.backarr);
        headerIcon.setOnClickListener((x) -> {

            AppModel.instance().navigateBack();
        });

        TextView headerText = v.findViewById(R.id.header1text);
        headerText.setText(getString(R.string.title_selector_reference));


        // The same local is reused for the second header line.
        headerText = v.findViewById(R.id.header2text);
        headerText.setText(getString(R.string.reference_title));

        item = AppModel.instance().brandMap.get(m.brand).map.get(m.item);

        rtx1 = v.findViewById(R.id.rtx1);
        rtx1.setText(m.brand + " " + m.item);

        rtx2 = v.findViewById(R.id.rtx2);
        // m.size holds a size key that the map turns into its label, so type "us" with a key
        // mapped to "9" shows "US 9".
        rtx2.setText(m.type.toUpperCase() + " " + item.sizes.get(m.size));

        v.findViewById(R.id.btn1).setOnClickListener((x) -> {
            // Saves the fitting via addShoe before moving on; btn2 below skips this step.
            AppModel.instance().addShoe(m);
            AppModel.instance().navigateTo(Navigation.CHOOSE_BRAND_Target);
        });
        v.findViewById(R.id.btn2).setOnClickListener((x) -> {
            AppModel.instance().navigateTo(Navigation.CHOOSE_BRAND_Target);
        });
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hides the keyboard as soon as the fragment attaches, before any view of its own exists.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (v == null) {
            // With nothing focused, a new View is used so there is still an object to ask for a
            // window token.
            v = new View(activity);
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard again once this fragment's view is in place.
        Keyboard.hide(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
