/*
 * Holds the app's single shared state: the navigation back stack and its change stream, the brand
 * and item catalogue, the current fitting, and the persisted saved-shoe and recent-fitting lists.
 * navigateTo and navigateBack push or pop the stack and publish entries on navChanged, and getAnim
 * picks transition directions from a table filled at construction. Catalogue records come from
 * setShoeData, which writes the local JSON file, or from onConnected, which re-reads that file.
 * Both feed brandMap and brands through addItem, and the lists are persisted through the inherited
 * key-value store.
 */
package de.qualenix.app.model;

import android.content.Context;

import de.sm.bindings.properties.Property;
import de.sm.model.KVDBModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;

public class AppModel extends KVDBModel
{
	public static enum AnimationType
	{
		FORWARD, BACKWARD, UP, DOWN
	}

	/**
	 * The instance is created eagerly when the class loads, and instance() always returns this
	 * same object.
	 */
	static private final AppModel _instance = new AppModel();

	static public AppModel instance()
	{
		return _instance;
	}

	private AppModel()
	{
		mainMenu.add(Navigation.HOME);
		mainMenu.add(Navigation.FITTINGS);
		mainMenu.add(Navigation.ABOUT);
		mainMenu.add(Navigation.SHARE);
		mainMenu.add(Navigation.SHOP);
		mainMenu.add(Navigation.HELP);
		mainMenu.add(Navigation.IMPRINT);

		addAnimation(Navigation.HELP, Navigation.HOME, AnimationType.FORWARD);
		addAnimation(Navigation.HOME, Navigation.CHOOSE_BRAND, AnimationType.FORWARD);
		addAnimation(Navigation.HOME, Navigation.CHOOSE_BRAND_Target, AnimationType.FORWARD);
		addAnimation(Navigation.CHOOSE_BRAND, Navigation.CHOOSE_ITEM, AnimationType.FORWARD);
		addAnimation(Navigation.CHOOSE_ITEM, Navigation.CHOOSE_TYPE, AnimationType.FORWARD);
		addAnimation(Navigation.CHOOSE_TYPE, Navigation.CHOOSE_SIZE, AnimationType.FORWARD);
		addAnimation(Navigation.CHOOSE_SIZE, Navigation.CHOSEN, AnimationType.FORWARD);
		addAnimation(Navigation.CHOSEN, Navigation.CHOOSE_BRAND_Target, AnimationType.FORWARD);
		addAnimation(Navigation.CHOOSE_BRAND_Target, Navigation.CHOOSE_ITEM_Target, AnimationType.FORWARD);
		addAnimation(Navigation.CHOOSE_ITEM_Target, Navigation.RESULT, AnimationType.FORWARD);

		fractionMap.put(".33", " ⅓");
		fractionMap.put(".5", ",5");
		fractionMap.put(".66", " ⅔");

		// Field initialisers run before this body, so the collections used here already exist.
		// navChanged is a PublishSubject, which does not replay, so subscribers added later never
		// receive this HELP event.
		navigateTo(Navigation.HELP);
	}

	public final String API_URL_BASE = "https://api.shop.example/api/";

	public final String SECRET = "YOUR_API_SECRET";

	private final String SHOE_DATA_FILENAME = "data.json";

	/**
	 * can be null!
	 */
	private String userId;

	public final List<NavigationItemModel> mainMenu = new ArrayList<NavigationItemModel>();
	public final PublishSubject<NavigationItemModel> navChanged = PublishSubject.create();
	public final List<BrandModel> brands = new ArrayList<>();
	public final Map<String, BrandModel> brandMap = new HashMap<>();
	public FittingModel currentFitting = new FittingModel();
	public Property<List<FittingModel>> lastFittings = Property.create(new ArrayList<>());
	public Property<List<FittingModel>> savedShoes = Property.create(new ArrayList<>());
	public PublishSubject<Void> toggle = PublishSubject.create();
	public Map<String, String> fractionMap = new HashMap<>();

	/**
	 * Maps a from-entry to a to-entry to a direction. Only one direction per pair needs an entry,
	 * because getAnim derives the reverse.
	 */
	public Map<NavigationItemModel, Map<NavigationItemModel, AnimationType>> animations = new HashMap<NavigationItemModel, Map<NavigationItemModel, AnimationType>>();

	/**
	 * Holds the top of the stack from before the latest push or pop. It is null if the stack was
	 * empty before the first push.
	 */
	public NavigationItemModel lastNav;

	private List<NavigationItemModel> navs = new ArrayList<>();

	public String getUserId()
	{
		// The id is loaded lazily from the store on the first call. If none is stored, a random
		// UUID is generated and persisted, so later calls return the same id.
		if (userId == null)
			userId = getString("userId", userId);

		if (userId == null)
			setUserId(UUID.randomUUID().toString());

		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
		put("userId", userId);
	}

	public NavigationItemModel currentNav()
	{
		return this.navs.size() > 0 ? this.navs.get(this.navs.size() - 1) : null;
	}

	public void navigateTo(NavigationItemModel model)
	{
		// Entries without putOnBackStack are only published, which leaves the stack and lastNav
		// unchanged, so currentNav still returns the previous entry.
		if (model.putOnBackStack)
		{
			lastNav = currentNav();
			this.navs.add(model);
		}
		navChanged.onNext(model);
	}

