package de.qualenix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.Navigation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its manifest does; Robolectric ends each test with the Application's
 * onTerminate, which disconnects AppModel. AppModel is a process-wide singleton, so its navigation,
 * catalogue and current fitting are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String CATALOGUE = "["
            + "{\"brand\":\"Adina\",\"modell\":\"Runner\",\"deeplink\":\"http://adina.example/runner\",\"260_us\":\"8\",\"260_uk\":\"7.5\",\"260_eur\":\"41.33\",\"270_us\":\"9\",\"270_uk\":\"8.5\",\"270_eur\":\"42.66\"},"
            + "{\"brand\":\"Adina\",\"modell\":\"Court\",\"deeplink\":\"\",\"260_us\":\"8.5\",\"260_uk\":\"8\",\"260_eur\":\"42\"},"
            + "{\"brand\":\"Pumo\",\"modell\":\"Sprint\",\"deeplink\":\"http://pumo.example/sprint\",\"260_us\":\"8\",\"260_uk\":\"7\",\"260_eur\":\"41.5\"},"
            + "{\"brand\":\"Pumo\",\"modell\":\"Trail\",\"deeplink\":\"\",\"300_us\":\"12\"}]";

    protected AppModel model = AppModel.instance();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetModel() throws Exception {
        Field navs = AppModel.class.getDeclaredField("navs");
        navs.setAccessible(true);
        ((List<?>) navs.get(model)).clear();
        model.lastNav = null;
        model.navigateTo(Navigation.HELP);
        model.brands.clear();
        model.brandMap.clear();
        model.currentFitting = new FittingModel();
        System.setProperty("catalogue.url", "http://localhost:1/");
    }

    @After
    public void stopApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("catalogue.url");
    }

    protected static FittingModel shoe(String brand, String item, String type, String size) {
        FittingModel shoe = new FittingModel();
        shoe.brand = brand;
        shoe.item = item;
        shoe.type = type;
        shoe.size = size;
        return shoe;
    }

    protected void loadCatalogue() throws Exception {
        model.setShoeData(new JSONArray(CATALOGUE));
    }

    /** Starts the launcher activity that the manifest names, and runs past the first layout pass. */
    @SuppressWarnings("unchecked")
    protected MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Ends the activity and the Application, empties AppModel's memory and creates the Application again. */
    protected void restartApp() {
        controller.pause().stop().destroy();
        controller = null;
        Application app = RuntimeEnvironment.getApplication();
        app.onTerminate();
        model.brands.clear();
        model.brandMap.clear();
        model.savedShoes.get().clear();
        model.lastFittings.get().clear();
        app.onCreate();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    protected View view(int id) {
        return page().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a row of the side menu, in AppModel.mainMenu's order. */
    protected void tapMenu(int row) {
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ((ListView) menu.getView().findViewById(R.id.list)).getChildAt(row).performClick();
        idle();
    }

    /** Taps the row at the position of the list, as a user's tap on it does. */
    protected void tapRow(int listId, int position) {
        ListView list = (ListView) view(listId);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The texts of the list's rows, or of the row's view with the id. */
    protected List<String> rowTexts(int listId, int textId) {
        ListView list = (ListView) view(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = textId == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(textId);
            if (row instanceof TextView) {
                texts.add(((TextView) row).getText().toString());
            }
        }
        return texts;
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }
}
