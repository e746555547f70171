/*
 * Holds the subscriptions made through it so they can be ended one at a time or all together;
 * count() reports how many remain, which Binder uses to drop empty groups.
 */
package de.sm.bindings;

import de.sm.bindings.properties.IProperty;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Binder-Class
 */
public class LocalBinder
{

    private final Set<Subscription> subscriptions = new HashSet<>();

    /**
     * Bind a property to an action.
     *
     */
    public <T> Subscription bind(final Observable<? extends T> observable, final Action1<? super T> onNext)
    {
        // subscribe starts delivery right away; the returned handle is kept so it can be
        // unsubscribed later.
        final Subscription subscription = observable.subscribe(onNext);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Bind two properties.
     *
     */
    public <T> Subscription bind(final IProperty<? extends T> p1, final IProperty<? super T> p2)
    {
        return bind(p1.observe(), v -> p2.set(v));
    }

    /**
     * Unbind a single subscription.
     */
    public boolean unbind(final Subscription subscription)
    {
        // Only subscriptions created by this binder are ended; any other one is left running and
        // false is returned.
        if (subscriptions.contains(subscription))
        {
            subscription.unsubscribe();
            subscriptions.remove(subscription);
            return true;
        }
        return false;
    }

    /**
     * Unbind all stored subscriptions.
     */
    public void unbindAll()
    {
        for (final Subscription subscription : subscriptions)
        {
            subscription.unsubscribe();
        }
        // Cleared after the loop, not inside it, so the set is not changed while it is being
        // iterated.
        subscriptions.clear();
    }

    /**
     * Returns the number of current binds.
     *
     */
    public int count()
    {
        return subscriptions.size();
    }

}
