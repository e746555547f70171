/*
 * Tests three custom views. IconTextButton must grow by its icon and gap and relayout when an icon
 * arrives late. RoundPercentImage must clamp its share and draw it on the first draw. A missing
 * font must yield null and leave a text input's size as given.
 */
package de.sm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View.MeasureSpec;

import de.sm.core.R;
import de.sm.tools.TypefaceCache;
import de.sm.view.text.CustomTextInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with unspecified specs so the width is the button's natural width for the text
     * "Menu".
     */
    private static int measuredWidth(IconTextButton button) {
        button.setText("Menu");
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        button.measure(unspecified, unspecified);
        return button.getMeasuredWidth();
    }

    @Test
    public void iconTextButtonGrowsByIconAndGap() {
        int plain = measuredWidth(new IconTextButton(context));
        IconTextButton button = new IconTextButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iconResource, "@drawable/backarr")
                .addAttribute(R.attr.iconGap, "10px")
                .build());
        // The icon adds its 72 px width and the 10 px gap to the plain width; the height is then
        // 48 px.
        assertEquals(plain + 72 + 10, measuredWidth(button));
        assertEquals(48, button.getMeasuredHeight());

        IconTextButton scaled = new IconTextButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iconResource, "@drawable/backarr")
                .addAttribute(R.attr.iconWidth, "24px")
                .build());
        // An explicit iconWidth of 24 px replaces the icon's own width, and with no gap attribute
        // nothing more is added.
        assertEquals(plain + 24, measuredWidth(scaled));

        IconTextButton late = new IconTextButton(context);
        measuredWidth(late);
        late.layout(0, 0, late.getMeasuredWidth(), late.getMeasuredHeight());
        late.setIconResource(R.drawable.backarr);
        // Setting an icon after layout must request a new layout, since the width changes.
        assertTrue(late.isLayoutRequested());
    }

    @Test
    public void roundPercentImageClampsToZeroToOne() {
        RoundPercentImage image = new RoundPercentImage(context);
        // Values outside 0 to 1 are clamped: 1.5 becomes 1 and -0.5 becomes 0, while 0.3 is kept.
        image.setPercent(1.5f);
        assertEquals(1f, image.getPercent(), 0f);
        image.setPercent(-0.5f);
        assertEquals(0f, image.getPercent(), 0f);
        image.setPercent(0.3f);
        assertEquals(0.3f, image.getPercent(), 0f);
    }

    /**
     * Native graphics is needed so that drawing really fills the bitmap's pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundPercentImageShowsItsShareOnTheFirstDraw() {
        RoundPercentImage image = new RoundPercentImage(context);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        image.setScaleType(RoundPercentImage.ScaleType.FIT_XY);
        image.setPercent(0.25f);
        image.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        // A 0.25 share covers the top-right quadrant, so a pixel there is red while one in the
        // bottom-left stays transparent.
        assertEquals(Color.RED, bitmap.getPixel(75, 25));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(25, 75));
    }

    @Test
    public void aMissingFontIsNull() {
        // A font file that can't be found gives null rather than an exception.
        assertNull(TypefaceCache.getInstance(context).get("missing.ttf"));
        CustomTextInput input = new CustomTextInput(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cTextSize, "18px")
                .build());
        // cTextSize given as 18px sets the text size to 18 pixels unchanged.
        assertEquals(18f, input.getTextSize(), 0f);
        // setCustomFont reports failure for the missing font with false.
        assertFalse(input.setCustomFont(context, "missing.ttf"));
    }
}
