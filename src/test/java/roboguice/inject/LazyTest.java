package roboguice.inject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class LazyTest {

    /** A class that the injector creates. */
    public static class Service {
    }

    @Test
    public void getCreatesOneInstanceThroughTheInjector() {
        Application app = RuntimeEnvironment.getApplication();
        // The caller sets up the injector; this project has no annotation database.
        RoboGuice.setUseAnnotationDatabases(false);
        RoboGuice.setupBaseApplicationInjector(app);
        Lazy<Service> lazy = new Lazy<>(Service.class, app);
        Service service = lazy.get();
        assertNotNull(service);
        assertSame(service, lazy.get());
    }
}
