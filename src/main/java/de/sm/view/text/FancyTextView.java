/*
 * A CustomTextView that paints a single drop-cap character at its top-left corner with its own
 * Paint and lets the text flow around it. The setters for size, font and character only store
 * values and mark the view changed; the next onLayout measures the character and puts one
 * DropCapSpan over the whole text so the first lines are indented, and onDraw paints the character
 * into that space.
 */
package de.sm.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import de.sm.tools.TypefaceCache;

import roboguice.util.Ln;

public class FancyTextView extends CustomTextView {
    private Paint dropPaint;
    private float dropCapSize;
    private Typeface dropCapFont;
    private CharSequence dropCapChar;
    /**
     * Set by relayout and cleared in onLayout once the span is rebuilt, so a new drop cap setting
     * applies even when the view's bounds stay the same.
     */
    private boolean changed;
    private Paint linePaint;

    public FancyTextView(Context context) {
        super(context);
        setup();
    }

    public FancyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FancyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        dropPaint = new Paint();

        linePaint = new Paint();
        linePaint.setColor(Color.BLUE);
    }

    public void setDropCapSize(float size) {
        this.dropCapSize = size;
        dropPaint.setTextSize(dropCapSize);
        relayout();
    }

    public void setDropCapFont(String fontName) {
        this.dropCapFont = TypefaceCache.getInstance(getContext()).get(fontName);
        dropPaint.setTypeface(dropCapFont);
        relayout();
    }

    public void setDropCapChar(CharSequence dropCapChar) {
        this.dropCapChar = dropCapChar;
        relayout();
    }

    private void relayout() {
        changed = true;
        requestLayout();
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The span is added only on a changed layout or drop cap, and only with a drop cap
        // character, a positive size and non-empty text.
        if ((changed || this.changed) && dropCapChar != null && dropCapChar.length() > 0 && getText() != null && getText().length() > 0 && dropCapSize > 0) {
            this.changed = false;
            SpannableString ss;
            // getText returns the text as last set, so after an earlier layout this is the
            // SpannableString set then, which still carries its old DropCapSpan.
            if (getText() instanceof SpannableString)
                ss = (SpannableString) getText();
            else
                ss = new SpannableString(getText());

            // Lines to indent: a size of 60 over a line height of 24 gives ceil(2.5) = 3, and the
            // span covers one more, 4.
            int lines = (int) Math.ceil(dropCapSize / getLineHeight());

            DisplayMetrics metrics = getResources().getDisplayMetrics();

            float w = dropPaint.measureText(String.valueOf(dropCapChar));
            Rect bounds = new Rect();
            dropPaint.getTextBounds(String.valueOf(dropCapChar), 0, 1, bounds);

            Ln.d("FANCY " + w + " : " + dropCapSize + " : " + metrics.density + "::" + bounds.right);

            // The indent is 60 percent of the character's advance width, e.g. 30 for a width of
            // 50.
            int gap = (int) (w * 0.6);

            // The span of an earlier layout is replaced, not added to.
            for (DropCapSpan old : ss.getSpans(0, ss.length(), DropCapSpan.class))
                ss.removeSpan(old);
            ss.setSpan(new DropCapSpan(lines + 1, gap), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(ss);
        }

        Rect r = new Rect();
        getLineBounds(0, r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dropCapChar != null) {
            dropPaint.setColor(Color.BLACK);
            // The character is drawn at x 0 with its baseline at dropCapSize, in black whatever
            // the text color.
            canvas.drawText(String.valueOf(dropCapChar), 0, dropCapSize, dropPaint);
        }
    }




}
