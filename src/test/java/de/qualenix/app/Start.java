package de.qualenix.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import catalogue.CatalogueServer;

import java.nio.file.Paths;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here (mvn test -Dtest=Start). It starts the
 * catalogue stand-in and points the app at it, starts the Application and the launcher activity
 * that the manifest names, and prints the page shown with its texts, the menu, and the brands
 * once the catalogue has arrived.
 */
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        CatalogueServer server = new CatalogueServer(0, Paths.get("stubs/catalogue.json"), model.SECRET);
        System.setProperty("catalogue.url", server.url());
        try {
            start();
            System.out.println("Application: " + activity.getApplication().getClass().getName());
            System.out.println("Activity: " + activity.getClass().getName());
            System.out.println("Page: " + page().getClass().getSimpleName() + texts(page().getView()));
            Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
            System.out.println("Menu:" + texts(menu.getView()));
            await(() -> !model.brands.isEmpty());
            System.out.println("Brands: " + model.brands.size());
        } finally {
            server.stop();
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
