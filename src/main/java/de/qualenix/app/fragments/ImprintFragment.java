package de.qualenix.app.fragments;

import de.qualenix.app.R;

/**
 * Imprint page, built like the About page
 */
public class ImprintFragment extends AboutFragment {

    public ImprintFragment() {
        super(R.string.navi_imprint, R.string.imprint_text);
    }
}