	public boolean navigateBack()
	{
		if (currentNav() == null)
			return false;
		// The bottom entry is never popped, and a top entry whose backAllowed is false blocks
		// popping.
		if (!currentNav().backAllowed || navs.size() <= 1)
			return false;
		lastNav = currentNav();
		navs.remove(navs.size() - 1);

		navChanged.onNext(currentNav());
		return true;
	}

	public void addAnimation(NavigationItemModel from, NavigationItemModel to, AnimationType type)
	{
		if (!animations.containsKey(from))
			animations.put(from, new HashMap<>());
		animations.get(from).put(to, type);
	}

	public AnimationType getAnim(NavigationItemModel from, NavigationItemModel to)
	{

		// A direct pair wins; otherwise the reverse pair is flipped. For example, CHOOSE_ITEM to
		// CHOOSE_BRAND finds CHOOSE_BRAND to CHOOSE_ITEM registered as FORWARD and returns
		// BACKWARD. An unregistered pair gives null.
		if (animations.containsKey(from) && animations.get(from).containsKey(to))
			return animations.get(from).get(to);
		if (animations.containsKey(to) && animations.get(to).containsKey(from))
			switch (animations.get(to).get(from))
			{
				case FORWARD:
					return AnimationType.BACKWARD;
				case BACKWARD:
					return AnimationType.FORWARD;
				case UP:
					return AnimationType.DOWN;
				case DOWN:
					return AnimationType.UP;
				default:
					return animations.get(to).get(from);
			}

		return null;
	}

	@Override
	protected void onConnected(Context context)
	{
		// "reload" app data from local
		String data = null;
		if (isShoeDataPresent(this.context))
		{
			data = readShoeData(this.context);
		}
		if (data != null)
		{
			try
			{
				// A JSONException stops parsing at the bad element, and items added before it stay
				// in the catalogue.
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++)
				{
					addItem(array.getJSONObject(i));
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// retrieve saved shoes and fittings
		this.savedShoes.set(getList("shoes", FittingModel.class));
		this.lastFittings.set(getList("fittings", FittingModel.class));
	}

	public void addShoe(FittingModel model)
	{
		if (model.brand == null || model.brand.trim().isEmpty()
				|| model.item == null || model.item.trim().isEmpty()
				|| model.size == null || model.size.trim().isEmpty())
			return;

		// A copy is stored so that later edits to the caller's object do not change the saved
		// entry. The whole list is then written under the key "shoes".
		savedShoes.get().add(model.newFitting());
		put("shoes", savedShoes.get());
	}

	public void addFitting(FittingModel model)
	{
		// new fitting instance
		model = model.newFitting();
		if (model.brand == null || model.brandTarget == null)
			return;
		if (model.item == null || model.itemTarget == null)
			return;
		// The list is newest first and capped at 20. Adding to a full list makes 21 entries, and
		// the loop then drops the last, oldest one.
		lastFittings.get().add(0, model);
		while (lastFittings.get().size() > 20)
		{
			lastFittings.get().remove(lastFittings.get().size() - 1);
		}
		put("fittings", lastFittings.get());
	}

	public void setShoeData(JSONArray array) throws JSONException
	{
		// The file is written before parsing, so it is replaced even if an element later fails.
		// Records merge into the existing catalogue rather than replacing it.
		createShoeData(this.context, array.toString());

		for (int i = 0; i < array.length(); i++)
		{
			this.addItem(array.getJSONObject(i));
		}
	}

	/*
	 * savings to internal storage
	 */

	private boolean createShoeData(Context context, String data)
	{
		try
		{
			FileOutputStream fos = context.openFileOutput(SHOE_DATA_FILENAME, Context.MODE_PRIVATE);
			if (data != null)
				fos.write(data.getBytes());
			fos.close();
			return true;

		}
		catch (IOException e)
		{
			return false;
		}
	}

	private String readShoeData(Context context)
	{
		try (FileInputStream fis = context.openFileInput(SHOE_DATA_FILENAME))
		{
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				sb.append(line);
			}
			return sb.toString();
		}

		catch (IOException e)
		{
			// Any read error yields null, which onConnected treats as having no data.
			return null;
		}
	}

	public boolean isShoeDataPresent(Context context)
	{
		String path = context.getFilesDir().getAbsolutePath() + "/" + SHOE_DATA_FILENAME;
		File file = new File(path);
		return file.exists();
	}

	/*
	 * Helper
	 */

	public void addItem(JSONObject model) throws JSONException
	{
		// Both keys are required, since getString throws when either is missing. A brand or item
		// seen for the first time goes into both its map and its list, so the two stay in step,
		// and a repeated record only updates the existing item.
		String brand = model.getString("brand");
		String item = model.getString("modell");
		BrandModel brm = null;
		if (brandMap.containsKey(brand))
			brm = brandMap.get(brand);
		else
		{
			brm = new BrandModel();
			brm.name = brand;
			brandMap.put(brand, brm);
			brands.add(brm);
		}

		BrandItemModel bim = null;
		if (brm.map.containsKey(item))
			bim = brm.map.get(item);
		else
		{
			bim = new BrandItemModel();
			bim.name = item;
			brm.map.put(item, bim);
			brm.items.add(bim);
		}
		bim.update(model);
	}

}
