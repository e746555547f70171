package de.sm.bindings.properties;

import de.sm.bindings.Binder;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Eigenschaften.
 */
public abstract class Property<T> implements IProperty<T>
{

    /**
     * Binds the current property to a local action.
     */
    public Subscription bind(final Object tag, final Action1<? super T> onNext)
    {
        // Bindings are grouped under the tag in the shared Binder, so Binder.i.unbindAll(tag)
        // releases all of them.
        return Binder.i.bind(tag, observe(), onNext);
    }

    /**
     * Binds two properties.
     *
     */
    public Subscription bind(final Object tag, final IProperty<? super T> p2)
    {
        return Binder.i.bind(tag, this, p2);
    }

    /**
     * Creates a new empty property.
     *
     */
    public static <T> ValueProperty<T> create()
    {
        // The new property starts with a null value.
        return new ValueProperty<>();
    }

    /**
     * Creates a new property with a start value.
     *
     */
    public static <T> ValueProperty<T> create(final T value)
    {
        // Observers subscribing later first receive this start value.
        return new ValueProperty<>(value);
    }

}
