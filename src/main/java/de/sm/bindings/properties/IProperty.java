package de.sm.bindings.properties;

import rx.Observable;

/**
 * Eigenschaft.
 *
 * @param <T> Typ der Eigenschaft.
 */
public interface IProperty<T>
{
    T get();

    void set(T value);

    /**
     * Emits the values passed to set.
     */
    Observable<T> observe();
}
