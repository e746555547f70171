/*
 * Arranges the visible children of a PercentLayout one after another, in a row or a column chosen
 * at construction. onMeasure first turns each child's NumericValue size and anchor values into
 * pixel width, height and margins, and then measures the child. onLayout reads those margins and
 * measured sizes back, so it depends on a measure pass having run first. The total size adds up
 * the children along the direction and takes the largest child across it.
 */
package de.sm.view.container;

import android.content.Context;
import android.view.View;

public class LinearLayouter implements IPercentLayouter{
    private final int direction;
    public static final String TYPE="0";
    public static final int HORIZONTAL=1;
    public static final int VERTICAL=2;
    public LinearLayouter(int direction){
        this.direction=direction;
    }
    @Override
    public void onLayout(PercentLayout pw, int l, int t, int r, int b) {
        int count=pw.getChildCount();
        int pl = pw.getPaddingLeft();
        int pr = pw.getPaddingRight();
        int pt = pw.getPaddingTop();
        int pb = pw.getPaddingBottom();


        int cw=pw.getContainerWidth();
        // offset is where the next child starts along the direction: the previous child's
        // margin-inclusive start plus its size and its trailing margin.
        int offset=0;
        for(int i=0;i<count;i++){
            View view = pw.getChildAt(i);
            if(view.getVisibility()==View.GONE)continue;
            PercentLayout.LayoutParams lp = (PercentLayout.LayoutParams)view.getLayoutParams();
            int tlp = view.getMeasuredWidth();
            int tlh = view.getMeasuredHeight();
            int xp = lp.leftMargin;
            int yp = lp.topMargin;


            // Horizontal example: a first child with leftMargin 4, width 50 and rightMargin 6 gets
            // xp 4 and leaves offset 60; a second child with leftMargin 4 then starts at xp 64,
            // plus the left padding.
            if(direction==HORIZONTAL)
                xp+=offset;
            else
                yp+=offset;

            // Positions are relative to this view and start from the left and top padding only;
            // the l, t, r and b arguments are not used.
            int left = pl + xp;
            int top  = pt + yp;

            view.layout(left,top,left+tlp,top+tlh);
            if(direction==HORIZONTAL)
                offset=xp+tlp+lp.rightMargin;
            else
                offset=yp+tlh+lp.bottomMargin;
        }
    }

    @Override
    public void onMeasure(PercentLayout pw, int widthMeasureSpec, int heightMeasureSpec) {
        int count = pw.getChildCount();
        Context ctx = pw.getContext();

        int pw_width = View.MeasureSpec.getSize(widthMeasureSpec);
        int pw_height = View.MeasureSpec.getSize(heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        int offset=0;
        int ph = pw.getContainerHeight();
        int pwi = pw.getContainerWidth();

        for (int i = 0; i < count; i++) {
            View child = pw.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                PercentLayout.LayoutParams lp = (PercentLayout.LayoutParams) child.getLayoutParams();

                // Sizes and margins resolve against the spec size of the matching axis and the
                // container dimensions, and they overwrite the standard layout params on each
                // pass; a null value keeps the XML or previous value.
                if (lp.pWidth != null)
                    lp.width = lp.pWidth.intValue(ctx,pw_width , pwi, ph);
                if (lp.pHeight != null)
                    lp.height = lp.pHeight.intValue(ctx, pw_height, pwi, ph);

                if (lp.left != null)
                    lp.leftMargin = lp.left.intValue(ctx, pw_width, pwi, ph);
                if (lp.top != null)
                    lp.topMargin = lp.top.intValue(ctx, pw_height, pwi, ph);
                if (lp.right != null)
                    lp.rightMargin = lp.right.intValue(ctx, pw_width, pwi, ph);
                if (lp.bottom != null)
                    lp.bottomMargin = lp.bottom.intValue(ctx, pw_height, pwi, ph);


                // In a row, offset sums the measured widths of earlier children. This shrinks the
                // width spec left for each later child.
                int childWidthMeasureSpec = PercentLayout.getChildMeasureSpec(widthMeasureSpec,
                        pw.getPaddingLeft() + pw.getPaddingRight() + lp.leftMargin + lp.rightMargin+offset, lp.width);
                // In a column, the height spec is not reduced by the earlier children, so each
                // child is measured against the full height.
                int childHeightMeasureSpec = PercentLayout.getChildMeasureSpec(heightMeasureSpec,
                        pw.getPaddingTop() + pw.getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                if(direction==HORIZONTAL)
                    offset+=child.getMeasuredWidth();

                if(direction==HORIZONTAL){
                    // Along the direction, sizes add up with their margins; across it, the largest
                    // margin-inclusive child wins. For example, horizontal children of 50 with
                    // margins 10 and 30 with no margins give maxWidth 90.
                    maxWidth = maxWidth+child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }else {
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                    maxHeight = maxHeight + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }

                childState = View.combineMeasuredStates(childState, child.getMeasuredState());
            }
        }


        // Padding and the suggested minimum are added before resolveSizeAndState, which takes an
        // EXACTLY spec as is, caps an AT_MOST spec and sets the too-small state bit from the
        // combined child states.
        maxWidth += pw.getPaddingLeft() + pw.getPaddingRight();
        maxHeight += pw.getPaddingTop() + pw.getPaddingBottom();
        maxWidth = Math.max(maxWidth, pw.getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, pw.getSuggestedMinimumHeight());
        maxWidth = View.resolveSizeAndState(maxWidth, widthMeasureSpec, childState);
        maxHeight = View.resolveSizeAndState(maxHeight, heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT);

        // The result goes through setMeasuredDimension2 because setMeasuredDimension is protected
        // in View and this class is not a subclass of it.
        pw.setMeasuredDimension2(maxWidth, maxHeight);
    }
}
