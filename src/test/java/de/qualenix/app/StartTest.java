/*
 * Checks the app's start under Robolectric. The Application must already be a QualenixApplication
 * before start() runs. Afterwards the shown page must be the intro fragment, the image loader must
 * be initialised, the sliding menu must be as wide as Const.screenWidth, and the menu list must
 * show seven entries.
 */
package de.qualenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.qualenix.app.fragments.IntroFragment;
import de.qualenix.app.fragments.MenuFragment;
import de.sm.model.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void startsOnTheIntroWithTheMenuListed() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QualenixApplication);
        start();

        assertTrue(page() instanceof IntroFragment);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(activity.getSlidingMenu().getWidth(), Const.screenWidth);
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ListView list = menu.getView().findViewById(R.id.list);
        // The adapter count includes footer views, which aren't menu entries, so they are
        // subtracted before comparing with seven.
        assertEquals(7, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
