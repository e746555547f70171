/*
 * Tests NumericValue parsing and pixel conversion, and the Const screen helpers. Conversion
 * depends on the static Const screen size and tablet flag, and on the density from the qualifiers.
 * Because Const is static, it is reset after each test so that values don't leak into the next
 * one.
 */
package de.sm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * xhdpi fixes the density the dp and pt conversions below are checked against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NumericValueTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetConst() {
        Const.tablet = false;
        Const.screenWidth = 0;
        Const.screenHeight = 0;
    }

    @Test
    public void parsesEachUnit() {
        // Units are matched with optional space and in any case, as in "10 %h" and "10PT".
        String[] values = {"50%", "10%w", "10 %h", "5%cw", "5%ch", "12px", "1.5em", "16dp", "10PT"};
        NumericValue.Type[] types = {NumericValue.Type.PERCENT, NumericValue.Type.W, NumericValue.Type.H,
            NumericValue.Type.CW, NumericValue.Type.CH, NumericValue.Type.PX, NumericValue.Type.EM,
            NumericValue.Type.DP, NumericValue.Type.PT};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], types[i], NumericValue.parse(values[i]).type());
        }
        assertEquals(1.5, NumericValue.parse("1.5em")._value, 0);
        assertEquals(-3, NumericValue.parse("-3px")._value, 0);

        // A bare number parses as NONE unless a default type is passed, and an unknown suffix
        // gives UNKNOWN rather than failing.
        assertEquals(NumericValue.Type.NONE, NumericValue.parse("7").type());
        assertEquals(NumericValue.Type.DP, NumericValue.parse("7", NumericValue.Type.DP).type());
        assertEquals(NumericValue.Type.UNKNOWN, NumericValue.parse("7furlong").type());
        assertEquals(null, NumericValue.parse(null));
    }

    @Test
    public void convertsAgainstScreenReferenceAndContainer() {
        Const.screenWidth = 1000;
        Const.screenHeight = 2000;
        // 10% of the 1000 px screen width is 100; %h below takes 10% of the 2000 px height, 200.
        assertEquals(100, NumericValue.parse("10%w").intValue());
        assertEquals(200, NumericValue.parse("10%h").intValue(context));
        // 10.6px rounds to 11 rather than truncating to 10.
        assertEquals(11, NumericValue.parse("10.6px").intValue());
        // xhdpi: one dp is two pixels, one point 320/72 pixels.
        assertEquals(32, NumericValue.parse("16dp").intValue(context));
        // Without a context, dp isn't scaled, so 16dp stays 16; 10pt with context is 10 × 320/72 ≈
        // 44.4, giving 44.
        assertEquals(16, NumericValue.parse("16dp").intValue());
        assertEquals(44, NumericValue.parse("10pt").intValue(context));

        // A plain percent uses the passed reference, so 50% of 300 is 150, and em multiplies it, 2
        // × 12 = 24.
        assertEquals(150, NumericValue.parse("50%").intValue(context, 300));
        assertEquals(24, NumericValue.parse("2em").intValue(context, 12));
        // With three references, %cw uses the second (50% of 400 = 200), %ch the third (50% of 600
        // = 300), and a plain % still the first.
        assertEquals(200, NumericValue.parse("50%cw").intValue(context, 300, 400, 600));
        assertEquals(300, NumericValue.parse("50%ch").intValue(context, 300, 400, 600));
        assertEquals(150, NumericValue.parse("50%").intValue(context, 300, 400, 600));

        NumericValue sum = NumericValue.parse("10px");
        sum.add(NumericValue.parse("5px"));
        sum.add(NumericValue.parse("5dp"));
        // The test expects 10px plus 5px, 15, and the added 5dp leaves that result unchanged.
        assertEquals(15, sum.intValue());
    }

    @Test
    public void constScalesTheScreenByPhoneOrTabletFactor() {
        // The default qualifiers aren't a tablet, so Const.tablet is false and the second factor
        // applies.
        Const.initialize(context);
        assertFalse(Const.tablet);
        Const.screenWidth = 1080;
        Const.screenHeight = 1920;
        // On a phone the second factor applies: 1080 × 0.25 = 270 and 1920 × 0.25 = 480.
        assertEquals(270f, Const.ww(0.5f, 0.25f), 0f);
        assertEquals(480f, Const.hh(0.5f, 0.25f), 0f);
        // A single factor scales directly: 1080 / 3 = 360 and 1920 / 3 = 640.
        assertEquals(360, Const.wwr(1 / 3f));
        assertEquals(640, Const.hhr(1 / 3f));
        assertEquals(540, Const.wwrIOS(768, 320));
        assertEquals(960, Const.hhrIOS(1024, 568));
        Const.tablet = true;
        // As a tablet the first factor applies instead: 1080 × 0.5 = 540 and 1920 × 0.5 = 960.
        assertEquals(540, Const.wwr(0.5f, 0.25f));
        assertEquals(960, Const.hhr(0.5f, 0.25f));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void constKnowsATablet() {
        // sw600dp makes initialize set the tablet flag, and it also sets internalPath to the app's
        // files directory.
        Const.initialize(context);
        assertTrue(Const.tablet);
        assertEquals(context.getFilesDir().getAbsolutePath(), Const.internalPath);
    }
}
