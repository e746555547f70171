package de.sm.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Liste binden.
 *
 * @param <T> the type parameter
 */
public abstract class AListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutResourceId;
    /**
     * The list is kept by reference, so changes to it show up here after the adapter is notified.
     */
    private final List<T> data;

    /**
     * Erstellt neues Exemplar.
     *
     * @param context activity context
     * @param layoutResourceId layout resource for item
     * @param data data
     */
    public AListAdapter(final Context context, final int layoutResourceId, final List<T> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException when the first
     * row is inflated.
     */
    @Override
    public View getView(final int position, View row, final ViewGroup parent) {
        // Only newly inflated rows get a holder. Recycled rows keep the holder from createHolder
        // in their tag, and onViewData receives it on every bind.
        if (row == null) {
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            row.setTag(this.createHolder(row));
        }
        this.onViewData(row, this.data.get(position), row.getTag(), position);
        return row;
    }

    /**
     * On view data.
     *
     * @param row the row
     * @param item the item
     * @param holder the holder
     * @param position the position
     */
    protected abstract void onViewData(View row, T item, Object holder, int position);

    /**
     * createViewHolder.
     *
     * @param row row
     * @return holder
     */
    protected abstract Object createHolder(View row);
}
