/*
 * Strategy that measures and positions the children of a PercentLayout, which hands both passes to
 * it.
 */
package de.sm.view.container;

/**
 * Platzierer innerhalb der PercentView
 *
 */

public interface IPercentLayouter {
     void onLayout(PercentLayout pw,int l,int t,int r,int b);
     void onMeasure(PercentLayout pw,int widthMeasureSpec,int heightMeasureSpec);
}
