/*
 * Drives the fitting flow through the UI with the four-shoe catalogue from AppTestBase. The flow
 * chooses brand, item, size system and size, saves the shoe, chooses a target brand and item, and
 * reads the converted sizes on the result page. Other cases cover a result with no matching size,
 * the default deeplink when the target has none, the cap on recent fittings and its persistence,
 * and pages opened without the data they need. Helpers type into the page's search box, read the
 * result rows, and jump straight to a page by setting currentFitting and calling navigateTo.
 */
package de.qualenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.qualenix.app.fragments.ChooseBrandFragment;
import de.qualenix.app.fragments.ChooseBrandTargetFragment;
import de.qualenix.app.fragments.ChooseItemFragment;
import de.qualenix.app.fragments.ChooseItemTargetFragment;
import de.qualenix.app.fragments.ChooseSizeFragment;
import de.qualenix.app.fragments.ChooseTypeFragment;
import de.qualenix.app.fragments.ChosenFragment;
import de.qualenix.app.fragments.HomeFragment;
import de.qualenix.app.fragments.ResultFragment;
import de.qualenix.app.model.FittingModel;
import de.qualenix.app.model.NavigationItemModel;
import de.qualenix.app.model.Navigation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FittingFlowTest extends AppTestBase {

    /**
     * Setting the text and then idling lets the page's filter run before the rows are read.
     */
    private void type(String text) {
        ((EditText) view(R.id.searchBox)).setText(text);
        idle();
    }

    private List<String> resultSizes() {
        LinearLayout sizes = (LinearLayout) view(R.id.sizes);
        List<String> rows = new ArrayList<>();
        // Each size row holds the system in tx1 and the value in tx2, joined with a space, e.g.
        // "EUR 41 ⅓".
        for (int i = 0; i < sizes.getChildCount(); i++) {
            rows.add(((TextView) sizes.getChildAt(i).findViewById(R.id.tx1)).getText() + " "
                    + ((TextView) sizes.getChildAt(i).findViewById(R.id.tx2)).getText());
        }
        return rows;
    }

    /** Starts the app on Home with the made catalogue, and goes straight to the page. */
    private void open(NavigationItemModel page, String brand, String item, String type, String size,
            String brandTarget, String itemTarget) throws Exception {
        loadCatalogue();
        start();
        // Leaves the Help start page for Home before jumping to the page under test.
        tapMenu(0);
        model.currentFitting = shoe(brand, item, type, size);
        model.currentFitting.brandTarget = brandTarget;
        model.currentFitting.itemTarget = itemTarget;
        model.navigateTo(page);
        idle();
    }

    @Test
    public void walksFromHomeToTheResultAndRecentFittings() throws Exception {
        loadCatalogue();
        start();
        tapMenu(0);
        click(R.id.btn1);
        assertTrue(page() instanceof ChooseBrandFragment);
        assertEquals(List.of("Adina", "Pumo"), rowTexts(R.id.list, 0));
        // The filter ignores case, so "PU" keeps only Pumo.
        type("PU");
        assertEquals(List.of("Pumo"), rowTexts(R.id.list, 0));
        tapRow(R.id.list, 0);

        assertTrue(page() instanceof ChooseItemFragment);
        assertEquals(List.of("Sprint", "Trail"), rowTexts(R.id.list, 0));
        type("sp");
        tapRow(R.id.list, 0);

        assertTrue(page() instanceof ChooseTypeFragment);
        // Types are listed as US, UK, EUR, so row 2 chooses EUR.
        assertEquals(List.of("US", "UK", "EUR"), rowTexts(R.id.list, 0));
        tapRow(R.id.list, 2);

        assertTrue(page() instanceof ChooseSizeFragment);
        // Only Sprint's EUR value, 41.5, is listed, written with a comma.
        assertEquals(List.of("41,5"), rowTexts(R.id.list, 0));
        // Back returns to the type list; there row 0 picks US, and row 0 of the size list then
        // picks US 8.
        activity.onBackPressed();
        idle();
        tapRow(R.id.list, 0);
        tapRow(R.id.list, 0);

        assertTrue(page() instanceof ChosenFragment);
        assertEquals("Pumo Sprint", text(R.id.rtx1));
        assertEquals("US 8", text(R.id.rtx2));
        // Saving adds the chosen shoe to savedShoes and moves on to the target brand list.
        click(R.id.btn1);
        assertEquals(1, model.savedShoes.get().size());

        assertTrue(page() instanceof ChooseBrandTargetFragment);
        // After filtering by "a", row 0 is Adina.
        type("a");
        tapRow(R.id.list, 0);
        assertTrue(page() instanceof ChooseItemTargetFragment);
        assertEquals(List.of("Runner", "Court"), rowTexts(R.id.list, 0));
        tapRow(R.id.list, 0);

        assertTrue(page() instanceof ResultFragment);
        assertEquals("Pumo Sprint | US 8", text(R.id.fromtx));
        assertEquals("Adina Runner", text(R.id.totx));
        // Pumo Sprint US 8 sits at size key 260, so Runner's 260 values are shown: US 8, UK 7.5,
        // and EUR 41.33 as "41 ⅓".
        assertEquals(List.of("US 8", "UK 7.5", "EUR 41 ⅓"), resultSizes());
        click(R.id.btn2);
        // btn2 opens the target's deeplink.
        assertEquals("http://adina.example/runner", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.btn1);

        assertTrue(page() instanceof HomeFragment);
        // Home lists the saved shoe; Recent fittings shows the fitting's source in tx and its
        // target in tx2.
        assertEquals(List.of("Pumo Sprint | US 8"), rowTexts(R.id.slist, R.id.tx));
        tapMenu(1);
        assertEquals(List.of("Pumo Sprint | US 8"), rowTexts(R.id.list, R.id.tx));
        assertEquals(List.of("Adina Runner | US 8"), rowTexts(R.id.list, R.id.tx2));
    }

    @Test
    public void noMatchingSizeShowsResultEmptyAndRecordsNothing() throws Exception {
        // Trail has only a 300_us size and Runner has no 300 key, so no row matches and no fitting
        // is recorded.
        open(Navigation.RESULT, "Pumo", "Trail", "us", "300_us", "Adina", "Runner");
        assertEquals(List.of(), resultSizes());
        assertEquals(activity.getString(R.string.result_empty), text(R.id.fresult));
        assertTrue(model.lastFittings.get().isEmpty());

        // An unknown target item under a known brand gives the empty result, not the redirect
        // home.
        model.currentFitting = shoe("Adina", "Runner", "us", "260_us");
        model.currentFitting.brandTarget = "Pumo";
        model.currentFitting.itemTarget = "Unknown";
        model.navigateTo(Navigation.RESULT);
        idle();
        assertEquals(activity.getString(R.string.result_empty), text(R.id.fresult));
        assertTrue(model.lastFittings.get().isEmpty());
    }

    @Test
    public void aTargetWithoutDeeplinkOpensTheDefault() throws Exception {
        // Runner UK at key 260 maps to Court's 260 sizes; Court's deeplink is empty, so the
        // default_deeplink string is opened.
        open(Navigation.RESULT, "Adina", "Runner", "uk", "260_uk", "Adina", "Court");
        assertEquals(List.of("US 8.5", "UK 8", "EUR 42"), resultSizes());
        click(R.id.btn2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.default_deeplink), intent.getDataString());
    }

    @Test
    public void recentFittingsKeepTheNewestTwenty() throws Exception {
        loadCatalogue();
        start();
        FittingModel fitting = shoe("Adina", "Runner", "us", null);
        fitting.brandTarget = "Pumo";
        fitting.itemTarget = "Sprint";
        // Adds 22 fittings, 0_us to 21_us. The list keeps the newest first and drops the two
        // oldest, so 21_us is at index 0.
        for (int i = 0; i < 22; i++) {
            fitting.size = i + "_us";
            model.addFitting(fitting);
        }
        assertEquals(20, model.lastFittings.get().size());
        assertEquals("21_us", model.lastFittings.get().get(0).size);

        // disconnect and connect read the list back from storage; the same 20 come back, with 2_us
        // last.
        model.disconnect();
        model.connect(RuntimeEnvironment.getApplication());
        assertEquals(20, model.lastFittings.get().size());
        assertEquals("21_us", model.lastFittings.get().get(0).size);
        assertEquals("2_us", model.lastFittings.get().get(19).size);

        // A fitting whose target brand is not in the catalogue is still listed first. Its size
        // 21_us has no catalogue value and shows as "US null".
        fitting.brandTarget = "Gone";
        model.addFitting(fitting);
        // Tapping Home and then Recent fittings builds the list page again with the new entry.
        tapMenu(0);
        tapMenu(1);
        assertEquals("Adina Runner | US null", rowTexts(R.id.list, R.id.tx).get(0));
    }

    @Test
    public void pagesWithoutTheirDataGoHome() throws Exception {
        // With no brand chosen, the item page shows the error toast and is replaced by Home.
        open(Navigation.CHOOSE_ITEM, null, null, null, null, null, null);
        assertEquals("an error occured, redirecting to home", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof HomeFragment);

        // Clears the first toast so the second check cannot pass on it.
        ShadowToast.reset();
        model.currentFitting = shoe("Adina", "Runner", "us", "260_us");
        model.currentFitting.brandTarget = "Unknown";
        model.navigateTo(Navigation.RESULT);
        idle();
        assertEquals("an error occured, redirecting to home", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof HomeFragment);
    }
}
