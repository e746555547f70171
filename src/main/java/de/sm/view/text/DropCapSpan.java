/*
 * A leading-margin span that indents the first given number of lines by a fixed margin and draws
 * nothing itself, leaving room for a drop cap painted by the view.
 */
package de.sm.view.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class DropCapSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
    private int margin, lines;

    public DropCapSpan(int lines, int margin) {
        this.margin = margin;
        this.lines = lines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }
}
