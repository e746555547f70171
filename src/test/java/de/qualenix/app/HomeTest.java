/*
 * Tests Home's list of saved shoes, shown in a SwipeListView. It covers the empty state and the
 * row texts, and a tap that starts a conversion from a copy of the shoe. It also covers a left
 * swipe that reveals a delete area, and the shoes, fittings and user id surviving restartApp.
 * Touches are sent as raw MotionEvents at a row's vertical middle, with x as a share of
 * Const.screenWidth.
 */
package de.qualenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fortysevendeg.swipelistview.SwipeListView;

import de.qualenix.app.fragments.ChooseBrandTargetFragment;
import de.qualenix.app.fragments.ResultFragment;
import de.qualenix.app.model.FittingModel;
import de.sm.model.Const;

import java.util.List;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    private void startOnHome() throws Exception {
        start();
        tapMenu(0);
    }

    /**
     * y is the row's centre in the list's coordinates, so the event lands on that row; downTime
     * and metaState are 0.
     */
    private void touch(int action, float x, int row) {
        SwipeListView list = (SwipeListView) view(R.id.slist);
        View rowView = list.getChildAt(row);
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void tap(float x, int row) {
        touch(MotionEvent.ACTION_DOWN, x, row);
        touch(MotionEvent.ACTION_UP, x, row);
        idle();
    }

    private View front(int row) {
        ViewGroup rowView = (ViewGroup) ((SwipeListView) view(R.id.slist)).getChildAt(row);
        // Child 1 is taken as the row's front, whose translationX tells how far it slid.
        return rowView.getChildAt(1);
    }

    @Test
    public void listsSavedShoesOrTheEmptyState() throws Exception {
        loadCatalogue();
        startOnHome();
        assertEquals(View.VISIBLE, view(R.id.emptystate).getVisibility());

        model.addShoe(shoe("Adina", "Runner", "eur", "260_eur"));
        model.addShoe(shoe("Pumo", "Sprint", "uk", "260_uk"));
        // Tapping Home again builds the page anew, so shoes added after it opened are listed.
        tapMenu(0);
        assertEquals(View.GONE, view(R.id.emptystate).getVisibility());
        assertEquals(List.of("Adina Runner | EUR 41 ⅓", "Pumo Sprint | UK 7"), rowTexts(R.id.slist, R.id.tx));
    }

    @Test
    public void tappingASavedShoeConvertsACopyOfIt() throws Exception {
        loadCatalogue();
        model.addShoe(shoe("Pumo", "Sprint", "us", "260_us"));
        startOnHome();
        // A tap at 10% of the width hits the row's front and opens the target brand list with the
        // shoe as currentFitting.
        tap(Const.screenWidth * 0.1f, 0);

        assertTrue(page() instanceof ChooseBrandTargetFragment);
        assertEquals("Sprint", model.currentFitting.item);
        // currentFitting is a separate object, so filling in targets leaves the saved shoe as it
        // was.
        assertNotSame(model.savedShoes.get().get(0), model.currentFitting);
        tapRow(R.id.list, 0);
        // Row 0 of the target brands is Adina, and row 1 of its items is Court.
        tapRow(R.id.list, 1);
        assertTrue(page() instanceof ResultFragment);
        assertEquals("Adina Court", text(R.id.totx));
        assertEquals("Pumo Sprint | US 8", text(R.id.fromtx));
    }

    @Test
    public void swipingARowRevealsDeleteAndTappingItRemovesTheShoe() throws Exception {
        loadCatalogue();
        model.addShoe(shoe("Adina", "Runner", "us", "260_us"));
        model.addShoe(shoe("Pumo", "Sprint", "us", "260_us"));
        startOnHome();
        int width = Const.screenWidth;
        View deltx = ((ViewGroup) view(R.id.slist)).getChildAt(0).findViewById(R.id.deltx);
        // The delete area is 40.5% of the screen width, e.g. 405 px on a 1000 px screen.
        assertEquals(Math.round(width * 0.405f), deltx.getWidth());

        // Drags left from 90% to 30% of the width in 10% steps.
        touch(MotionEvent.ACTION_DOWN, width * 0.9f, 0);
        for (int step = 1; step <= 6; step++) {
            touch(MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.1f), 0);
        }
        touch(MotionEvent.ACTION_UP, width * 0.3f, 0);
        idle();
        // The front slides aside until 60% of the width is left.
        assertEquals(-width * 0.4f, front(0).getTranslationX(), 1f);
        assertEquals(0f, front(1).getTranslationX(), 0f);

        // A tap on the front of a swiped row doesn't delete.
        tap(width * 0.1f, 0);
        assertEquals(2, model.savedShoes.get().size());
        // Home is opened again before a second, shorter swipe from 90% to 20% of the width.
        tapMenu(0);
        touch(MotionEvent.ACTION_DOWN, width * 0.9f, 0);
        touch(MotionEvent.ACTION_MOVE, width * 0.2f, 0);
        touch(MotionEvent.ACTION_UP, width * 0.2f, 0);
        // This tap at 90% lands on the revealed delete area and removes the first shoe, which
        // leaves Pumo.
        tap(width * 0.9f, 0);
        assertEquals(1, model.savedShoes.get().size());
        assertEquals(List.of("Pumo Sprint | US 8"), rowTexts(R.id.slist, R.id.tx));
    }

    @Test
    public void savedShoesFittingsAndUserIdSurviveARestart() throws Exception {
        loadCatalogue();
        startOnHome();
        String userId = model.getUserId();
        model.addShoe(shoe("Adina", "Runner", "us", "260_us"));
        // The shoe with a blank item does not show after the restart; only Runner is listed below.
        model.addShoe(shoe("Adina", " ", "us", "260_us"));
        FittingModel fitting = shoe("Adina", "Runner", "us", "260_us");
        fitting.brandTarget = "Pumo";
        fitting.itemTarget = "Sprint";
        model.addFitting(fitting);

        restartApp();
        startOnHome();

        // restartApp empties memory, so an equal id shows that it was stored.
        assertEquals(userId, model.getUserId());
        assertEquals(List.of("Adina Runner | US 8"), rowTexts(R.id.slist, R.id.tx));
        tapMenu(1);
        assertEquals(List.of("Adina Runner | US 8"), rowTexts(R.id.list, R.id.tx));
        assertEquals(List.of("Pumo Sprint | US 8"), rowTexts(R.id.list, R.id.tx2));
    }
}
