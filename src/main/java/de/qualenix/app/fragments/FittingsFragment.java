/*
 * Shows the recent fittings as a plain list, one fittings_item row per entry, with a header icon
 * that signals AppModel's toggle stream. The list is taken from AppModel's lastFittings when the
 * view is created.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.FittingModel;
import de.sm.view.list.ListDataAdapter;

/**
 * Shows the list of recent fittings
 */
public class FittingsFragment extends Fragment {


    private ListView list;
    private ListDataAdapter<FittingModel> adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_fittings, null);
        list = v.findViewById(R.id.list);
        list.setSelector(R.drawable.norect);
        TextView headerText;
        // Pushes null into AppModel's toggle stream; the value carries no data, only the event.
        v.findViewById(R.id.header1icon).setOnClickListener((x) -> AppModel.instance().toggle.onNext(null));

        // The adapter wraps the list that lastFittings returns at this moment; each row comes from
        // the fittings_item layout.
        adapter = new ListDataAdapter<FittingModel>(v.getContext(), R.layout.fittings_item, AppModel.instance().lastFittings.get());
        list.setAdapter(adapter);
        headerText = v.findViewById(R.id.header1text);
        headerText.setText(getString(R.string.navi_recent).toUpperCase());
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
