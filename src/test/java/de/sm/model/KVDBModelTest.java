/*
 * Tests the key-value store model through a subclass that counts its connect and disconnect
 * callbacks. Each test runs against a connection opened before it and closed after it. The tests
 * cover typed values that are read back only under their own type, JSON objects and lists,
 * deletion by null and deleteAll, reopening the store once the last connection is gone, and
 * children that follow their parent's connection.
 */
package de.sm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.FittingModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KVDBModelTest {

    /** A model that counts its connects and disconnects. */
    static class Store extends KVDBModel {
        /**
         * Times onConnected ran, which stays at one however often connect is called while
         * connected.
         */
        int connected;
        int disconnected;

        @Override
        protected void onConnected(Context context) {
            connected++;
        }

        @Override
        protected void onDisconnected() {
            disconnected++;
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test starts with fresh counters.
     */
    private final Store store = new Store();

    @Before
    public void connect() {
        store.connect(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        store.disconnect();
    }

    /**
     * Fills the four fields a fitting needs; a stored fitting without its type is dropped when
     * read back as a list element.
     */
    private static FittingModel fitting(String brand) {
        FittingModel fitting = new FittingModel();
        fitting.brand = brand;
        fitting.item = "Runner";
        fitting.type = "us";
        fitting.size = "260_us";
        return fitting;
    }

    @Test
    public void typedValuesComeBackUnderTheirTypeOnly() {
        store.put("s", "text");
        store.put("b", true);
        store.put("i", 42);
        store.put("l", 1L << 40);
        store.put("f", 1.5f);
        assertEquals("text", store.getString("s", null));
        assertTrue(store.getBoolean("b", false));
        assertEquals(42, store.getInt("i", 0));
        assertEquals(1L << 40, store.getLong("l", 0));
        assertEquals(1.5f, store.getFloat("f", 0), 0f);

        assertEquals("default", store.getString("missing", "default"));
        assertEquals(7, store.getInt("missing", 7));
        // A key stored as an int isn't found as a string or a long.
        assertEquals("default", store.getString("i", "default"));
        // An int key read as a long gives the default 3L, not 42, because the stored type must
        // match.
        assertEquals(3L, store.getLong("i", 3L));
        // A key holds one value: writing it with another type replaces it.
        store.put("i", "now text");
        assertEquals(0, store.getInt("i", 0));
    }

    @Test
    public void jsonObjectsAndListsSkipInvalidElements() {
        // Objects and lists go in as JSON text: the raw string put under "list" is parsed by
        // getList as below.
        store.put("one", fitting("Adina"));
        assertEquals("Adina", store.get("one", FittingModel.class).brand);
        store.put("list", List.of(fitting("Adina"), fitting("Pumo")));
        assertEquals(2, store.getList("list", FittingModel.class).size());

        // The second element lacks its required type.
        store.put("list", "[{\"brand\":\"Adina\",\"item\":\"Runner\",\"type\":\"us\",\"size\":\"260_us\"},"
                + "{\"brand\":\"Pumo\",\"item\":\"Sprint\",\"size\":\"260_us\"}]");
        List<FittingModel> list = store.getList("list", FittingModel.class);
        // An invalid element is skipped rather than failing the whole list, so only the Adina
        // fitting remains.
        assertEquals(1, list.size());
        assertEquals("Adina", list.get(0).brand);
        // A missing key gives an empty list from getList but null from get.
        assertTrue(store.getList("missing", FittingModel.class).isEmpty());
        assertNull(store.get("missing", FittingModel.class));
    }

    @Test
    public void nullDeletesAKeyAndDeleteAllEveryKey() {
        store.put("one", fitting("Adina"));
        store.put("list", List.of(fitting("Adina")));
        store.put("n", 1);
        // The casts pick the object and list overloads of put; null removes the key.
        store.put("one", (FittingModel) null);
        store.put("list", (List<FittingModel>) null);
        assertNull(store.get("one", FittingModel.class));
        assertTrue(store.getList("list", FittingModel.class).isEmpty());
        // Deleting other keys leaves "n" untouched until deleteAll clears every key.
        assertEquals(1, store.getInt("n", 0));

        store.deleteAll();
        assertEquals(0, store.getInt("n", 0));
    }

    @Test
    public void theStoreReopensForUseAfterTheLastDisconnect() {
        // The started app holds a connection too.
        store.put("n", 5);
        // After this and the app's own disconnect, no connection is left, yet reads and writes
        // below still work on the reopened store.
        store.disconnect();
        AppModel.instance().disconnect();
        assertEquals(5, store.getInt("n", 0));
        store.put("m", 6);
        // Both connections are restored so that the @After disconnect and the app stay balanced.
        AppModel.instance().connect(RuntimeEnvironment.getApplication());
        store.connect(RuntimeEnvironment.getApplication());
        assertEquals(6, store.getInt("m", 0));
    }

    @Test
    public void childrenConnectAndDisconnectWithTheirParent() {
        Store child = new Store();
        // Adding a child to a connected parent connects it once; adding the same child again does
        // not connect it a second time.
        store.add(child);
        assertEquals(1, child.connected);
        store.add(child);
        assertEquals(1, child.connected);

        // A second connect of the parent doesn't call onConnected again.
        store.connect(RuntimeEnvironment.getApplication());
        // This disconnect only balances the extra connect, so the parent stays connected and the
        // child's onDisconnected isn't called.
        store.disconnect();
        assertEquals(1, store.connected);
        assertEquals(0, child.disconnected);

        // Removing a child disconnects it.
        store.remove(child);
        assertEquals(1, child.disconnected);
        Store other = new Store();
        store.add(other);
        // The last disconnect of the parent disconnects its remaining child too.
        store.disconnect();
        assertEquals(1, other.disconnected);
        assertEquals(1, store.disconnected);
        // Children stay attached while the parent is disconnected, so reconnecting connects other
        // a second time.
        store.connect(RuntimeEnvironment.getApplication());
        assertEquals(2, other.connected);
    }
}
