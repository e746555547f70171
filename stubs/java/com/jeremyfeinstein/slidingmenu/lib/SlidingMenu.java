// Stand-in for the SlidingMenu library, which no registry here serves: a small working
// replacement. The menu lies behind the content, at the behind width on the left; showing it
// slides the content aside by that width, and showing the content hides it again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private View menu;
    private View content;
    private int behindWidth = LayoutParams.MATCH_PARENT;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (menu != null) {
            menu.getLayoutParams().width = width;
            menu.requestLayout();
        }
    }

    // Touch modes, the menu's side, its scroll and its fade are not modelled: the menu opens only
    // through showMenu and toggle.
    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setMode(int mode) {
    }

    public void setBehindScrollScale(float behindScrollScale) {
    }

    public void setFadeDegree(float fadeDegree) {
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (menu != null) {
            menu.setVisibility(VISIBLE);
        }
        if (content != null) {
            content.setTranslationX(behindWidth);
        }
    }

    public void showContent() {
        if (menu != null) {
            menu.setVisibility(INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(0);
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
