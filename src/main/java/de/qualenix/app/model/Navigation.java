/*
 * Defines each navigation target as a shared constant built with NavigationItemModel's builder.
 * The first group backs the main menu: most entries open a fragment, while SHARE uses a share
 * action and SHOP a web address instead. The second group is the fitting flow, linked in order by
 * AppModel's animation table. Each entry in it allows back navigation and reuses the home title.
 */
package de.qualenix.app.model;

import de.qualenix.app.R;
import de.qualenix.app.fragments.AboutFragment;
import de.qualenix.app.fragments.ChooseBrandFragment;
import de.qualenix.app.fragments.ChooseBrandTargetFragment;
import de.qualenix.app.fragments.ChooseItemFragment;
import de.qualenix.app.fragments.ChooseItemTargetFragment;
import de.qualenix.app.fragments.ChooseSizeFragment;
import de.qualenix.app.fragments.ChooseTypeFragment;
import de.qualenix.app.fragments.ChosenFragment;
import de.qualenix.app.fragments.FittingsFragment;
import de.qualenix.app.fragments.HomeFragment;
import de.qualenix.app.fragments.ImprintFragment;
import de.qualenix.app.fragments.IntroFragment;
import de.qualenix.app.fragments.ResultFragment;

public class Navigation
{
	/*
	 * main menu
	 */
	public static final NavigationItemModel HOME = NavigationItemModel.create().setFragment(HomeFragment.class).setText(R.string.navi_home).build();
	public static final NavigationItemModel FITTINGS = NavigationItemModel.create().setFragment(FittingsFragment.class).setText(R.string.navi_recent).build();
	public static final NavigationItemModel ABOUT = NavigationItemModel.create().setFragment(AboutFragment.class).setText(R.string.navi_about).build();
	public static final NavigationItemModel SHARE = NavigationItemModel.create().setShare().setText(R.string.navi_share).build();
	public static final NavigationItemModel SHOP = NavigationItemModel.create().setUrl("http://www.shop.example/").setText(R.string.navi_shop).build();
	/**
	 * The AppModel constructor navigates here first, and HELP to HOME is registered as a forward
	 * transition.
	 */
	public static final NavigationItemModel HELP = NavigationItemModel.create().setFragment(IntroFragment.class).setText(R.string.navi_intro).build();
	public static final NavigationItemModel IMPRINT = NavigationItemModel.create().setFragment(ImprintFragment.class).setText(R.string.navi_imprint).build();

	/*
	 * content navigation hierarchy
	 */
	public static final NavigationItemModel CHOOSE_BRAND = NavigationItemModel.create().setFragment(ChooseBrandFragment.class).setText(R.string.navi_home).allowBack(true).build();
	public static final NavigationItemModel CHOOSE_ITEM = NavigationItemModel.create().setFragment(ChooseItemFragment.class).setText(R.string.navi_home).allowBack(true).build();
	public static final NavigationItemModel CHOOSE_TYPE = NavigationItemModel.create().setFragment(ChooseTypeFragment.class).setText(R.string.navi_home).allowBack(true).build();
	public static final NavigationItemModel CHOOSE_SIZE = NavigationItemModel.create().setFragment(ChooseSizeFragment.class).setText(R.string.navi_home).allowBack(true).build();
	public static final NavigationItemModel CHOSEN = NavigationItemModel.create().setFragment(ChosenFragment.class).setText(R.string.navi_home).allowBack(true).build();

	/**
	 * HOME links here directly in the animation table, as well as CHOSEN.
	 */
	public static final NavigationItemModel CHOOSE_BRAND_Target = NavigationItemModel.create().setFragment(ChooseBrandTargetFragment.class).setText(R.string.navi_home).allowBack(true).build();
	public static final NavigationItemModel CHOOSE_ITEM_Target = NavigationItemModel.create().setFragment(ChooseItemTargetFragment.class).setText(R.string.navi_home).allowBack(true).build();
	/**
	 * ResultFragment reads currentFitting in its constructor and needs brand, item, type and size
	 * set, with brandTarget naming a known brand.
	 */
	public static final NavigationItemModel RESULT = NavigationItemModel.create().setFragment(ResultFragment.class).setText(R.string.navi_home).allowBack(true).build();

}
