/*
 * Checks how the app gets its shoe catalogue from a local CatalogueServer named by the
 * catalogue.url system property. A good download fills AppModel's brands, writes data.json and is
 * read back from that file after a restart with no server. An unreachable address shows a toast
 * and keeps the brands already loaded. A server with another secret leaves the brands empty and
 * writes no file.
 */
package de.qualenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import catalogue.CatalogueServer;

import de.qualenix.app.model.BrandModel;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends AppTestBase {

    private CatalogueServer server;

    /**
     * Port 0 lets the server take a free port; its url replaces the unreachable address that
     * AppTestBase sets before start() runs.
     */
    private void serve(String secret) throws Exception {
        server = new CatalogueServer(0, Paths.get("stubs/catalogue.json"), secret);
        System.setProperty("catalogue.url", server.url());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private List<String> brandNames() {
        List<String> names = new ArrayList<>();
        for (BrandModel brand : model.brands) {
            names.add(brand.name);
        }
        return names;
    }

    @Test
    public void downloadsCachesAndReloadsTheCatalogue() throws Exception {
        serve(model.SECRET);
        start();
        assertTrue(await(() -> model.brands.size() == 3));

        assertEquals(List.of("Adina", "Pumo", "Nordlauf"), brandNames());
        // Trail Pro was last updated before the app's lastupdated date, so it isn't sent.
        assertEquals(2, model.brandMap.get("Adina").items.size());
        // Stored EUR sizes come back formatted, here as a third and as a decimal comma.
        assertEquals("41 ⅓", model.brandMap.get("Adina").map.get("Runner").sizes.get("260_eur"));
        assertEquals("41,5", model.brandMap.get("Pumo").map.get("Sprint").sizes.get("260_eur"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "data.json").exists());

        // With the server stopped and memory emptied by restartApp, the brands can only come from
        // the cached data.json.
        server.stop();
        server = null;
        restartApp();
        assertEquals(List.of("Adina", "Pumo", "Nordlauf"), brandNames());
        assertEquals("42 ⅔", model.brandMap.get("Adina").map.get("Runner").sizes.get("270_eur"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndKeepsTheBrands() throws Exception {
        loadCatalogue();
        start();
        // await sleeps and idles the looper until the error toast appears.
        assertTrue(await(() -> ShadowToast.getLatestToast() != null));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Adina", "Pumo"), brandNames());
    }

    @Test
    public void aWrongSecretStoresNothing() throws Exception {
        serve("another secret");
        start();
        // A condition that never holds makes await run its full five seconds, which gives the
        // download time to end before anything is checked.
        await(() -> false);
        assertTrue(model.brands.isEmpty());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.json").exists());
    }
}
