package de.sm.view.list;

/**
 * A list row that binds itself: init runs once when the row is inflated, setModel on every bind.
 *
 * @param <T> the type of the row's item
 */
public interface IListDataView<T> {

    void init();

    void setModel(T model, int position);
}
