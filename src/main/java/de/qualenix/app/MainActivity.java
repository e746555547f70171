/*
 * Hosts the app's sliding-menu screen. On create it picks a light or dark theme from the system
 * night mode, sets up the shared image loader, puts MenuFragment in the menu frame and sends one
 * JSON POST whose returned data array goes into AppModel. Navigation waits for the first layout
 * pass, which records the screen size, sets initialized and shows the current navigation item.
 * After that, each navigation change from AppModel opens a URL, opens a share chooser or swaps the
 * content fragment with a direction-based animation. Model bindings are made in onResume and
 * dropped in onPause, and navBound keeps the navigation binding from being made twice.
 */
package de.qualenix.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.qualenix.app.fragments.MenuFragment;
import de.qualenix.app.model.AppModel;
import de.qualenix.app.model.NavigationItemModel;
import de.sm.bindings.Binder;
import de.sm.model.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.util.Ln;

public class MainActivity extends SlidingFragmentActivity {

	/**
	 * Becomes true only in the first layout callback. Until then bindNav binds nothing, so no
	 * content fragment is shown before Const holds the screen size.
	 */
	private boolean initialized = false;
	/**
	 * True while the navChanged binding is registered. onPause clears it so that the next onResume
	 * binds again.
	 */
	private boolean navBound = false;

	private FirebaseAnalytics mFirebaseAnalytics;
	private RequestQueue requestQueue;

	AppModel model = AppModel.instance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The mask keeps only the night bits. An undefined night mode matches neither case, so
		// setTheme is not called and the activity keeps its default theme.
		switch (getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK) {
		case Configuration.UI_MODE_NIGHT_NO:
			setTheme(R.style.AppTheme);
			break;
		case Configuration.UI_MODE_NIGHT_YES:
			setTheme(R.style.AppTheme_MyDark);
			break;
		}

		Const.initialize(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// ImageLoader is a process-wide singleton, so the configuration is built only the first
		// time, not again when the activity is recreated.
		if (!imageLoader.isInited()) {
			StorageUtils.getCacheDirectory(this);
			// The memory cache holds decoded bitmaps up to 720x1280, uses 70 percent for its size,
			// keeps one size per image and holds them weakly.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.memoryCacheExtraOptions(720, 1280)
					.memoryCacheSizePercentage(70)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new WeakMemoryCache()).build();
			imageLoader.init(config);
		}

		setContentView(R.layout.activity_container);

		setBehindContentView(R.layout.menu_frame);

		SlidingMenu sm = getSlidingMenu();
		sm.setTouchModeAbove(0);
		sm.setMode(0);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The menu behind the content gets three quarters of the display width. For example, a
		// 1080 px wide display gives a 810 px menu.
		int width = Math.round(display.getWidth() * 0.75f);
		sm.setBehindWidth(width);

		sm.setBehindScrollScale(0.42f);
		sm.setFadeDegree(0.2f);

		getSupportFragmentManager()
		.beginTransaction().replace(R.id.menu_frame, new MenuFragment())
				.commit();

		// screen size is only known after the first layout pass
		getSlidingMenu().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The sliding menu's measured size is copied into Const as the screen
						// size, which is why content waits for this callback.
						Const.screenHeight = getSlidingMenu().getHeight();
						Const.screenWidth = getSlidingMenu().getWidth();
						// Removing the listener makes this block run only once. Otherwise every
						// later layout pass would call navChanged again and replace the shown
						// fragment.
						getSlidingMenu().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						// Order matters here. initialized must be set before bindNav, or bindNav
						// would return without binding. navChanged is called directly with the
						// current item so that the first content appears without waiting for a
						// change event.
						initialized = true;
						navChanged(AppModel.instance().currentNav());
						bindNav();
					}
				});

        requestQueue = Volley.newRequestQueue(this);

        final Map<String, String> params = new HashMap<String, String>();
        // The two map entries become the fields of the JSON request body.
        params.put("secret", "YOUR_API_SECRET");
        params.put("lastupdated", "2014-05-21 10:24:13");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                // The system property lets a run point the request at another host.
                System.getProperty("catalogue.url", "https://fittingroom.example/api/"),
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        Ln.d("result " + obj);

                        try {
                            int code = obj.getInt("code");
                            // The data array is stored only when the response's code field is 400.
                            // Any other code is ignored. A missing code field or a non-array data
                            // field throws into the catch below, where the error is only printed.
                            if (code == 400) {
                                JSONArray array = obj.getJSONArray("data");
                                AppModel.instance().setShoeData(array);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error falls back to the generic unknown_error text instead of the error's
                // own message.
                if (error != null) {
                    error.printStackTrace();
                    Toast.makeText(MainActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(MainActivity.this, R.string.unknown_error, Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to volley request queue
        requestQueue.add(jsonObjReq);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before the first layout pass this does nothing and the layout listener binds instead.
		// After a pause it restores the navigation binding that onPause removed.
		bindNav();
		Binder.i.bind(this, model.toggle,
				(reason) -> toggle());
	}

	private void bindNav() {
		// Both conditions are needed. Before the first layout pass there is no screen size yet,
		// and navBound stops a second binding when both onResume and the layout listener call this
		// method.
		if (initialized && !navBound) {
			navBound = true;
			Binder.i.bind(this, model.navChanged, this::navChanged);
		}
	}

	@Override
	public void onBackPressed() {
		// When AppModel does not take the back press, the default activity handling runs instead.
		if (!AppModel.instance().navigateBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This drops every binding made for this activity, both toggle and navChanged, which is
		// why navBound must be reset so that onResume rebinds.
		Binder.i.unbindAll(this);
		navBound = false;
	}

	@Override
	protected void onDestroy() {
		// The queue's threads end with the activity that started them.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * The item is handled in priority order: a url opens in a viewer, share opens a text share
	 * chooser, and anything else becomes the content fragment. showContent closes the menu first
	 * in every case. Any exception, such as a null item or no app able to handle the intent, is
	 * caught and printed, so the current content stays on screen.
	 */
	public void navChanged(NavigationItemModel value) {
		try {
			showContent();
			if (value.url != null) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value.url)));
			} else if (value.share) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.share_fb_text));
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.share_fb_url));
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			} else {
				// A new fragment instance is created on every navigation, so no fragment state
				// carries over from an earlier visit.
				Fragment fragment = value.fragment.newInstance();
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction tx = fragmentManager.beginTransaction();
				// An animation is chosen only when there was an earlier navigation and getAnim
				// returns a type. The first screen and unmatched pairs replace the fragment
				// without animation. For example, DOWN pairs noanim for the entering fragment with
				// down for the leaving one.
				if (AppModel.instance().lastNav != null) {
					AppModel.AnimationType an = AppModel.instance().getAnim(
							AppModel.instance().lastNav, value);
					if (an != null) {
						if (an == AppModel.AnimationType.FORWARD) {
							tx.setCustomAnimations(R.anim.enter, R.anim.exit);
						}
						if (an == AppModel.AnimationType.BACKWARD) {
							tx.setCustomAnimations(R.anim.pop_enter,
									R.anim.pop_exit);
						}
						if (an == AppModel.AnimationType.DOWN) {
							tx.setCustomAnimations(R.anim.noanim, R.anim.down);
						}
						if (an == AppModel.AnimationType.UP) {
							tx.setCustomAnimations(R.anim.up, R.anim.noanim);
						}
					}
				}
				// The fragment is replaced without being added to the back stack, so back presses
				// go through onBackPressed and AppModel.navigateBack.
				tx.replace(R.id.contentFrame, fragment).commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
