/*
 * Opens the main screen on a requested bottom tab and switches what each tab shows. Every opener
 * builds its intent with tabIntent, which stores the tab under EXTRA_TAB and reuses a running
 * instance, so both initView and onNewIntent end in selectTab. Selecting a tab fires the TabLayout
 * listener, which calls showTab: tab 0 shows the square container with its pager, and every other
 * tab shows the tab container holding one fragment, created on first use and kept in
 * mTabFragments.
 */
package com.seltador.facelink.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaydenxiao.common.base.BaseActivity;
import com.seltador.facelink.R;
import com.seltador.facelink.ui.album.fragment.MyPhotoFragment;
import com.seltador.facelink.ui.application.fragment.ApplicationFragment;
import com.seltador.facelink.ui.application.helper.Constants;
import com.seltador.facelink.ui.findface.fragment.FaceFindFragment;
import com.seltador.facelink.ui.personal.fragment.PersonalFragment;
import com.seltador.facelink.ui.square.fragment.SquareDynamicListFragment;
import com.seltador.facelink.ui.square.fragment.SquareHotFragment;
import com.seltador.facelink.ui.square.fragment.SquareNearbyListFragment;
import com.seltador.facelink.util.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom tab bar. Tab 0 is the square (its feeds in a top-tabbed pager); the
 * other tabs each hold one fragment. The openers select a tab and hand extras on through the
 * activity's intent, which the tab fragments read in onResume.
 */
public class MainActivity extends BaseActivity {

    /**
     * The int extra under this key must be one of the TAB_ values below, which are also TabLayout
     * positions and indexes into TAB_TITLES and mTabFragments.
     */
    public static final String EXTRA_TAB = "com.seltador.facelink.ui.main.activity.MainActivity.tab";
    public static final int TAB_SQUARE = 0;
    public static final int TAB_FACE_FIND = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_APPLICATION = 3;
    public static final int TAB_PERSONAL = 4;
    /**
     * The order must match the TAB_ constants, because tabs are added in this order and a tab's
     * position is its index here.
     */
    private static final String[] TAB_TITLES = {"广场", "找脸", "相册", "应用", "我的"};

    private TabLayout mMainTabs;
    private View mSquareContainer;
    private View mTabContainer;
    /**
     * One slot per tab, filled the first time showTab shows that tab; slot 0 stays null because
     * the square lives in the pager, not in the tab container.
     */
    private final Fragment[] mTabFragments = new Fragment[TAB_TITLES.length];

    public static void openMainTabActivity(Activity activity) {
        openMainTabActivity(activity, TAB_SQUARE);
    }

    public static void openMainTabActivity(Activity activity, int tab) {
        activity.startActivity(tabIntent(activity, tab));
    }

    public static void openFaceFindFragment(Activity activity, String imagePath) {
        Intent intent = tabIntent(activity, TAB_FACE_FIND);
        intent.putExtra("com.seltador.facelink.ui.findface.fragment.FaceFindFragment.imageUri", imagePath);
        activity.startActivity(intent);
    }

    /**
     * Both extras go on the activity's intent, not to the fragment directly, so they only reach
     * the fragment after onNewIntent or creation has set that intent.
     */
    public static void openApplicationFragment(Activity activity, String filePath, String comeFrom) {
        Intent intent = tabIntent(activity, TAB_APPLICATION);
        intent.putExtra(Constants.INTENT_EXTRA_IMAGE_URI, filePath);
        intent.putExtra(Constants.INTENT_EXTRA_COME_FROM, comeFrom);
        activity.startActivity(intent);
    }

    private static Intent tabIntent(Activity activity, int tab) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task has the screens above
        // it finished and receives the intent in onNewIntent instead of being recreated, so its
        // tab fragments survive.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSquareContainer = findViewById(R.id.square_container);
        mTabContainer = findViewById(R.id.tab_container);

        ViewPager squarePager = findViewById(R.id.square_pager);
        final List<Fragment> squarePages = createSquarePages();
        // The three pages are built once in createSquarePages and handed out by position; the
        // adapter calls getItem only for a position it has no fragment for yet.
        squarePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return squarePages.get(position);
            }

            @Override
            public int getCount() {
                return squarePages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // fragmentTitle casts to BaseFragment, so every square page must be one or
                // building the tab titles throws.
                return fragmentTitle(squarePages.get(position));
            }
        });
        ((TabLayout) findViewById(R.id.square_tabs)).setupWithViewPager(squarePager);

        mMainTabs = findViewById(R.id.main_tabs);
        for (String title : TAB_TITLES) {
            // Added unselected and before the listener exists, so nothing is shown yet; the first
            // selection comes from selectTab and reaches showTab through onTabSelected.
            mMainTabs.addTab(mMainTabs.newTab().setText(title), false);
        }
        mMainTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab, as when onNewIntent asks for the tab already shown,
            // leaves the screen unchanged.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        selectTab(getIntent());
        // Runs once per creation of the activity; onNewIntent does not repeat it.
        UpdateChecker.checkUpdate(this, "http://api.example/faceweb_new/api/facelink/check_update", null, false, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so tab fragments reading getIntent see the new extras rather than
        // those the activity was started with.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // A missing extra falls back to the square; getTabAt gives null for a number outside 0 to
        // 4, so the extra must be a TAB_ value.
        mMainTabs.getTabAt(intent.getIntExtra(EXTRA_TAB, TAB_SQUARE)).select();
    }

    private List<Fragment> createSquarePages() {
        List<Fragment> pages = new ArrayList<>();
        pages.add(SquareHotFragment.getInstance("热门"));
        pages.add(SquareDynamicListFragment.getInstance("动态"));
        pages.add(SquareNearbyListFragment.getInstance("附近"));
        return pages;
    }

    /**
     * Called only for tabs other than the square; default covers TAB_PERSONAL, so any unlisted
     * number also gets a PersonalFragment.
     */
    private Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_FACE_FIND:
                return new FaceFindFragment();
            case TAB_ALBUM:
                return new MyPhotoFragment();
            case TAB_APPLICATION:
                return ApplicationFragment.getInstance(TAB_TITLES[TAB_APPLICATION]);
            default:
                return new PersonalFragment();
        }
    }

    private static String fragmentTitle(Fragment fragment) {
        return ((com.jaydenxiao.common.base.BaseFragment) fragment).fragmentTitle;
    }

    private void showTab(int tab) {
        // The square pager is only hidden, never removed, so its pages keep their state across tab
        // switches.
        mSquareContainer.setVisibility(tab == TAB_SQUARE ? View.VISIBLE : View.GONE);
        mTabContainer.setVisibility(tab == TAB_SQUARE ? View.GONE : View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Starts at 1 because slot 0 is never filled, and hides every created tab fragment except
        // the one about to be shown.
        for (int i = 1; i < mTabFragments.length; i++) {
            if (mTabFragments[i] != null && i != tab) {
                transaction.hide(mTabFragments[i]);
            }
        }
        if (tab != TAB_SQUARE) {
            // The first visit adds the fragment to the tab container; later visits only show it
            // again, keeping its view and state.
            if (mTabFragments[tab] == null) {
                mTabFragments[tab] = createTabFragment(tab);
                transaction.add(R.id.tab_container, mTabFragments[tab]);
            } else {
                transaction.show(mTabFragments[tab]);
            }
        }
        // Committed at once so the tab's views exist as soon as select returns; allowing state
        // loss keeps a selection made from onNewIntent after the state was saved from throwing.
        transaction.commitNowAllowingStateLoss();
    }
}
