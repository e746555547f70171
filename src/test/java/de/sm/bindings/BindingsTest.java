/*
 * Exercises the binding layer. It checks that property and observable bindings deliver values
 * until they are unbound one by one or all at once by their tag, that a binding survives garbage
 * collection, that a property can be bound to another, and how commands run. Every test unbinds
 * everything under the shared tag so that no binding outlives it.
 */
package de.sm.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.sm.bindings.commands.RelayCommand;
import de.sm.bindings.properties.Property;
import de.sm.bindings.properties.ValueProperty;
import de.sm.command.ACommand;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class BindingsTest {

    /**
     * Owner key for every binding in this class; Binder.i.unbindAll(tag) drops them together.
     */
    private final Object tag = new Object();

    @Test
    public void bindingsDeliverUntilUnbound() {
        List<String> seen = new ArrayList<>();
        ValueProperty<String> property = Property.create("first");
        // Binding delivers the current value at once, which is why "first" is seen before any set.
        Subscription subscription = property.bind(tag, seen::add);
        property.set("second");
        assertEquals(List.of("first", "second"), seen);

        PublishSubject<Integer> subject = PublishSubject.create();
        List<Integer> numbers = new ArrayList<>();
        Binder.i.bind(tag, subject, numbers::add);
        subject.onNext(1);

        // Unbinding reports success only the first time; a second unbind of the same subscription
        // returns false.
        assertTrue(Binder.i.unbind(tag, subscription));
        assertFalse(Binder.i.unbind(tag, subscription));
        property.set("third");
        // The subject's binding is a separate subscription under the same tag, so it still
        // delivers 2 after the property's binding is gone.
        subject.onNext(2);
        assertEquals(List.of("first", "second"), seen);
        assertEquals(List.of(1, 2), numbers);

        Binder.i.unbindAll(tag);
        subject.onNext(3);
        assertEquals(List.of(1, 2), numbers);
    }

    @Test
    public void aBindingKeepsDeliveringAfterGarbageCollection() {
        List<String> seen = new ArrayList<>();
        ValueProperty<String> property = Property.create("first");
        // The returned subscription is discarded on purpose, so only the binding layer keeps the
        // binding reachable through the GC calls.
        property.bind(tag, seen::add);
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        property.set("second");
        assertEquals(List.of("first", "second"), seen);
        Binder.i.unbindAll(tag);
    }

    @Test
    public void aPropertyBindsToAnother() {
        ValueProperty<String> source = Property.create("a");
        ValueProperty<String> target = Property.create();
        // Binding to a property copies the current value into it immediately, so target is "a"
        // before any set.
        source.bind(tag, target);
        assertEquals("a", target.get());
        source.set("b");
        assertEquals("b", target.get());
        Binder.i.unbindAll(tag);
        source.set("c");
        assertEquals("b", target.get());
    }

    @Test
    public void commandsRun() {
        List<String> runs = new ArrayList<>();
        RelayCommand command = new RelayCommand(() -> Observable.just("ran"));
        command.execute().subscribe(value -> runs.add((String) value));
        command.canExecute().subscribe(can -> runs.add("can " + can));
        // A supplier returning null makes execute emit nothing, so "null ran" never appears in
        // runs.
        new RelayCommand(() -> null).execute().subscribe(value -> runs.add("null ran"));

        new ACommand() {
            @Override
            public void execute() {
                // dispatch has run execute by the time of the assertion, so "dispatched" is
                // already recorded.
                runs.add("dispatched");
            }
        }.dispatch();
        assertEquals(List.of("ran", "can true", "dispatched"), runs);
    }
}
