package de.sm.bindings.properties;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * This class stores the current value and provides a BehaviourSubject.
 *
 * @param <T> wert
 */
public class ValueProperty<T> extends Property<T>
{

    /**
     * The subject is created on first observe and kept, so bindings on it keep receiving set.
     */
    private BehaviorSubject<T> subject;
    private T value;

    /**
     * Konstruktor.
     */
    ValueProperty()
    {
        this.value = null;
    }

    /**
     * Konstruktor mit Startwert.
     *
     * @param value the value
     */
    ValueProperty(final T value)
    {
        this.value = value;
    }

    /**
     * {@inheritDoc}.
     *
     * @return the t
     */
    @Override
    public T get()
    {
        return value;
    }

    /**
     * {@inheritDoc}.
     *
     * @return the observable
     */
    @Override
    public Observable<T> observe()
    {
        if (subject == null)
        {
            // A new subject starts from the current value, so new observers get the latest value
            // first.
            subject = BehaviorSubject.create(value);
        }
        return subject.asObservable();
    }

    /**
     * {@inheritDoc}.
     *
     * @param value the value
     */
    @Override
    public void set(final T value)
    {
        // The value is stored even when nobody observes, so get and the next observe still see it.
        this.value = value;
        if (subject != null)
        {
            subject.onNext(value);
        }
    }

}
