/*
 * Tests the signal classes. These are in-process Signal2 ports, broadcast signals delivered to a
 * listener's event method, messenger signals between MessageHandlers with and without a cache, and
 * the service connector. Broadcasts and messages arrive through the main looper, so each test
 * idles it before checking what was received.
 */
package de.sm.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignalsTest {

    /** Receives broadcast events through its method that takes the event type. */
    public static class Listener {
        /**
         * Records events in arrival order so the tests can compare the exact sequence.
         */
        public final List<String> events = new ArrayList<>();

        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** Leaves the port while it handles an event. */
    public static class Leaver extends Listener {
        /**
         * Must be set before the leaver is added, since onEvent removes the leaver through it.
         */
        BroadcastPort<String, Listener> port;

        @Override
        public void onEvent(String event) {
            super.onEvent(event);
            // Leaving during delivery must neither fail nor keep the other leaver from receiving
            // the same event.
            port.remove(this, RuntimeEnvironment.getApplication());
        }
    }

    /** A handler that passes the points it receives into the list. */
    private static MessageHandler receiver(List<Object> seen) {
        // The false argument makes this handler non-caching; the Point port is registered by its
        // event class, so incoming Points reach seen.
        MessageHandler receiver = new MessageHandler(false, "receiver");
        receiver.setContext(RuntimeEnvironment.getApplication());
        Signal2<Point> points = new Signal2<>(Point.class);
        points.add(seen::add);
        receiver.addPort(points);
        return receiver;
    }

    /**
     * Runs the queued main-looper work, where broadcasts and messenger messages are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signal2SendsToItsPorts() {
        List<String> seen = new ArrayList<>();
        Signal2<String> signal = new Signal2<>(String.class);
        Port<String> port = seen::add;
        signal.add(port);
        signal.send("one");
        // After removal the port gets nothing, so only "one" is seen.
        signal.remove(port);
        signal.send("two");
        assertEquals(List.of("one"), seen);
    }

    @Test
    public void broadcastSignalReachesTheMatchingMethod() {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        BroadcastPort<String, Listener> port = new BroadcastPort<>(String.class);
        port.add(listener, app);
        // A signal sent with the app's package reaches the listener's method that takes a String.
        new BroadcastSignal<String>(app.getPackageName()).send("hello", app);
        idle();
        assertEquals(List.of("hello"), listener.events);

        port.remove(listener, app);
        new BroadcastSignal<String>(null).send("again", app);
        idle();
        // After the listener is removed, the broadcast sent next, with no package given, doesn't
        // reach it.
        assertEquals(List.of("hello"), listener.events);
    }

    @Test
    public void listenersMayLeaveWhileHandlingAndABroadcastWithoutDataIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastPort<String, Listener> port = new BroadcastPort<>(String.class);
        List<Leaver> leavers = List.of(new Leaver(), new Leaver());
        for (Leaver leaver : leavers) {
            leaver.port = port;
            port.add(leaver, app);
        }
        // The intent has an action of the form the test builds from the event class, but no event
        // data; it must be ignored and not reach any listener.
        app.sendBroadcast(new Intent("__." + String.class.getCanonicalName()));
        idle();
        new BroadcastSignal<String>(app.getPackageName()).send("hello", app);
        idle();
        // Each leaver got the real event exactly once and left during it, so nothing more arrives.
        assertEquals(List.of("hello"), leavers.get(0).events);
        assertEquals(List.of("hello"), leavers.get(1).events);
    }

    @Test
    public void messengerSignalDeliversToThePortForTheEventClass() {
        List<Object> seen = new ArrayList<>();
        MessageHandler receiver = receiver(seen);

        MessageHandler sender = new MessageHandler(false, "sender");
        MessengerSignal<Point> signal = new MessengerSignal<>();
        // Registers the receiver as a client of the sender.
        sender.add(new Messenger(receiver));
        // Events sent before the signal is bound wait for it.
        signal.send(new Point(1, 2));
        signal.bind(sender);
        signal.send(new Point(3, 4));
        idle();
        assertEquals(List.of(new Point(1, 2), new Point(3, 4)), seen);

        // The handler's cache: messages wait until a client registers.
        MessageHandler caching = new MessageHandler(true, "caching");
        List<Object> connected = new ArrayList<>();
        // Records each client registration, which is checked to happen once.
        caching.clientConnectedSignal.add(connected::add);
        signal.bind(caching);
        signal.send(new Point(5, 6));
        idle();
        // The caching handler has no client yet, so the third Point is still held.
        assertEquals(2, seen.size());
        // Registering the client flushes the held Point to it.
        caching.add(new Messenger(receiver));
        idle();
        assertEquals(List.of(new Point(1, 2), new Point(3, 4), new Point(5, 6)), seen);
        assertEquals(1, connected.size());
    }

    @Test
    public void aDeadClientIsDroppedAndLaterMessagesWaitForTheNext() {
        // A binder whose transact always throws DeadObjectException, with identity hashCode and
        // equals so it can be found and dropped from the client list.
        IBinder dead = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (binder, method, args) -> {
                    switch (method.getName()) {
                        case "transact": throw new DeadObjectException();
                        case "hashCode": return System.identityHashCode(binder);
                        case "equals": return binder == args[0];
                        default: return null;
                    }
                });
        MessageHandler caching = new MessageHandler(true, "caching");
        caching.add(new Messenger(dead));
        MessengerSignal<Point> signal = new MessengerSignal<>();
        signal.bind(caching);
        signal.send(new Point(1, 2));
        // The failed send removes the dead client at once; its Point (1, 2) is not kept for later.
        assertEquals(0, caching.numClients());
        // With no client left, this Point is cached.
        signal.send(new Point(3, 4));

        List<Object> seen = new ArrayList<>();
        caching.add(new Messenger(receiver(seen)));
        idle();
        // Only the Point sent after the client died reaches the new client.
        assertEquals(List.of(new Point(3, 4)), seen);
    }

    @Test
    public void serviceConnectorRegistersWithTheService() {
        MessageHandler service = new MessageHandler(false, "service");
        MessageHandler client = new MessageHandler(false, "client");
        ServiceConnector connector = new ServiceConnector(client);
        // The service's binder is passed to the connector as if the platform had just bound it.
        connector.onServiceConnected(new ComponentName("de.qualenix.app", "Service"), new Messenger(service).getBinder());
        idle();
        assertTrue(connector.isBound());
        assertEquals(1, client.numClients());
        // Connecting registers the client with the service and the service with the client, one
        // client on each side.
        assertEquals(1, service.numClients());

        // Release unregisters both sides, so each client count drops back to zero.
        connector.release();
        idle();
        assertFalse(connector.isBound());
        assertEquals(0, client.numClients());
        assertEquals(0, service.numClients());
    }
}
