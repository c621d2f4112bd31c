/*
 * Hosts the bottom tab bar and shows one fragment per tab in the container, reacting to intents
 * and event-bus events. onCreate builds the tabs from TAB_ITEMS, shows the tab named by the
 * tabPosition extra, checks for an upgrade, refreshes user info when logged in, and registers six
 * event names that onDestroy unregisters. The launch intent and later ones from onNewIntent go
 * through handleIntent. Its action extra can open login, tell tab fragments of logout or login,
 * refresh the home page or open a push dialog. Events drive a red dot on the second tab, whose
 * state is a list of strings kept in that dot view's tag.
 */
package com.dalretix.android.module.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.fregithageloan.fragment.FreightLoadFragment;
import com.dalretix.android.module.loan.PushNotifyShowDialogActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.FragmentSwitcher;
import com.dalretix.loantoc.truck.R;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseLoadingActivity implements TabLayout.OnTabSelectedListener,EventListener {

    @BindView(R.id.bottom_navigation)
    TabLayout bottomNavigation;

    private FragmentManager mFragmentManager;
    /**
     * The fragment now in the container; switchFragment compares against it and replaces it with
     * what FragmentSwitcher returns.
     */
    public Fragment currentFragment;

    /**
     * Tab fragments implement this to hear handleIntent's action 0 (onLogout) and 1 (onLogin);
     * only fragments that are added and not detached are called.
     */
    public interface LoginStateListener {
        void onLogout();

        void onLogin();
    }

    /**
     * Array order is the tab order: 0 home, 1 car finance, 2 mine, 3 freight (运费贷). The
     * tabPosition extras and the red dot code index into it. It is built when the class loads,
     * through AppContext, so the application must exist by then.
     */
    static TabItem[] TAB_ITEMS = {
            new TabItem(AppContext.getApplication().getString(R.string.home)
                    , AppCompatResources.getDrawable(AppContext.getApplication(), R.drawable.selector_home_page), HomePageFragment.class),
            new TabItem(AppContext.getApplication().getString(R.string.car_finance)
                    , AppCompatResources.getDrawable(AppContext.getApplication(), R.drawable.selector_loan), CarFinanceFragment.class),
            new TabItem(AppContext.getApplication().getString(R.string.mine)
                    , AppCompatResources.getDrawable(AppContext.getApplication(), R.drawable.selector_mine), MineFragment.class),
            new TabItem(AppContext.getApplication().getString(R.string.freight_loan)
                    , AppCompatResources.getDrawable(AppContext.getApplication(), R.drawable.selector_freight), FreightLoadFragment.class)
    };

    /**
     * Paired with TAB_ITEMS by position to look up each tab's fragment in handleIntent; its length
     * bounds those loops, so it must not outgrow TAB_ITEMS.
     */
    private static final int[] FRAGMENT_INDEXES = {0, 1, 2, 3};

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this, and FLAG_ACTIVITY_CLEAR_TOP
     * finishes activities above an existing MainActivity in its task.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_main);

        // Must follow setContentView so bottomNavigation can be found; initTabs and the listener
        // below need it.
        ButterKnife.bind(this);

        initTabs();
        // Added after initTabs, so the first tab's automatic selection while tabs are added
        // switches no fragment; from here on every selection goes through switchFragment.
        bottomNavigation.addOnTabSelectedListener(this);

        // May switch and select a tab itself; the switch below then asks again for the same
        // position, which switchFragment ignores.
        handleIntent(getIntent());

        // Defaults to 0 (home); the value must be 0 to 3 or getTabAt returns null.
        int tabPosition = getIntent().getIntExtra("tabPosition", 0);
        // The tag holds the fragment class set in initTabs; for example tabPosition 3 yields
        // FreightLoadFragment with index 3.
        switchFragment(((Class<? extends Fragment>) bottomNavigation.getTabAt(tabPosition).getTag()), tabPosition);

        Beta.checkUpgrade(false, false);
        if (SessionManager.getInstance().isLoggedIn()) {
            // Only onError is overridden, and it ignores failures; other results are left to
            // ResponseObserver itself.
            UserApi.getUserInfo().subscribe(new ResponseObserver<UserInfo>() {
                @Override
                public void onError(String msg) {
                }
            });
        }

        //注册eventbus监听
        EventBus.getInstance().addListener("logout",this);
        // Each name registered here is removed in onDestroy; the two lists must stay paired or the
        // bus keeps a reference to a destroyed activity.
        EventBus.getInstance().addListener("idcardNeedFill",this);
        EventBus.getInstance().addListener("idcardFillSuccess",this);
        EventBus.getInstance().addListener("advanceClearNeedHandle",this);
        EventBus.getInstance().addListener("advanceClearHandleSuccess",this);
        EventBus.getInstance().addListener("clearAdvanceApply",this);

    }

    /**
     * Adds one tab per TAB_ITEMS entry in array order, so tab position equals array index. Each
     * tab's tag carries the fragment class that onTabSelected and the tabPosition code read back.
     * The bottom_navi_tab_item layout must contain tabName and tabIcon, and iv_red_point for the
     * red dot methods.
     */
    private void initTabs() {
        for (TabItem tabItem : TAB_ITEMS) {
            TabLayout.Tab tab = bottomNavigation.newTab().setTag(tabItem.fragmentClass);
            tab.setCustomView(R.layout.bottom_navi_tab_item);
            View customView = tab.getCustomView();
            TextView label = (TextView) customView.findViewById(R.id.tabName);
            ImageView icon = (ImageView) customView.findViewById(R.id.tabIcon);
            label.setText(tabItem.text);
            icon.setImageDrawable(tabItem.icon);
            bottomNavigation.addTab(tab);
        }

    }

    /**
     * index goes to FragmentSwitcher with the class; handleIntent later finds tab fragments with
     * the same class and index, so both must agree.
     */
    private void switchFragment(Class clazz, int index) {
        XLog.d("switchFragment: clazz=%s, index=%d", clazz, index);
        // Already shown: hiding and showing it again would call onHiddenChanged before its view exists.
        if (currentFragment != null && currentFragment.getClass() == clazz) return;

        // The returned fragment becomes the current one passed in on the next switch.
        currentFragment = FragmentSwitcher.switchFragment(this, mFragmentManager, currentFragment, R.id.container, clazz, index);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both user taps and select() calls land here; the tab position doubles as the fragment
        // index.
        int pos = tab.getPosition();
        switchFragment((Class<? extends Fragment>) tab.getTag(), pos);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the tab already shown does nothing, not even a refresh.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * getIntent() still returns the launch intent after this, so only the new intent's extras are
     * handled here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Unlike onCreate, the default is -1, so an intent without the extra leaves the current
        // tab alone.
        int tabPosition = intent.getIntExtra("tabPosition", -1);
        if (-1 != tabPosition) {
            switchFragment((Class<? extends Fragment>) bottomNavigation.getTabAt(tabPosition).getTag(), tabPosition);
            // Keeps the tab bar in step with the switch. If the tab was not selected yet, this
            // fires onTabSelected, which asks for the same fragment again.
            bottomNavigation.getTabAt(tabPosition).select();
        }

        // 0 opens login and notifies logout, 1 notifies login, 2 refreshes the home page's user
        // info, 3 opens the push dialog; other values do nothing.
        int action = intent.getIntExtra("action", -1);
        if (-1 != action) {
            switch (action) {
                case 0: {
                    openActivity(LoginActivity.class);
                    for (int i = 0; i < FRAGMENT_INDEXES.length; i++) {
                        // The null check skips tabs with no fragment found; fragments not
                        // implementing LoginStateListener are skipped too.
                        Fragment fragment = FragmentSwitcher.findFragment(getSupportFragmentManager(), TAB_ITEMS[i].fragmentClass, FRAGMENT_INDEXES[i]);
                        if (null != fragment && fragment instanceof LoginStateListener
                                && fragment.isAdded() && !fragment.isDetached()) {
                            ((LoginStateListener) fragment).onLogout();
                        }
                    }
                    break;
                }
                case 1: {
                    for (int i = 0; i < FRAGMENT_INDEXES.length; i++) {
                        Fragment fragment = FragmentSwitcher.findFragment(getSupportFragmentManager(), TAB_ITEMS[i].fragmentClass, FRAGMENT_INDEXES[i]);
                        if (null != fragment && fragment instanceof LoginStateListener
                                && fragment.isAdded() && !fragment.isDetached()) {
                            ((LoginStateListener) fragment).onLogin();
                        }
                    }
                    break;
                }
                case 2: {
                    // Looked up with index 0, matching the home tab's position in TAB_ITEMS.
                    HomePageFragment fragment = (HomePageFragment) FragmentSwitcher.findFragment(getSupportFragmentManager(), HomePageFragment.class, 0);
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.refreshUserInfo();
                    }
                    break;
                }
                case 3: {
                    Bundle extras = intent.getExtras();
                    // All extras, including tabPosition and action, are handed to the dialog
                    // activity.
                    PushNotifyShowDialogActivity.start(this, extras);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onEvent(String eventName, Object data) {
        XLog.d("eventName: %s, data: %s", eventName, data);
        if ("logout".equals(eventName)){
            setRedPointVisible(false);
        }else if ("idcardNeedFill".equals(eventName)){
            updateRedPointTag("idcardFill", true);
        }else if ("idcardFillSuccess".equals(eventName)){
            updateRedPointTag("idcardFill", false);
        }else if ("advanceClearNeedHandle".equals(eventName)){
            updateRedPointTag((String)data, true);
        }else if ("advanceClearHandleSuccess".equals(eventName)){
            updateRedPointTag((String)data, false);
        }else if ("clearAdvanceApply".equals(eventName)) {
            clearRedPointTags();
        }
    }

    /**
     * Clears the tag list as well as the visibility, so the next updateRedPointTag starts from a
     * fresh list; here it is only called with false.
     */
    private void setRedPointVisible(boolean visible){
        View customView = bottomNavigation.getTabAt(1).getCustomView();
        View redPoint = customView.findViewById(R.id.iv_red_point);
        redPoint.setTag(null);
        redPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The tag list on the dot view is the only record of pending items. Adding ignores duplicates,
     * and removing an absent key changes nothing. The dot shows while the list is non-empty; for
     * example a remove on an untagged dot stores an empty list and hides it.
     */
    private void updateRedPointTag(String tag, boolean add) {
        View customView = bottomNavigation.getTabAt(1).getCustomView();
        View redPoint = customView.findViewById(R.id.iv_red_point);
        Object tagObject = redPoint.getTag();
        List<String> tags;
        if (tagObject == null) {
            tags = new ArrayList<>();
            if (add) {
                tags.add(tag);
            }
        } else {
            // The stored list is changed in place and set back as the tag.
            tags = (List<String>) tagObject;
            if (add) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            } else {
                tags.remove(tag);
            }
        }
        redPoint.setTag(tags);
        redPoint.setVisibility(!tags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops every advance clear key but keeps idcardFill if present, which only idcardFillSuccess
     * or logout remove. The list is cleared in place, so the tag keeps the same list object.
     */
    private void clearRedPointTags(){
        View customView = bottomNavigation.getTabAt(1).getCustomView();
        View redPoint = customView.findViewById(R.id.iv_red_point);
        Object tagObject = redPoint.getTag();
        List<String> tags = null;
        if (tagObject != null){
            tags = (List<String>) tagObject;
            if (tags.contains("idcardFill")) {
                tags.clear();
                tags.add("idcardFill");
            } else {
                tags.clear();
            }
        }
        redPoint.setVisibility(CollectionUtils.isEmpty(tags) ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds one tab's label, icon and fragment class; the icons are loaded once when the class
     * loads and the same drawables serve every MainActivity instance.
     */
    private static class TabItem {
        String text;
        Drawable icon;
        Class<? extends Fragment> fragmentClass;

        TabItem(String text, Drawable icon, Class<? extends Fragment> fragmentClass) {
            this.text = text;
            this.icon = icon;
            this.fragmentClass = fragmentClass;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册eventbus监听
        EventBus.getInstance().removeListener("logout",this);
        EventBus.getInstance().removeListener("idcardNeedFill",this);
        EventBus.getInstance().removeListener("idcardFillSuccess",this);
        EventBus.getInstance().removeListener("advanceClearNeedHandle",this);
        EventBus.getInstance().removeListener("advanceClearHandleSuccess",this);
        EventBus.getInstance().removeListener("clearAdvanceApply",this);
    }
}
