/*
 * Keeps a process-wide registry, reached through the static instance i, that groups RxJava
 * subscriptions by a tag object, each group held in a LocalBinder. Callers bind under a tag and
 * later unbind one subscription or the whole tag; groups that become empty are dropped from the
 * map.
 */
package de.sm.bindings;

import de.sm.bindings.properties.IProperty;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Binder
 */
public class Binder
{

    /**
     * Tags are matched with their equals and hashCode, as in any HashMap.
     */
    private Map<Object, LocalBinder> binderMap = new HashMap<>();

    private Binder()
    {
    }

    public static final Binder i = new Binder();

    /**
     * Bind a property to an action.
     *
     */
    public <T> Subscription bind(final Object tag, final Observable<? extends T> observable,
                                         final Action1<? super T> onNext)
    {
        return getBinder(tag).bind(observable, onNext);
    }

    /**
     * Bind two properties.
     *
     */
    public <T> Subscription bind(final Object tag, final IProperty<? extends T> p1,
                                         final IProperty<? super T> p2)
    {
        // Every value p1 emits is written into p2 through set.
        return bind(tag, p1.observe(), v -> p2.set(v));
    }

    private LocalBinder getBinder(final Object tag)
    {
        LocalBinder b = binderMap.get(tag);
        if (b == null)
        {
            b = new LocalBinder();
            binderMap.put(tag, b);
        }
        return b;
    }

    /**
     * Unbind a single subscription for the given tag.
     */
    public boolean unbind(final Object tag, final Subscription subscription)
    {
        final LocalBinder b = getBinder(tag);
        final boolean removed = b.unbind(subscription);
        // getBinder creates a group for an unknown tag, so this check also removes that fresh
        // empty group again, and unbind returns false.
        if (b.count() == 0)
        {
            binderMap.remove(tag);
        }
        return removed;
    }

    /**
     * Unbind all subscriptions for the given tag.
     */
    public void unbindAll(final Object tag)
    {
        getBinder(tag).unbindAll();
        binderMap.remove(tag);
    }

}
