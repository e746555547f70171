// Stand-in for the SwipeListView library, which no registry here serves: a small working
// replacement. A row's last child is its front and its first child its back. A swipe to the left
// slides the front aside until offsetLeft of it is left and so reveals the back; a tap on a
// revealed back calls onClickBackView, any other tap on a row onClickFrontView.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {

    private final int touchSlop;
    private float offsetLeft;
    private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private View openedFront;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    private View frontAt(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        // Front and back are picked by child order here, where the library finds them by the front
        // and back view ids given in its layout attributes.
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        return row;
    }

    private void close() {
        if (openedFront != null) {
            openedFront.setTranslationX(0);
            openedFront = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        View front = downPosition == INVALID_POSITION ? null : frontAt(downPosition);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && front != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (front != openedFront) {
                        close();
                    }
                }
                if (swiping) {
                    float open = offsetLeft - front.getWidth();
                    float start = front == openedFront ? open : 0;
                    front.setTranslationX(Math.max(open, Math.min(0, start + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    float open = offsetLeft - front.getWidth();
                    boolean opens = front.getTranslationX() < open / 2;
                    // The front jumps straight to its open or closed place in this stub, where the
                    // library animates this move instead.
                    front.setTranslationX(opens ? open : 0);
                    openedFront = opens ? front : null;
                    return true;
                }
                if (front != null && Math.abs(dx) <= touchSlop) {
                    if (front == openedFront && event.getX() >= front.getRight() + front.getTranslationX()) {
                        close();
                        listener.onClickBackView(downPosition);
                    } else {
                        listener.onClickFrontView(downPosition);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
