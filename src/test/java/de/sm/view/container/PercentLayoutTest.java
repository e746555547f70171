/*
 * Tests PercentLayout with the layouters selected by its layouter attribute. One is a frame that
 * places children by size and anchors, the others are a row and a column that stack them. The test
 * also checks that a nested layout resolves container-relative units against the outer container.
 * Children get 10 px layout sizes from the helper and percent attributes on top.
 */
package de.sm.view.container;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import de.sm.core.R;
import de.sm.model.Anchor;
import de.sm.model.NumericValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PercentLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The tests use "1" for the frame layouter, "2" for the row and "3" for the column.
     */
    private PercentLayout layout(String layouter) {
        return new PercentLayout(context, Robolectric.buildAttributeSet().addAttribute(R.attr.layouter, layouter).build());
    }

    /** Adds a child with the percent attributes, given as pairs of attribute and value. */
    private View child(PercentLayout parent, View child, Object... attributes) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "10px")
                .addAttribute(android.R.attr.layout_height, "10px");
        for (int i = 0; i < attributes.length; i += 2) {
            builder.addAttribute((Integer) attributes[i], (String) attributes[i + 1]);
        }
        parent.addView(child, parent.generateLayoutParams(builder.build()));
        return child;
    }

    private static void layOut(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void frameLayouterPlacesChildrenByPercentAndAnchors() {
        PercentLayout frame = layout("1");
        // In a 400 × 200 frame, a gets 50% × 400 = 200 by 25% × 200 = 50, a left of 10% × 400 = 40
        // and a top of 20.
        View a = child(frame, new View(context), R.attr._width, "50%", R.attr._height, "25%",
                R.attr.layout_leftAnchor, "10%", R.attr.layout_topAnchor, "20px");
        View b = child(frame, new View(context), R.attr._width, "100px", R.attr._height, "30px");
        ((PercentLayout.LayoutParams) b.getLayoutParams()).set(Anchor.BOTTOM, NumericValue.parse("10px"));
        // c anchors 20 px from the bottom, so its top is 200 − 20 − 30 = 150.
        View c = child(frame, new View(context), R.attr._height, "30px", R.attr.layout_bottomAnchor, "20px");
        layOut(frame, 400, 200);

        assertEquals(200, a.getWidth());
        assertEquals(50, a.getHeight());
        assertEquals(40, a.getLeft());
        assertEquals(20, a.getTop());
        assertEquals(160, b.getTop());
        assertEquals(190, b.getBottom());
        assertEquals(150, c.getTop());
    }

    @Test
    public void linearLayoutersStackChildren() {
        PercentLayout row = layout("2");
        // The row places the second child at 5 + 100 + 10 + 5 = 120, and measures 120 + 50 = 170
        // wide under the 400 px limit.
        child(row, new View(context), R.attr._width, "100px", R.attr._height, "50%",
                R.attr.layout_leftAnchor, "5px", R.attr.layout_rightAnchor, "10px");
        View second = child(row, new View(context), R.attr._width, "50px", R.attr.layout_leftAnchor, "5px");
        row.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        row.layout(0, 0, row.getMeasuredWidth(), 200);
        assertEquals(120, second.getLeft());
        assertEquals(170, row.getMeasuredWidth());
        // The first child's 50% height takes half the 200 px row, 100.
        assertEquals(100, row.getChildAt(0).getHeight());

        PercentLayout column = layout("3");
        child(column, new View(context), R.attr._height, "30px", R.attr.layout_topAnchor, "5px",
                R.attr.layout_bottomAnchor, "5px");
        // The column stacks below the first child at 5 + 30 + 5 = 40, giving this child a bottom
        // of 60.
        View below = child(column, new View(context), R.attr._height, "20px");
        below.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        layOut(column, 100, 200);
        assertEquals(100, below.getWidth());
        assertEquals(40, below.getTop());
        assertEquals(60, below.getBottom());
    }

    @Test
    public void aNestedLayoutMeasuresAgainstTheOuterContainer() {
        PercentLayout outer = layout("1");
        // The inner layout is 50% of 400 by 50% of 200, so 200 × 100.
        PercentLayout inner = (PercentLayout) child(outer, new PercentLayout(context, null), R.attr._width, "50%", R.attr._height, "50%");
        // %cw and %ch resolve against the outer container: 25% × 400 = 100 and 10% × 200 = 20, not
        // against the inner 200 × 100.
        View leaf = child(inner, new View(context), R.attr._width, "25%cw", R.attr._height, "10%ch");
        layOut(outer, 400, 200);

        assertEquals(200, inner.getWidth());
        assertEquals(400, inner.getContainerWidth());
        assertEquals(100, leaf.getWidth());
        assertEquals(20, leaf.getHeight());
    }
}
