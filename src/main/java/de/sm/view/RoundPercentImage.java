package de.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundPercentImage extends AppCompatImageView {
    private float percent;
    private Paint paint;
    private RectF rect;
    private RectF rect2;
    private Paint paint2;
    /**
     * Degrees run clockwise from 3 o'clock, so -92 starts the sector just left of the top.
     */
    private float startAngle = -92;
    /**
     * These values match the android.graphics.Canvas save flags. ALL_SAVE_FLAG is the union of the
     * five.
     */
    public static final int MATRIX_SAVE_FLAG = 0x01;
    public static final int CLIP_SAVE_FLAG = 0x02;
    public static final int HAS_ALPHA_LAYER_SAVE_FLAG = 0x04;
    public static final int FULL_COLOR_LAYER_SAVE_FLAG = 0x08;
    public static final int CLIP_TO_LAYER_SAVE_FLAG = 0x10;
    public static final int ALL_SAVE_FLAG = 0x1F;

    public RoundPercentImage(Context context) {
        super(context);
        init();
    }

    public RoundPercentImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundPercentImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));


        paint2 = new Paint();
        paint2.setColor(Color.WHITE);

        // Both rects are resized in onDraw, because getWidth() is still 0 at construction.
        rect = new RectF(-3, -3, getWidth(), getHeight());
        rect2 = new RectF( 0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer layer receives the white sector. On restore, the inner image layer is
        // composited onto it with SRC_OUT, so the image shows only where the sector is absent. For
        // example, percent 0.25 sweeps -270 degrees and leaves a quarter of the circle showing the
        // image.
        // The sizes are set first, so the layers and the arc follow the current view size.
        rect2.right = getWidth();
        rect2.bottom = getHeight();
        // The oval runs from -3 to width+6, reaching past the view edges.
        rect.right = getWidth()+6;
        rect.bottom = getHeight()+6;
        canvas.saveLayer(rect2,null,ALL_SAVE_FLAG);
        canvas.drawArc(rect, startAngle, -360*(1-percent), true, paint2);
        canvas.saveLayer(rect2, paint,ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
        canvas.restore();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Mit einem Wert von 0 bis 1 kann eingestellt werden wie stark das Bild
     * gemappt ist.
     */
    public void setPercent(float percent) {
        // Clamps the value to 0..1. NaN fails both checks and is stored unchanged.
        if (percent > 1)
            this.percent = 1;
        else if(percent<0)
                this.percent=0;
        else
            this.percent = percent;

        invalidate();
    }
}
