/*
 * Tests moving between pages: the four intro slides and how they lead to Home, and the side menu's
 * seven entries with the pages or intents they open. It also covers the header icon that toggles
 * the menu or goes back, the back key, the pages' enter animations, and the theme for day and
 * night. enterStart steps the main looper one task at a time to catch the new page's animation,
 * then reads where it starts horizontally.
 */
package de.qualenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.qualenix.app.fragments.AboutFragment;
import de.qualenix.app.fragments.ChooseBrandFragment;
import de.qualenix.app.fragments.FittingsFragment;
import de.qualenix.app.fragments.HomeFragment;
import de.qualenix.app.fragments.ImprintFragment;
import de.qualenix.app.fragments.IntroFragment;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.Navigation;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class NavigationTest extends AppTestBase {

    /**
     * A tap on the pager's first child moves the intro on by one slide.
     */
    private void tapSlide() {
        ((ViewPager) view(R.id.viewPager)).getChildAt(0).performClick();
        idle();
    }

    /**
     * Runs the main looper task by task until a new page is shown, and returns the horizontal
     * offset, as a share of its width, at which its enter animation starts (null: none).
     */
    private Float enterStart() {
        Fragment before = page();
        // Runs at most 20 tasks, stopping as soon as the fragment in contentFrame changes.
        for (int i = 0; i < 20 && page() == before; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The animation is read before idle lets the page settle.
        Animation animation = page().getView().getAnimation();
        idle();
        if (animation == null) {
            return null;
        }
        // Sizes of 100 for the view and its parent make a relative X of 1.0 read as 100. Dividing
        // by 100 gives a share of the width: 1 enters from the right, -1 from the left.
        animation.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        // Evaluating at the start time gives the transform of the first frame.
        animation.getTransformation(animation.getStartTime(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X] / 100;
    }

    @Test
    public void introTapsThroughFourSlidesToHome() throws Exception {
        start();
        ViewPager pager = (ViewPager) view(R.id.viewPager);
        // Taps on slides 0 to 2 move to slides 1 to 3 and keep the intro page.
        assertEquals(4, pager.getAdapter().getCount());
        for (int slide = 1; slide < 4; slide++) {
            tapSlide();
            assertEquals(slide, pager.getCurrentItem());
            assertTrue(page() instanceof IntroFragment);
        }
        // A tap on the last slide leaves the intro.
        pager.getChildAt(0).performClick();
        // Help to Home is registered FORWARD, so Home slides in from the right.
        assertEquals(1f, enterStart(), 0.01f);
        assertTrue(page() instanceof HomeFragment);
    }

    @Test
    public void introFlingOnTheLastSlideGoesHome() throws Exception {
        start();
        ViewPager pager = (ViewPager) view(R.id.viewPager);
        // Jumps to the last slide without smooth scrolling.
        pager.setCurrentItem(3, false);
        idle();
        long time = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Drags left from 90% of the width in five 15% steps over 60 ms, ending at 15%; this fling
        // past the last slide leads to Home.
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            x -= pager.getWidth() * 0.15f;
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertTrue(page() instanceof HomeFragment);
    }

    @Test
    public void menuListsItsEntriesAndOpensPages() throws Exception {
        start();
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ListView list = menu.getView().findViewById(R.id.list);
        // The rows follow AppModel.mainMenu's order, which tapMenu relies on.
        String[] texts = {"Home", "Recent fittings", "About", "Share", "Shop", "Help", "Imprint"};
        for (int row = 0; row < texts.length; row++) {
            assertEquals(texts[row], ((TextView) list.getChildAt(row).findViewById(R.id.tx)).getText().toString());
        }

        // The menu is opened first so the test can check that choosing a page closes it.
        activity.showMenu();
        list.getChildAt(1).performClick();
        // Help and Recent fittings have no animation between them.
        assertNull(enterStart());
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertTrue(page() instanceof FittingsFragment);

        tapMenu(2);
        assertTrue(page() instanceof AboutFragment);
        // The header shows the title string uppercased by AboutFragment.
        assertEquals("ABOUT", text(R.id.header1text));
        assertEquals(activity.getString(R.string.about_text), text(R.id.tx));

        // Row 6, Imprint, is an AboutFragment with its own two strings.
        tapMenu(6);
        assertTrue(page() instanceof ImprintFragment);
        assertEquals("IMPRINT", text(R.id.header1text));
        assertEquals(activity.getString(R.string.imprint_text), text(R.id.tx));

        // Row 5, Help, goes back to the intro slides.
        tapMenu(5);
        assertTrue(page() instanceof IntroFragment);
    }

    @Test
    public void shareAndShopStartOtherApps() throws Exception {
        start();
        // Share starts a chooser around an ACTION_SEND intent carrying the share strings as
        // subject and text.
        tapMenu(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_fb_text), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_fb_url), send.getStringExtra(Intent.EXTRA_TEXT));

        // Shop opens Navigation.SHOP's url in a VIEW intent.
        tapMenu(4);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(Navigation.SHOP.url, shop.getDataString());
        // Neither replaces the page.
        assertTrue(page() instanceof IntroFragment);
    }

    @Test
    public void headerIconTogglesTheMenuOnEveryMenuPage() throws Exception {
        start();
        // Rows 0, 1, 2 and 6 are the menu pages with a header icon: Home, Recent fittings, About
        // and Imprint.
        for (int row : new int[] {0, 1, 2, 6}) {
            tapMenu(row);
            click(R.id.header1icon);
            assertTrue(activity.getSlidingMenu().isMenuShowing());
            click(R.id.header1icon);
            assertFalse(activity.getSlidingMenu().isMenuShowing());
        }

        // Bindings are dropped on pause and made again on resume, once.
        controller.pause().resume();
        // A single tap still opens the menu, so the binding is back and not doubled; two bindings
        // would toggle twice and leave it shut.
        click(R.id.header1icon);
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        View menuView = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        // The menu takes three quarters of the sliding menu's width, e.g. 750 of 1000 px, within 1
        // px.
        assertEquals(activity.getSlidingMenu().getWidth() * 3 / 4f, menuView.getWidth(), 1f);
    }

    @Test
    public void backGoesOnePageBackAndLeavesFromHome() throws Exception {
        start();
        tapMenu(0);
        click(R.id.btn1);
        assertTrue(page() instanceof ChooseBrandFragment);
        ImageView back = (ImageView) view(R.id.header1icon);
        // Below Home the header icon shows the backarr drawable and goes back instead of toggling
        // the menu.
        assertEquals(R.drawable.backarr, shadowOf(back.getDrawable()).getCreatedFromResId());
        click(R.id.header1icon);
        assertTrue(page() instanceof HomeFragment);

        click(R.id.btn1);
        activity.onBackPressed();
        // Home to Choose brand is FORWARD, so going back slides Home in from the left.
        assertEquals(-1f, enterStart(), 0.01f);
        assertTrue(page() instanceof HomeFragment);
        // Back from Choose brand only changes the page; the activity keeps running.
        assertFalse(activity.isFinishing());

        // Back on Home finishes the activity, and the navigation stays on HOME.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Navigation.HOME, AppModel.instance().currentNav());
    }

    @Test
    public void dayModeUsesAppTheme() throws Exception {
        start();
        // getThemeResId gives the theme the activity set for the default, day configuration.
        assertEquals(R.style.AppTheme, activity.getThemeResId());
    }

    /**
     * The night qualifier runs this test in night mode, where the dark theme is expected.
     */
    @Test
    @Config(qualifiers = "night")
    public void nightModeUsesTheDarkTheme() throws Exception {
        start();
        assertEquals(R.style.AppTheme_MyDark, activity.getThemeResId());
    }
}
