/*
 * Describes one navigation entry: an optional string resource id for its text, an optional
 * Fragment class to show, a URL, and flags for sharing, back navigation and back-stack use.
 * Instances are made only through create() and the fluent Builder, whose fields the private
 * constructor copies into the final public fields. Each instance gets its own random id, so two
 * items built with the same settings are still unequal.
 */
package de.qualenix.app.model;

import androidx.fragment.app.Fragment;

import java.util.UUID;

public class NavigationItemModel {
    public final boolean backAllowed;
    public final Class<? extends Fragment> fragment;
    public final boolean putOnBackStack;
    public final boolean share;
    public final Integer text;
    public final String url;
    /**
     * Generated per instance and never exposed; it is the only input to equals.
     */
    private final String id = UUID.randomUUID().toString();

    private NavigationItemModel(final Builder builder) {
        this.text = builder.text;
        this.fragment = builder.fragment;
        this.backAllowed = builder.backAllowed;
        this.url = builder.url;
        this.share = builder.share;
        this.putOnBackStack = builder.putOnBackStack;
    }

    public static Builder create() {
        return new Builder();
    }

    @Override
    public boolean equals(final Object o) {
        if ((o == null) || !(o instanceof NavigationItemModel)) {
            return false;
        }
        final NavigationItemModel other = (NavigationItemModel) o;
        return this.id.equals(other.id);
    }

    public static class Builder {
        private boolean backAllowed;
        private Class<? extends Fragment> fragment;
        private boolean putOnBackStack;
        private boolean share;
        private Integer text;
        private String url;

        public Builder setText(final int text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder setShare() {
            this.share = true;
            return this;
        }

        public Builder setFragment(final Class<? extends Fragment> fragment) {
            // Choosing a fragment always marks the item for the back stack; no other setter
            // touches putOnBackStack, so items without a fragment keep it false.
            this.putOnBackStack = true;
            this.fragment = fragment;
            return this;
        }

        public Builder allowBack(final boolean flag) {
            this.backAllowed = flag;
            return this;
        }

        public NavigationItemModel build() {
            return new NavigationItemModel(this);
        }
    }
}
