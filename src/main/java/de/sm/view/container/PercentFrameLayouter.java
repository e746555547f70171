/*
 * Places each visible child of a PercentLayout on its own at its left and top margins, as in a
 * frame, or against the bottom edge when the child is bottom-anchored. onMeasure resolves each
 * child's NumericValue size and anchor values into pixel width, height and margins before
 * measuring it with margins. It then sizes the container to the largest child plus padding.
 * onLayout uses those margins and measured sizes, so the measure pass must run first.
 */
package de.sm.view.container;

import android.content.Context;
import android.view.View;

/**
 * Container mit Anchors
 *
 */

public class PercentFrameLayouter implements IPercentLayouter{

    @Override
    public void onLayout(PercentLayout pw, int l, int t, int r, int b) {
        int count=pw.getChildCount();
        int pl = pw.getPaddingLeft();
        int pt = pw.getPaddingTop();
        int pb = pw.getPaddingBottom();

        // bh is this view's own height, because l, t, r and b are in the parent's coordinates.
        int bh=b-t;

        for(int i=0;i<count;i++){
            View view = pw.getChildAt(i);
            if(view.getVisibility()==View.GONE)continue;
            PercentLayout.LayoutParams lp = (PercentLayout.LayoutParams)view.getLayoutParams();
            int tlp = view.getMeasuredWidth();
            int tlh = view.getMeasuredHeight();
            int xp = pl + lp.leftMargin;
            int yp = pt + lp.topMargin;
            int ye = pb + lp.bottomMargin;
            // anchorBottom is set by LayoutParams.set(BOTTOM, ...) and by a bottom anchor in XML.
            if(lp.anchorBottom){
                // Bottom anchoring example: a height of 200, bottom padding 10, bottomMargin 20
                // and a child height of 50 give top = 200-(30+50) = 120; the top margin is ignored
                // in this case.
                yp=bh-(ye+tlh);
            }
            // Horizontal placement uses only the left margin; anchorRight and the center values
            // are not read here.
            view.layout(xp,yp,xp+tlp,yp+tlh);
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

        int ph = pw.getContainerHeight();
        int pwi = pw.getContainerWidth();

        for (int i = 0; i < count; i++) {
            View child = pw.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                PercentLayout.LayoutParams lp = (PercentLayout.LayoutParams) child.getLayoutParams();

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


                // measureChildWithMargins subtracts the padding and the margins just computed from
                // the spec, so the margins must be resolved before this call.
                pw.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                // Each child counts on its own: the container takes the largest margin-inclusive
                // size on each axis.
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = View.combineMeasuredStates(childState, child.getMeasuredState());
            }
        }


        maxWidth += pw.getPaddingLeft() + pw.getPaddingRight();
        maxHeight += pw.getPaddingTop() + pw.getPaddingBottom();
        maxWidth = Math.max(maxWidth, pw.getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, pw.getSuggestedMinimumHeight());
        maxWidth = View.resolveSizeAndState(maxWidth, widthMeasureSpec, childState);
        maxHeight = View.resolveSizeAndState(maxHeight, heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT);

        pw.setMeasuredDimension2(maxWidth, maxHeight);
    }
}
