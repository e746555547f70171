/*
 * A view group that hands measuring and placing its children to a pluggable IPercentLayouter,
 * which is picked in XML by a key looked up in a static registry or set in code. Its LayoutParams
 * carry NumericValue sizes and anchors parsed from XML, and the layouter turns these into pixels
 * on each measure pass. It records a container width and height, taken from the measure spec while
 * they are still zero unless set from outside, and passes them down to child containers. This way,
 * relative values in nested layouts all refer to the same outer size.
 */
package de.sm.view.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.sm.core.R;
import de.sm.model.Anchor;
import de.sm.model.NumericValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Eine Ansicht die Kinder nach einem bestimmten Platzierungsmodus arrangiert.
 */

public class PercentLayout extends ViewGroup implements IContainerDimensions{
    private IPercentLayouter layouter;

    private int containerWidth;
    private int containerHeight;
    /**
     * The registry is static and shared by every instance. Each constructor registers the three
     * built-in layouters again under keys "1", "2" and "3", and register can add another layouter
     * or replace one for later setup calls.
     */
    private static Map<String,IPercentLayouter> layouterMap=new HashMap<>();


    public static final IPercentLayouter PERCENT_FRAME=new PercentFrameLayouter();
    public static final IPercentLayouter HORIZONTAL=new LinearLayouter(LinearLayouter.HORIZONTAL);
    public static final IPercentLayouter VERTICAL=new LinearLayouter(LinearLayouter.VERTICAL);

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private boolean rulesChanged=false;
        public NumericValue pWidth;
        public NumericValue pHeight;

        public NumericValue left;
        public NumericValue top;

        public NumericValue right;
        /**
         * anchorRight is only set through set(RIGHT, ...), while anchorBottom is set both from XML
         * and through set.
         */
        public boolean anchorRight;
        public NumericValue bottom;
        public boolean anchorBottom;

        public NumericValue horizontalCenter;
        public NumericValue verticalCenter;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c,AttributeSet attrs){

            super(c,attrs);

            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
            pWidth = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout__width));
            pHeight = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout__height));

            left = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout_layout_leftAnchor));
            top = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout_layout_topAnchor));
            right = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout_layout_rightAnchor));
            bottom = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout_layout_bottomAnchor));
            // A bottom anchor in XML turns on bottom anchoring, so PercentFrameLayouter places the
            // child from the bottom edge.
            anchorBottom = bottom != null;
            horizontalCenter = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout_layout_horizontalCenter));
            verticalCenter = NumericValue.parse(ta.getString(R.styleable.PercentLayout_Layout_layout_verticalCenter));

            rulesChanged=true;
            ta.recycle();
        }

        /**
         * These copy constructors keep the standard sizes (and the margins in the second one); the
         * NumericValue fields stay null and the flags false, so the layouters keep the copied
         * values.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * Assigns one anchor value; BOTTOM and RIGHT also raise their flags, and assigning another
         * anchor never clears them. Nothing here requests a layout, so the change only applies at
         * the next measure pass.
         */
        public void set(Anchor anchor,NumericValue value){
            switch(anchor){
                case LEFT: this.left=value;break;
                case TOP: this.top=value;break;
                case BOTTOM: this.bottom=value;anchorBottom=true;break;
                case RIGHT: this.right=value;anchorRight=true;break;
                case HORIZONTAL_CENTER: this.horizontalCenter=value;break;
                case VERTICAL_CENTER: this.verticalCenter=value;break;
            }
        }

    }
    /**
     * Does not request a layout; a new layouter is used from the next measure and layout passes
     * on.
     */
    public void setLayouter(IPercentLayouter layouter) {
        this.layouter = layouter;
    }

    public PercentLayout(Context context) {
        super(context);
        register("1",PERCENT_FRAME);
        register("2",HORIZONTAL);
        register("3",VERTICAL);
    }

    public PercentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        register("1",PERCENT_FRAME);
        register("2",HORIZONTAL);
        register("3",VERTICAL);
        this.setup(context,attrs,null);
    }

    public PercentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        register("1",PERCENT_FRAME);
        register("2",HORIZONTAL);
        register("3",VERTICAL);
        setup(context,attrs,defStyleAttr);
    }

    private void setup(Context ctx,AttributeSet attr,Integer style){
        TypedArray ta;
        if(attr!=null){
            ta = ctx.obtainStyledAttributes(attr, R.styleable.PercentLayout);
        }else{
            ta = ctx.obtainStyledAttributes(style==null?0:style,R.styleable.PercentLayout);
        }
        // A key that is unknown or missing gives null, and onMeasure then falls back to
        // PERCENT_FRAME.
        IPercentLayouter layouter=layouterMap.get(ta.getString(R.styleable.PercentLayout_layouter));
        this.setLayouter(layouter);
        ta.recycle();
    }

    @Override
    public void setContainerDimensions(int width, int height) {
        this.containerWidth=width;
        this.containerHeight=height;
    }

    @Override
    public int getContainerWidth() {
        return containerWidth;
    }

    @Override
    public int getContainerHeight() {
        return containerHeight;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(layouter==null)
            layouter=PERCENT_FRAME;

        // Zero means unset. Once a non-zero size is stored it is kept for later passes even if the
        // spec changes (a first width of 1080 stays 1080 when a later spec says 540), unless
        // setContainerDimensions replaces it, as a parent PercentLayout does before this runs.
        if(this.containerWidth==0) containerWidth=MeasureSpec.getSize(widthMeasureSpec);
        if(this.containerHeight==0) containerHeight=MeasureSpec.getSize(heightMeasureSpec);
        // Child containers receive these values before the layouter measures them, so their own
        // onMeasure works from the outer size rather than from their own spec.
        for(int i=0;i<this.getChildCount();i++){
            View v = this.getChildAt(i);
            if(v instanceof IContainerDimensions) {
                IContainerDimensions iCd = (IContainerDimensions)v;
                iCd.setContainerDimensions(containerWidth, containerHeight);
            }
        }
        // The layouter must end with setMeasuredDimension2, because View requires onMeasure to set
        // a measured size.
        layouter.onMeasure(this,widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layouter.onLayout(this,l,t,r,b);
    }

    @Override
    public PercentLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PercentLayout.LayoutParams(PercentLayout.LayoutParams.WRAP_CONTENT, PercentLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
        return p instanceof PercentLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return super.getSuggestedMinimumWidth();
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return super.getSuggestedMinimumHeight();
    }

    public void setMeasuredDimension2(int width, int height) {
        this.setMeasuredDimension(width, height);
    }

    /**
     * Replaces any layouter under the same key for every instance, since the map is static.
     */
    public static void register(String key,IPercentLayouter layouter){
        layouterMap.put(key,layouter);
    }
}
