// Stand-in for the SwipeListView library's listener, which no registry here serves: the two
// callbacks that the app overrides, empty by default.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }
}
