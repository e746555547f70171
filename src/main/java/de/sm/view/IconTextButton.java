/*
 * Draws a text view with an optional icon at its left edge and shifts the text right to make room
 * for it. The icon comes from XML attributes in setup or from setIconResource. Its width and the
 * gap after it are NumericValue sizes resolved against the measure spec. onMeasure computes the
 * scaled icon size (cw, ch) and the text shift, and onDraw reads those fields, so drawing always
 * uses the sizes from the latest measure pass.
 */
package de.sm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import de.sm.core.R;
import de.sm.model.NumericValue;

/**
 * Zeigt ein Menueitem an
 *
 */

public class IconTextButton extends TextView {
    private Integer iconResource;

    private NumericValue iconWidth;
    private NumericValue iconGap;
    private Drawable iconDrawable;
    private int additionalLeftPadding;

    public IconTextButton(Context context) {
        super(context);
        init();
    }

    public IconTextButton(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        init();
        setup(ctx, attr, null);
    }

    public IconTextButton(Context ctx, AttributeSet attr, int defStyle) {
        super(ctx, attr, defStyle);
        init();
        setup(ctx, attr, defStyle);
    }

    /**
     * Attributes that are not set leave the drawable null, and null sizes are skipped in
     * onMeasure, which then keeps the icon's natural width and adds no gap.
     */
    private void setup(Context ctx, AttributeSet attr, Integer defStyle) {
        TypedArray ta;
        if (attr != null)
            ta = ctx.obtainStyledAttributes(attr, R.styleable.IconTextButton);
        else
            ta = ctx.obtainStyledAttributes(defStyle == null ? 0 : defStyle, R.styleable.IconTextButton);

        // The drawable from XML is stored without setting iconResource, so a later
        // setIconResource(null) compares equal and leaves this drawable in place.
        iconDrawable = ta.getDrawable(R.styleable.IconTextButton_iconResource);
        iconWidth = NumericValue.parse(ta.getString(R.styleable.IconTextButton_iconWidth));
        iconGap = NumericValue.parse(ta.getString(R.styleable.IconTextButton_iconGap));

        ta.recycle();
    }

    private void init() {
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }


    public void setIconResource(Integer iconResource) {
        if (this.iconResource != iconResource) {
            this.iconResource = iconResource;
            if (iconResource != null)
                iconDrawable = getResources().getDrawable(iconResource);
            else
                iconDrawable = null;

            // requestLayout is needed because the icon size feeds the measured width and height;
            // invalidate alone would redraw with the old cw, ch and shift.
            requestLayout();
            invalidate();
        }
    }

    public Integer getIconResource() {
        return iconResource;
    }

    public void setIconWidth(NumericValue iconWidth) {
        if (this.iconWidth != iconWidth) {
            this.iconWidth = iconWidth;
            requestLayout();
            invalidate();
        }
    }

    public void setIconGap(NumericValue iconGap) {
        if (this.iconGap != iconGap) {
            this.iconGap = iconGap;
            requestLayout();
            invalidate();
        }
    }

    private int cw;
    private int ch;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without an icon, the text view's own measurement stands, and cw, ch and
        // additionalLeftPadding keep their earlier values, which onDraw does not read in that
        // case.
        if (this.iconDrawable != null) {
            cw = iconDrawable.getIntrinsicWidth();
            ch = iconDrawable.getIntrinsicHeight();

            int wspec = MeasureSpec.getSize(widthMeasureSpec);
            int hspec = MeasureSpec.getSize(heightMeasureSpec);
            if (iconWidth != null) {
                int newWidth = iconWidth.intValue(getContext(), wspec, wspec, hspec);
                // Seitenverhältnis des Bildes beibehalten.
                ch = ch * newWidth / cw;
                cw = newWidth;
            }
            // The text shift is the icon width plus the gap; for example, cw 24 and a gap of 8
            // give 32.
            additionalLeftPadding = cw;

            if (iconGap != null) {
                additionalLeftPadding += iconGap.intValue(getContext(), wspec, wspec, hspec);
            }

            // The height becomes the larger of the icon and the text height, and the width grows
            // by the shift. This overrides the result of super.onMeasure and is not resolved
            // against the spec again.
            int thheight = getMeasuredHeight();
            int newheight = ch > thheight ? ch : thheight;
            int newwidth = getMeasuredWidth() + additionalLeftPadding;
            setMeasuredDimension(newwidth, newheight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is tinted by multiplying it with the current text colour and drawn at the
        // top-left corner at the measured size. The canvas is then shifted by
        // additionalLeftPadding so the text view draws to the right of the icon, and restore
        // undoes that shift.
        if (this.iconDrawable != null) {
            iconDrawable.mutate().setColorFilter(this.getCurrentTextColor(), PorterDuff.Mode.MULTIPLY);
            iconDrawable.mutate().setBounds(0, 0, cw, ch);
            iconDrawable.draw(canvas);
            canvas.save();
            canvas.translate(additionalLeftPadding, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else
            super.onDraw(canvas);
    }
}
