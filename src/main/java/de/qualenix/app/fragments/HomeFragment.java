/*
 * Home page listing the saved fittings in a swipe list, with a button to start a new fitting and
 * an empty-state view when none are saved. Tapping a row's front starts a new fitting derived from
 * that saved one and goes to target brand selection; tapping its back view deletes it.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.Navigation;
import de.sm.model.Const;
import de.sm.view.list.ListDataAdapter;

/**
 * Home page listing the saved shoes
 */
public class HomeFragment extends Fragment {


    private SwipeListView list;
    private ListDataAdapter<FittingModel> adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_home, null);
        list = v.findViewById(R.id.slist);
        TextView headerText;

        adapter = new ListDataAdapter<FittingModel>(v.getContext(), R.layout.home_item, AppModel.instance().savedShoes.get());
        list.setAdapter(adapter);
        list.setSelector(R.drawable.rect_green);
        // The swipe offset is 60% of the screen width, e.g. 648 px on a 1080 px wide screen.
        list.setOffsetLeft(Const.screenWidth*0.6f);
        v.findViewById(R.id.header1icon).setOnClickListener((x) -> AppModel.instance().toggle.onNext(null));
        headerText = v.findViewById(R.id.header1text);
        headerText.setText(getString(R.string.navi_home));

        headerText = v.findViewById(R.id.header2text);
        headerText.setText(getString(R.string.home_title));

        v.findViewById(R.id.btn1).setOnClickListener((x)->{
            AppModel.instance().navigateTo(Navigation.CHOOSE_BRAND);
        });
        // Visibility is worked out once here from the saved list's size: zero saved shoes shows
        // the empty state.
        v.findViewById(R.id.emptystate).setVisibility(AppModel.instance().savedShoes.get().size() > 0 ? View.GONE : View.VISIBLE);
        list.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                FittingModel m = AppModel.instance().savedShoes.get().get(position);
                // newFitting's result replaces the current fitting, so the fragments created after
                // this point read it.
                AppModel.instance().currentFitting=m.newFitting();
                AppModel.instance().navigateTo(Navigation.CHOOSE_BRAND_Target);
            }


            /**
             * When the delete button clicked
             */
            @Override
            public void onClickBackView(int position) {
                // Removes the entry at the row position from the list savedShoes returns, then
                // refreshes the adapter so the row disappears.
                AppModel.instance().savedShoes.get().remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
