/*
 * Shows a menu page whose header is a string resource in upper case and whose body is a second
 * string resource. The no-argument constructor picks the About texts, and subclasses pass their
 * own through the protected constructor. Tapping the header icon sends null on AppModel's toggle
 * subject.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;

/**
 * Menu page with a title and a text body
 */
public class AboutFragment extends Fragment {

    /**
     * String resource ids, fixed at construction; they are resolved only when the view is created.
     */
    private final int title;
    private final int text;

    public AboutFragment() {
        this(R.string.navi_about, R.string.about_text);
    }

    protected AboutFragment(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied and
        // the fragment manager attaches the view itself.
        View v = inflater.inflate(R.layout.page_about, null);
        v.findViewById(R.id.header1icon).setOnClickListener((x) -> AppModel.instance().toggle.onNext(null));
        TextView headerText = v.findViewById(R.id.header1text);
        // getString resolves the id first, then toUpperCase uses the default locale, so "About"
        // shows as "ABOUT".
        headerText.setText(getString(title).toUpperCase());
        ((TextView) v.findViewById(R.id.tx)).setText(text);
        return v;
    }
}
