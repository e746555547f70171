package de.sm.view.list;

import android.content.Context;
import android.view.View;

import de.sm.adapters.AListAdapter;

import java.util.List;

/**
 * Binds a list to rows whose layout root is an {@link IListDataView}.
 *
 * @param <T> the type parameter
 */
public class ListDataAdapter<T> extends AListAdapter<T> {

    public ListDataAdapter(final Context context, final int layoutResourceId, final List<T> data) {
        super(context, layoutResourceId, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onViewData(View row, T item, Object holder, int position) {
        ((IListDataView<T>) holder).setModel(item, position);
    }

    @Override
    protected Object createHolder(View row) {
        ((IListDataView<?>) row).init();
        return row;
    }
}
