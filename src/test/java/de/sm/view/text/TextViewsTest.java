/*
 * Tests the custom text views. CustomTextView spaces letters while getText still returns the plain
 * text, keeps links clickable, and widens right-aligned text in one font. FancyTextView adds a
 * single drop cap however often it is laid out. TextBoxController flows one text over several
 * boxes, whole words only, and reports each finished layout.
 */
package de.sm.view.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sm.core.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TextViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Setting layout params as well lets views that look at them see the same size as the measure
     * specs.
     */
    private static void layOut(View view, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void letterSpacingSpacesTheTextAndKeepsLinksClickable() {
        CustomTextView view = new CustomTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.letterSpacing, "10")
                .addAttribute(R.attr.cTextSize, "20px")
                .build());
        // cTextSize 20px sets a 20 pixel text size.
        assertEquals(20f, view.getTextSize(), 0f);
        view.setText("see https://shop.example/x now");
        // getText returns the text without the inserted spacers, while length() counts them.
        assertEquals("see https://shop.example/x now", view.getText());
        // One spacer between every two characters.
        assertEquals(2 * 30 - 1, view.length());

        List<String> clicked = new ArrayList<>();
        view.setOnTextLinkClickListener((textView, url) -> clicked.add(url));
        layOut(view, 2000, 100);
        // The layout's text is what is shown, spacers and spans included, so the link spans are
        // read from there.
        Spanned shown = (Spanned) view.getLayout().getText();
        CustomTextView.InternalURLSpan[] links = shown.getSpans(0, shown.length(), CustomTextView.InternalURLSpan.class);
        assertEquals(1, links.length);
        // Clicking the span passes the original URL, without spacers, to the listener.
        links[0].onClick(view);
        assertEquals(List.of("https://shop.example/x"), clicked);

        // With spacing 0 no spacers are inserted, so length() equals the 5 characters of "plain".
        view.setLetterSpacing(0f);
        view.setText("plain");
        assertEquals(5, view.length());
        // null text leaves an empty text, not null.
        view.setText(null);
        assertEquals(0, view.getText().length());
    }

    @Test
    public void theFlaggedFontWidensRightAlignedTextOnly() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        CustomTextView plain = new CustomTextView(context);
        plain.setText("Shoe sizes for every brand and model");
        plain.measure(unspecified, unspecified);
        int width = plain.getMeasuredWidth();

        CustomTextView flagged = new CustomTextView(context);
        flagged.setCustomFont("CaslonItalicWithSwashesStd.otf");
        flagged.setText("Shoe sizes for every brand and model");
        flagged.measure(unspecified, unspecified);
        // With left gravity the flagged font doesn't change the width.
        assertEquals(width, flagged.getMeasuredWidth());
        flagged.setGravity(Gravity.RIGHT);
        flagged.measure(unspecified, unspecified);
        // Right gravity adds 10% of the width, truncated: a 300 px width would become 330.
        assertEquals(width + (int) (width * 0.1f), flagged.getMeasuredWidth());
    }

    @Test
    public void fancyTextViewAddsItsDropCapOnce() {
        FancyTextView view = new FancyTextView(context);
        view.setText("Once upon a time there was a shoe.");
        layOut(view, 300, 200);
        // Without a drop cap character the text stays plain, with no spans.
        assertFalse(view.getText() instanceof Spanned);

        view.setDropCapChar("O");
        view.setDropCapSize(60);
        layOut(view, 300, 200);
        Spanned text = (Spanned) view.getText();
        // Laying out with the drop cap set adds one DropCapSpan.
        assertEquals(1, text.getSpans(0, text.length(), DropCapSpan.class).length);
        // Relaying out at a new width and again at the same width must not add a second span.
        layOut(view, 320, 200);
        layOut(view, 320, 200);
        text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), DropCapSpan.class).length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textBoxControllerFlowsTextAcrossBoxes() {
        TextView first = new TextView(context);
        TextView second = new TextView(context);
        TextView third = new TextView(context);
        // The first two boxes hold 60 px each and the tall third box takes the rest.
        layOut(first, 200, 60);
        layOut(second, 200, 60);
        layOut(third, 200, 600);
        TextBoxController controller = new TextBoxController(context);
        controller.addBox(first);
        controller.addBox(second);
        controller.addBox(third);
        List<String> done = new ArrayList<>();
        // Called once for each setText, after the text has been distributed over the boxes.
        controller.listener = () -> done.add("laid out");
        // The blank lines under the title start the second box's share.
        StringBuilder text = new StringBuilder("Title\n\n\n\n\n");
        for (int i = 0; i < 40; i++) {
            text.append("word").append(i).append(' ');
        }
        controller.setText(text.toString().trim());

        String one = first.getText().toString();
        String two = second.getText().toString();
        String three = third.getText().toString();
        assertEquals("Title", one);
        assertTrue(two.startsWith("word0 "));
        assertTrue(three.endsWith("word39"));
        // Each word is shown once and whole.
        assertEquals(List.of(text.toString().trim().split("\\s+")), List.of((one + " " + two + " " + three).split("\\s+")));
        assertEquals(List.of("laid out"), done);

        controller.setText("");
        // Setting empty text still completes a layout and calls the listener a second time.
        assertEquals(List.of("laid out", "laid out"), done);
    }
}
