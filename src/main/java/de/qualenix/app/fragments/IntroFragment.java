/*
 * Shows the intro slides in a ViewPager and sends the user home once they move past the last one.
 * Two parallel lists hold a background and a text image per slide and are filled in onCreate. The
 * inner adapter builds each page from both lists at the same index and uses the background list's
 * size as the page count. The user leaves either by tapping the last slide or by flinging left on
 * it; the fling is caught by a gesture detector fed from the pager's touch listener.
 */
package de.qualenix.app.fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.qualenix.app.R;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.Navigation;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Ln;

/**
 * Intro slides
 */
public class IntroFragment extends Fragment {

    private ViewPager viewPager;
    private SlideAdapter adapter;


    /**
     * Background per slide; txpix must hold an entry for every index here, since pages read both
     * lists by position.
     */
    private List<Integer> bgpix = new ArrayList<>();
    private List<Integer> txpix = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        bgpix.clear();
        bgpix.add(R.drawable.howto_1);
        bgpix.add(R.drawable.howto_2);
        bgpix.add(R.drawable.howto_3);
        bgpix.add(R.drawable.howto_4);

        txpix.add(R.drawable.howto_text_1);
        txpix.add(R.drawable.howto_text_2);
        txpix.add(R.drawable.howto_text_3);
        txpix.add(R.drawable.howto_text_4);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.page_intro, null);
        adapter = new SlideAdapter();
        viewPager = v.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // SimpleOnGestureListener returns false for the gestures not overridden here, so the
        // detector reports them as unhandled.
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Ln.d("VELOCITY " + velocityX);
                // A negative X velocity is a leftward fling; on the last slide, index 3 of four,
                // it leaves for home instead of trying to page further.
                if (velocityX < 0 && viewPager.getCurrentItem() == bgpix.size() - 1) {
                    AppModel.instance().navigateTo(Navigation.HOME);
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets the pager's own touch handling run whenever
                // the detector did not consume the event, so normal paging still works.
                return gestureDetector.onTouchEvent(event);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class SlideAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            RelativeLayout ll = new RelativeLayout(container.getContext());
            // A tap advances one slide with animation, or goes home when already on the last one.
            ll.setOnClickListener((x) -> {
                if (viewPager.getCurrentItem() < bgpix.size()-1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,true);
                } else
                    AppModel.instance()
                            .navigateTo(Navigation.HOME);
            });
            ImageView bg = new ImageView(container.getContext());
            ll.addView(bg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            bg.setImageResource(bgpix.get(position));
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageView tximg = new ImageView(container.getContext());
            tximg.setImageResource(txpix.get(position));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The text image sits in the bottom right corner, raised by the intro_bot dimension.
            params.alignWithParent = true;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.intro_bot);
            ll.addView(tximg, params);
            // The page must be added to the container and the same object returned, since
            // isViewFromObject matches by identity.
            container.addView(ll,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return ll;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container == null || object == null) {
                return;
            }
            // Removes the page built in instantiateItem; a null container or object is ignored.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return bgpix.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
