/*
 * Home screen with three pages in a root ViewPager driven by a tab strip: bookshelf (0), bookstore
 * (1) and discovery (2). A sliding side menu holds the user info view. onCreate runs initData
 * (EventBus registration, popup manager, login sync, pending uploads) and then initViews (views,
 * sliding menu, adapter, fragments). It then starts the shelf backup, the shelf init and the
 * borrow-card fetch, and selects the first page. Page selection flows from the tab strip into
 * handlePageSelected; once scrolling settles, the adapter's onPageShow and onPageHide are called.
 * Outside requests arrive through three EventBus subscribers and through launch intents.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.config.StartupManager;
import com.tallatix.android.common.net.BookshelfHelper;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.net.client.service.BorrowCardRequest;
import com.tallatix.android.common.net.client.service.UserPrefsRequest;
import com.tallatix.android.common.popup.dialog.BookStoreGuideDialog;
import com.tallatix.android.common.popup.dialog.BookshelfGuideDialog;
import com.tallatix.android.common.popup.dialog.LoginGuideDialog;
import com.tallatix.android.common.popup.dialog.NewUserPrivilegeDialog;
import com.tallatix.android.common.popup.dialog.NumberDialog;
import com.tallatix.android.common.popup.dialog.OpenPushDialog;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.CacheUtil;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ReaderLauncher;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.view.bookstore.StoreFragment;
import com.tallatix.android.view.bookstore.widget.TDMainRootViewPager;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.customControls.UserInfoView;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;
import com.tallatix.android.view.customControls.slidingLayer.view.SlidingFragmentActivity;
import com.tallatix.android.view.homepage.adapter.MainPagerAdapter;
import com.tallatix.android.view.homepage.controller.BookShelfController;
import com.tallatix.android.view.homepage.fragment.BookShelfFragment;
import com.tallatix.android.view.homepage.fragment.BookStoreFragment;
import com.tallatix.android.view.homepage.fragment.DiscoveryFragment;
import com.tallatix.android.view.popup.PopupManager;

import java.util.LinkedList;

import network.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the tab strip's page-change listener, the click handler for the toolbar and shelf
 * management views, and the UserInfoView.Callback for share, badge and number-dialog requests from
 * the side menu.
 */
public class TDMainActivity extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, UserInfoView.Callback {
    /**
     * 上次点击时间
     */
    private long lastTitleClickTime;

    /**
     * 是否第一次启动APP
     */
    public static boolean isFirstLaunch = true;

    /**
     * onCreate clears isActive and isFirstLaunch, and onDestroy sets both back to true. Both
     * static flags are therefore false only between those two calls.
     */
    public static boolean isActive = true;

    /**
     * 放入Fragment的集合
     */
    private LinkedList<Fragment> fragments;

    /**
     * 书架Fragment
     */
    private BookShelfFragment bookShelfFragment;

    /**
     * 书城Fragment
     */
    private BookStoreFragment bookStoreFragment;

    /**
     * 发现页
     */
    private DiscoveryFragment discoveryFragment;

    @Override
    public void onCreate(Bundle bundle) {
        setUseDefaultTransition(false);
        super.onCreate(bundle);
        setContentView(R.layout.td_main_layout);
        isFirstLaunch = isActive = false;
        // initData must run before initViews. It creates popupManager, whose init() initViews
        // calls, and the fragments list, which initFragments fills.
        initData();
        initViews();
        backupBookShelf();
        new BookshelfHelper().initBookShelf(this);
        fetchBorrowCardInfo();
        // Needs rootViewPager and a pagerAdapter that already holds its fragments, so it has to
        // follow initViews.
        initPages();
        // The rest of startup runs on a separate plain thread.
        new Thread(new InitTask(this)).start();
    }

    private void checkOldUserGuide() {
        // Acts only while the pager shows its default page. It clears the popup queue before
        // asking BookshelfHelper to run the old-user check.
        if (rootViewPager.getCurrentItem() == rootViewPager.getDefaultItem()) {
            popupManager.reset();
            new BookshelfHelper().checkOldUser(this, true);
        }
    }

    private void showBookShelfGuide() {
        popupManager.show(new BookshelfGuideDialog(this, ""));
    }

    private void showBookStoreGuide() {
        popupManager.show(new BookStoreGuideDialog(this, ""));
    }

    /**
     * Cleared on the first onResume, which also zeroes lastActiveTime and posts the event that
     * closes the loading activity.
     */
    private boolean firstResume = true;

    private MainPagerAdapter pagerAdapter;

    /**
     * 主页ROOT
     */
    TDMainRootViewPager rootViewPager;


    /**
     * 切换到书城
     */
    public void switchToBookStore() {
        // Acts only from the shelf page. lastActiveTime is stamped when the shelf has changed or
        // has never been stamped; then the pager moves to page 1.
        if (rootViewPager.isBookShelfPage()) {
            if (bookShelfFragment.hasChanged() || lastActiveTime == 0) {
                lastActiveTime = System.currentTimeMillis();
            }
            rootViewPager.setCurrentItem(1);
        }
    }

    public void openBrowser(String url) {
        try {
            // Kept in a field so that a launch from the shelf page is tracked by
            // hasPendingBrowser. If startActivity throws, pendingIntent stays set, and the next
            // switch to the bookstore page starts it again in handlePageSelected.
            pendingIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(MainBrowserActivity.EXTRA_URL, url);
            // The URL is put in a Bundle, stored under the browser class's fully qualified name as
            // the extra key.
            pendingIntent.putExtra(MainBrowserActivity.class.getName(),
                    bundle);
            pendingIntent.setClass(this, MainBrowserActivity.class);
            if (rootViewPager != null && rootViewPager.isBookShelfPage()) {
                hasPendingBrowser = true;
                // Leaves shelf edit mode before the browser opens over the shelf.
                if (bookShelfFragment.getController().isEditMode()) {
                    bookShelfFragment.getController().exitEditMode();
                }
            }
            startActivity(pendingIntent);
            pendingIntent = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openBrowserWithTitle(String url, String title) {
        try {
            pendingIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(MainBrowserActivity.EXTRA_URL, url);
            pendingIntent.putExtra(MainBrowserActivity.class.getName(),
                    bundle);
            // The title goes under the extra key "tilte"; the browser side must read that exact
            // key.
            pendingIntent.putExtra("tilte", title);
            pendingIntent.setClass(this, MainBrowserActivity.class);
            startActivity(pendingIntent);
            pendingIntent = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外篇书架 & 书城
     */
    private TaduTabStrip tabStrip;

    /**
     * 用户登录头像
     */
    ImageView userAvatarView;

    /**
     * 小红点
     */
    private View userAvatarBadge;

    /**
     * 搜索按钮
     */
    private ImageView toolbarSearchView;

    /**
     * 书架批量管理
     */
    private View bookManagementLayout;

    /**
     * 书架批量管理全选（取消）
     */
    private TextView checkAllView;


    private TextView completeView;


    /**
     * Page index taken from rootViewPager.getDefaultItem() in initPages.
     */
    private int initialPage;

    /**
     * Index of the settled page; updated only when scrolling returns to idle, and compared with
     * previousPage there.
     */
    private int currentPage;

    /**
     * Set by openBrowser when launching from the shelf page; checked and cleared when the
     * bookstore page is selected.
     */
    private boolean hasPendingBrowser = false;
    /**
     * Last ViewPager scroll state; onBackPressed acts only while this is SCROLL_STATE_IDLE (0).
     */
    private int scrollState = 0;

    /*
     推送
     */
    private JPluginPlatformInterface pluginInterface;

    private void initSlidingMenu() {
        slidingMenu = getSlidingMenu();
        // slidingOffset is 295dp converted to pixels, truncated to int for the menu width.
        slidingMenu.setMenuWidth((int) slidingOffset);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setTouchModeBehind(1);
        slidingMenu.setFadeDegree(0.6f);
        slidingMenu.setOnOpenListener(new SlidingMenuOpenListener(this));
        slidingMenu.setOnCloseListener(new SlidingMenuCloseListener(this));
        slidingMenu.setOnStateListener(new SlidingMenuStateListener(this));
        slidingMenu.setOnDrawerListener(new SlidingMenuDrawerListener(this));
    }

    private SlidingMenu slidingMenu;

    private View floatLayer;

    /**
     * 主页ROOT
     */
    View mainLayout;

    /**
     * 遮罩层
     */
    View maskView;
    /**
     * 0 until handleIntent first runs, which sets it to 1. After that the sticky Intent subscriber
     * ignores further intents.
     */
    int intentHandled = 0;

    public int getUserInfoStatus() {
        // -1 signals that the user info view has not been built yet.
        return userInfoView == null ? -1 : userInfoView.getStatus();
    }


    public void checkOpenPushDialog() {
        // 提示是否打开推送服务
        boolean isShow = PreferenceUtil.getBoolean("is_show_open_push_dialog", false);
        // 当前是否可以弹出提示
        boolean isRunningActiviy = popupManager.canShow();
        // Both conditions must hold: the stored preference asks for the prompt, and popupManager
        // reports that a dialog may be shown now.
        if (isShow && isRunningActiviy) {
            popupManager.show(new OpenPushDialog(this, ""));
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Back presses made while the pager is still scrolling are ignored. Otherwise each press
        // undoes one thing, in this order: the shelf menu window, anything the shelf fragment
        // handles itself, shelf edit mode, and finally the app exit.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            BookShelfController controller = this.getBookShelfController();
            if (controller.getMenuWindow().isShowing()) {
                controller.getMenuWindow().dismiss();
                return;
            }

            if (bookShelfFragment != null && bookShelfFragment.handleBackPressed()) {
                return;
            }

            if (controller.isEditMode()) {
                controller.setEditMode(false);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Exit needs two presses within 2000 ms. A press at 10000 shows the toast and records
            // 10000. A press at 11500 (gap 1500) backs up the shelf and exits. A press at 12500
            // (gap 2500) would only show the toast again.
            if (currentTime - lastBackPressTime >= 2000) {
                String content = ToastUtil.formatString(R.string.exit_message, new Object[]{ToastUtil.getResString(R.string.app_name)});
                ToastUtil.showToast(content, false);
                lastBackPressTime = currentTime;
            } else {
                backupBookShelf();
                StatisticsUtil.onEvent("Exit");
                ReaderLauncher.exitApp(this);

            }
        }
    }

    /**
     * Queues and shows the home-screen dialogs; it is created in initData and initialised at the
     * end of initViews.
     */
    PopupManager popupManager;
    UserInfoView userInfoView;

    @Override
    public void shareFinish(int type) {
        // Share results are passed only to the bookstore fragment.
        if (bookStoreFragment != null) {
            bookStoreFragment.onShareFinish(type);
        }
    }

    /**
     * Delivered on the main thread; each known string triggers one action, and unknown strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (TextUtils.equals("event_update_refresh_pensoncenter", type)) {
            // Only marks the user info for refresh; the refresh happens on a later onResume, and
            // only if the side menu is open then.
            needsRefresh = true;
        } else if (TextUtils.equals("event_hide_task_new_icon", type)) {
            userInfoView.setNewIcon(false, R.drawable.task_new);
        } else if (TextUtils.equals("event_td_main_refresh", type)) {
            refreshData();
        } else if (TextUtils.equals("event_back_up_book_shelf", type)) {
            backupBookShelf();
        } else if (TextUtils.equals("event_reset_user_info_data", type)) {
            refreshUserInfo();
        } else if (TextUtils.equals("event_switch_bookstore", type)) {
            switchToBookStore();

        } else if (TextUtils.equals("event_main_bookshelfview_refresh", type)) {
            getBookShelfFragment().refreshView();
        } else if (TextUtils.equals("event_show_newuserprivilege_resule_dialog", type)) {
            popupManager.show(new NewUserPrivilegeDialog(this, false));
        } else if (TextUtils.equals("event_show_newuserprivilege_resule_dialog_reg", type)) {
            popupManager.show(new NewUserPrivilegeDialog(this, true));
        } else if (TextUtils.equals("event_register_success_upload_readingprefandage", type)) {
            uploadUserPrefs();
        } else if (TextUtils.equals("execute_check_old_user_method", type)) {
            checkOldUserGuide();
        } else if (TextUtils.equals("event_pop_main_page_next_action", type)) {
            popupManager.showNext();
        } else if (TextUtils.equals("event_td_main_get_pop_message", type)) {
            popupManager.fetchPopMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Id 4097 opens the message text as a browser URL, 20481 loads it as the avatar URL, and
        // 65537 opens the tab given by arg1. Other ids are ignored.
        if (eventMessage.getId() == 4097) {
            openBrowser(eventMessage.getMsg());
        } else if (eventMessage.getId() == 20481) {
            loadAvatar(eventMessage.getMsg());
        } else if (eventMessage.getId() == 65537) {
            openTab(eventMessage.getArg1());
        }
    }

    /**
     * Because it is sticky, an Intent posted before registration is still delivered. It is removed
     * after handling so it is not delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(Intent intent) {
        // Skipped once any earlier handleIntent call, from onAttachedToWindow or onNewIntent, has
        // set intentHandled.
        if (intent != null && intentHandled == 0) {
            Log.e("xxx", "eventBus");
            handleIntent(intent);
            EventBus.getDefault().removeStickyEvent(intent);
        }
    }

    public void openTab(int page) {
        // Closes the side menu first so the chosen page is visible.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        }
        setCurrentPage(page);
    }

    /**
     * 设定显示那个页面
     *
     * @param page 页面
     */
    public synchronized void setCurrentPage(int page) {
        switchPage(page, false);
    }

    public synchronized void switchPage(int page, boolean b) {
        // Calls setCurrentItem only when the pager is not already on the requested page. Page 0
        // stamps lastActiveTime the same way switchToBookStore does. Values other than 0, 1 and 2
        // do nothing.
        if (page == 0) {
            if (!rootViewPager.isBookShelfPage()) {
                if (bookShelfFragment.hasChanged() || lastActiveTime == 0) {
                    lastActiveTime = System.currentTimeMillis();
                }
                rootViewPager.setCurrentItem(page);
            }
        } else if (page == 1) {
            if (!rootViewPager.isBookStorePage()) {
                rootViewPager.setCurrentItem(page);
            }
        } else if (page == 2) {
            if (!rootViewPager.isDiscoveryPage()) {
                rootViewPager.setCurrentItem(page);
            }
        }
    }

    private Intent pendingIntent = null;

    /*
     超时时间 一小时
     */
    private final long sessionTimeout = 1000 * 60 * 60;
    /**
     * Width of the side menu, in pixels, for 295dp on this device.
     */
    final float slidingOffset = ToastUtil.dip2px(295.0F);

    /**
     * 0 means unset. It is stamped when the shelf is left or the activity stops on the shelf,
     * zeroed on first resume and after a session timeout, and compared in onNewIntent.
     */
    private long lastActiveTime = 0;

    private void saveLastActiveTime() {
        // Stamps the time only if none is set and the shelf is showing, so an earlier stamp is
        // kept.
        if (lastActiveTime == 0 && rootViewPager.isBookShelfPage()) {
            lastActiveTime = System.currentTimeMillis();
        }
        // The shared temporary cache is emptied every time the activity stops.
        ApplicationData.getTempCache().clear();
    }


    public void showFloatLayer(boolean enable) {
        // With enable true, the float layer shows and both the check-all and complete buttons
        // become invisible, still taking their space. With enable false, the layer is gone and
        // both buttons are visible.
        floatLayer.setVisibility(enable ? View.VISIBLE : View.GONE);
        checkAllView.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        completeView.setVisibility(!enable ? View.VISIBLE : View.INVISIBLE);
    }

    public BookShelfController getBookShelfController() {
        return bookShelfFragment.getController();
    }

    public BookShelfFragment getBookShelfFragment() {
        return bookShelfFragment;
    }

    /**
     * 退出批量管理模式
     */
    public void exitManagementMode() {
        // Undoes enterManagementMode: side menu swipes return, the management bar hides and search
        // comes back.
        setSlidingEnabled(true);
        bookManagementLayout.setVisibility(View.GONE);
        toolbarSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * 进入批量管理模式
     */
    public void enterManagementMode() {
        // The check-all label is reset to its select-all text each time the mode starts, matching
        // the toggle in onClick.
        setSlidingEnabled(false);
        bookManagementLayout.setVisibility(View.VISIBLE);
        checkAllView.setText("全选");
        toolbarSearchView.setVisibility(View.GONE);
    }

    /**
     * 页面切换后的处理
     * 0：书架
     * 1：书城
     * 2：发现
     *
     * @param status 页面
     */
    public void handlePageSelected(int status) {
        // Index 0 is the shelf, 1 the store and 2 discovery. Only the shelf page re-enables the
        // side menu; the other two disable it.
        if (status == 0) {
            StatisticsUtil.onEvent("bookshelf_click");
            if (!PreferenceUtil.getBoolean("isShowBookShelfGuide", false)) {
                showBookShelfGuide();
            }
            setSlidingEnabled(true);
            long currentTime = System.currentTimeMillis();
            // Shelf books are refreshed at most once an hour. With a stored time of 1,000,000 and
            // a current time of 4,700,000, the gap of 3,700,000 exceeds 3,600,000, so books update
            // and the current time is stored. The default 0 makes the first visit always update.
            if (currentTime - PreferenceUtil.getLong("bookshelf_update_time", 0L) > 60 * 60 * 1000) {
                bookShelfFragment.updateBooks();
                PreferenceUtil.putLong("bookshelf_update_time", currentTime);
            }
        } else if (status == 1) {
            StatisticsUtil.onEvent("bookstore_click");
            if (!PreferenceUtil.getBoolean("isShowBookStoreGuide", false)) {
                showBookStoreGuide();
            }
            // While "guidToLogin" is on (default true), the login prompt shows in two cases.
            // Either no cached user exists and the "isLoginState" preference is false, or a cached
            // user exists but is not logged in.
            if (PreferenceUtil.getBoolean("guidToLogin", true)) {
                UserInfoModel user = (UserInfoModel) CacheUtil.readObject(CacheKeys.USER_INFO_DIR, "user_info_tag", UserInfoModel.class);
                if (user == null) {
                    if (!PreferenceUtil.getBoolean("isLoginState", false)) {
                        popupManager.show(new LoginGuideDialog(this));
                    }
                } else {
                    if (!user.isLogin()) {
                        popupManager.show(new LoginGuideDialog(this));
                    }
                }
            }
            // Starts a browser intent that openBrowser left behind, then clears both markers so it
            // starts only once.
            if (hasPendingBrowser && pendingIntent != null) {
                startActivity(pendingIntent);
                hasPendingBrowser = false;
                pendingIntent = null;
            }
            setSlidingEnabled(false);
        } else if (status == 2) {
            StatisticsUtil.onEvent("discovery_click");
            // Records today's date under the discovery key each time that page is selected.
            PreferenceUtil.saveString(PreferenceUtil.buildKey(PreferenceUtil.KEY_DISCOVERY_DATE), ToastUtil.getCurrentDate());
            setSlidingEnabled(false);
        }
    }

    public StoreFragment getStoreFragment() {
        return null;
    }

    /**
     * Refreshes every data source the home screen shows. The user info is refreshed and the web
     * cache cleared first. Open browser, search, download and purchase screens are then told
     * through EventBus to refresh. After that the three pages reload, and the borrow-card info is
     * fetched again.
     */
    public void refreshData() {
        // 刷新用户信息及各种服务器端提供的数据
        userInfoView.refresh();
        TDWebView.clearCache();
        try {
            EventBus.getDefault().post("event_main_browser_refresh");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post("event_pop_browser_refresh");
        EventBus.getDefault().post("event_search_book_refresh");
        EventBus.getDefault().post("event_batchdownload_refresh");
        EventBus.getDefault().post("event_refresh_wholebookbuy");
        // In edit mode the shelf only leaves edit mode; its view is refreshed only when it was not
        // editing.
        if (getBookShelfController().isEditMode()) {
            getBookShelfController().setEditMode(false);
        } else {
            getBookShelfFragment().refreshView();
        }

        bookStoreFragment.refresh();
        discoveryFragment.refresh();

        fetchBorrowCardInfo();
    }

    public void refreshUserInfo() {
        userInfoView.refresh();
    }

    @Override
    public void updateExtraDayNight(boolean isDay) {
        super.updateExtraDayNight(isDay);
        userInfoView.updateDayNight(isDay);
    }

    @Override
    public void showNumberDialog(String number) {
        // The number must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException and no dialog is shown.
        popupManager.show(new NumberDialog(this, Integer.valueOf(number)));
    }

    private void initData() {


        // 新用户浏览器引导
        if (PreferenceUtil.getBoolean("is_show_new_user_browser_guide", false)) {
            // The new-user guide opens once; the flag is cleared right after so later launches
            // skip it.
            openPopBrowserForcedClose(ToastUtil.getFullUrl(CacheKeys.NEW_USER_GUIDE_URL));
            PreferenceUtil.putBoolean("is_show_new_user_browser_guide", false);
        }

        // 真实高度
        PreferenceUtil.putInt("real_activity_height", ToastUtil.getActivityHeight(this));

        if (getResources().getBoolean(R.bool.isTingyunOpen)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (PreferenceUtil.getBoolean("is_tingyun_open", true)) {

                }
            }
        }
        // Stores the book-bar address from resources with the common request parameters appended.
        ApplicationData.instance.getSettings().setBookBarAddress(ToastUtil.appendCommonParams(ToastUtil.getResString(R.string.bookBarAddress)));
        // 设置Theme
        setComeFromFullscreenTheme();
        // 注册EventBus
        EventBus.getDefault().register(this);

        // Created before initViews runs, because initViews ends by calling popupManager.init().
        popupManager = new PopupManager(this, userInfoView);
        syncLoginInfo();
        StartupManager.INSTANCE.check(false, true);
        // 上传书籍更新信息
        String uploadStatus = PreferenceUtil.getString("uploadBookUpdateInfo");
        // An empty status means nothing is pending. Any other value than "success" triggers a new
        // upload of book update info.
        if (uploadStatus.length() > 0) {
            if (!"success".equals(uploadStatus)) {
                new BookshelfHelper().uploadBookUpdateInfo(this);
            }
        }
        ReaderLauncher.setUser(ApplicationData.instance.getUserManager().getUserInfo().getUsername());

        pluginInterface = new JPluginPlatformInterface(getApplicationContext());
        // 意见反馈
        FeedbackAPI.addLeaveCallback(new FeedbackLeaveCallback(this));
        // 初始化Fragment集合
        fragments = new LinkedList<>();

        // New users get their reading preference and age reported at startup; the same upload runs
        // again on the registration-success event.
        if (ApplicationData.instance.getUserManager().isNewUser()) {
            uploadUserPrefs();
        }

        popupManager.fetchPopMessages();
    }

    /**
     * 上报阅读偏好和年龄
     */
    private void uploadUserPrefs() {
        // Sends 0 for both reading preference and age; the result is handled by
        // UploadPrefsCallback.
        new ApiClientBuilder().setParams(null).create(UserPrefsRequest.class).uploadReadingPref(0, 0).enqueue(new UploadPrefsCallback(this));
    }


    private void initViews() {
        setBehindContentView(R.layout.td_main_user_info_layout);
        View userAvatarLayout = findViewById(R.id.layout_user_avatar);
        bookManagementLayout = findViewById(R.id.layout_book_management);
        floatLayer = findViewById(R.id.float_layer);
        maskView = findViewById(R.id.mask);
        toolbarSearchView = (ImageView) findViewById(R.id.toolbar_search);
        checkAllView = (TextView) findViewById(R.id.book_management_check_all);
        mainLayout = findViewById(R.id.main_layout);
        RelativeLayout titleLayout = (RelativeLayout) (findViewById(R.id.td_mian_title));

        completeView = (TextView) findViewById(R.id.book_management_complete);
        tabStrip = (TaduTabStrip) findViewById(R.id.tab_strip);
        userAvatarBadge = findViewById(R.id.user_avatar_badge);

        rootViewPager = (TDMainRootViewPager) findViewById(R.id.root_layout);
        userAvatarView = (ImageView) findViewById(R.id.user_avatar);
        userInfoView = new UserInfoView(this, this, findViewById(R.id.user_info_root));
        initSlidingMenu();
        // The user info view gets its own EventBus registration, separate from the activity's;
        // onDestroy removes both.
        EventBus.getDefault().register(userInfoView);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        rootViewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive while others are shown.
        rootViewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(rootViewPager);
        loadAvatar(userInfoView.getAvatarUrl());
        initFragments();

        toolbarSearchView.setOnClickListener(this);
        userAvatarLayout.setOnClickListener(this);
        checkAllView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        floatLayer.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        tabStrip.setOnPageChangeListener(this);
        popupManager.init();
    }

    private void initFragments() {
        bookShelfFragment = (BookShelfFragment) BookShelfFragment.newInstance();
        bookStoreFragment = (BookStoreFragment) BookStoreFragment.newInstance();
        discoveryFragment = (DiscoveryFragment) DiscoveryFragment.newInstance();
        fragments.add(bookShelfFragment);
        fragments.add(bookStoreFragment);
        fragments.add(discoveryFragment);
        pagerAdapter.setFragments(fragments);
    }

    private void initPages() {
        // The start page comes from the pager's default item. Pages 0 and 1 show their first-use
        // guide, or run the old-user check once the guide has been seen. Page 1 also disables the
        // side menu, and page 2 needs nothing extra.
        initialPage = rootViewPager.getDefaultItem();
        rootViewPager.setCurrentItem(initialPage);
        // The start page gets onPageShow here, because onPageScrollStateChanged calls it only when
        // scrolling settles on a different page.
        pagerAdapter.getPage(initialPage).onPageShow();
        switch (initialPage) {
            case 0:
                boolean isSet = PreferenceUtil.getBoolean("isShowBookShelfGuide", false);
                if (isSet) {
                    checkOldUserGuide();
                } else {
                    showBookShelfGuide();
                }
                break;
            case 1:
                isSet = PreferenceUtil.getBoolean("isShowBookStoreGuide", false);
                if (isSet) {
                    checkOldUserGuide();
                } else {
                    showBookStoreGuide();
                }
                setSlidingEnabled(false);
                break;
        }
        currentPage = initialPage;
    }

    private void loadAvatar(String url) {
        // Avatar events that arrive before the view is found are ignored.
        if (userAvatarView == null) {
            return;
        }
        com.bumptech.glide.Glide.with(this).load(url).asBitmap().placeholder(R.drawable.user_icon).dontAnimate().into(new AvatarLoadListener(this));
    }

    private boolean needsRefresh;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is passed on to the push plugin.
        if (requestCode == 10001) {
            pluginInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void syncLoginInfo() {
        try {
            new BookshelfHelper().syncLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop, stamping the shelf time and clearing the temporary cache before
        // the push plugin stops.
        saveLastActiveTime();
        pluginInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(userInfoView);
        EventBus.getDefault().unregister(this);
        // Restores both static flags so the next instance is seen as a first launch.
        isFirstLaunch = isActive = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post("event_share_closspd");
        // Runs once per activity instance: it clears the session stamp and closes the loading
        // screen.
        if (firstResume) {
            firstResume = false;
            this.lastActiveTime = 0;
            EventBus.getDefault().post("event_close_loading_activity");
        }
        // The push prompt is considered only on the default page and while the side menu is
        // closed.
        if (rootViewPager.getCurrentItem() == rootViewPager.getDefaultItem() && !slidingMenu.isMenuShowing()) {
            checkOpenPushDialog();
        }
        // A refresh requested by event is applied only when the side menu is open at resume, and
        // the request is then cleared.
        if (slidingMenu.isMenuShowing()) {
            userInfoView.update(needsRefresh);
            needsRefresh = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        handlePageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Page show and hide callbacks fire only when scrolling settles. Swiping from page 0 to 1
        // gives previous 0 and current 1, so page 1 gets onPageShow before page 0 gets onPageHide.
        // Settling back on the same page fires neither.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            rootViewPager.updateCurrentItem(rootViewPager.getCurrentItem());
            rootViewPager.updatePageState();

            previousPage = currentPage;
            currentPage = rootViewPager.getCurrentItem();
            if (previousPage != currentPage) {
                pagerAdapter.getPage(currentPage).onPageShow();
                pagerAdapter.getPage(previousPage).onPageHide();

            }
        }
    }

    private int previousPage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.td_mian_title:
                try {
                    long currentTime = ToastUtil.getCurrentTime();
                    long time = currentTime - lastTitleClickTime;
                    // Two title taps less than 300 ms apart count as a double tap. Taps at 5000
                    // and 5200 (gap 200) scroll the store or discovery page to the top; on the
                    // shelf page only the stat is logged.
                    if (time < 300) {
                        StatisticsUtil.onEvent("bookstore_DoubleClickTitlebar");
                        if (rootViewPager.isBookStorePage()) {
                            bookStoreFragment.scrollToTop();
                        } else if (rootViewPager.isDiscoveryPage()) {
                            discoveryFragment.scrollToTop();
                        }
                    }
                    lastTitleClickTime = currentTime;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_user_avatar:
                slidingMenu.toggle();
                break;
            case R.id.toolbar_search:
                if (rootViewPager.isBookShelfPage()) {
                    StatisticsUtil.onEvent("bookshelf_search");
                } else if (rootViewPager.isBookStorePage()) {
                    StatisticsUtil.onEvent("bookstore_search");
                }
                startActivity(new Intent(this, SearchBookActiviy.class));
                break;

            case R.id.book_management_check_all:
                // The button's own label holds the toggle state. "取消" means everything is
                // selected, so a tap clears the selection; any other label selects all.
                if (TextUtils.equals(checkAllView.getText(), "取消")) {
                    checkAllView.setText("全选");
                    StatisticsUtil.onEvent("bookshelf_suspend_edit_cancel");
                    getBookShelfController().clearSelection(true);
                } else {
                    StatisticsUtil.onEvent("bookshelf_suspend_edit_checkall");
                    checkAllView.setText("取消");
                    getBookShelfController().selectAll();
                }
                // The menu window is updated after either branch so it reflects the new selection.
                getBookShelfController().getMenuWindow().update();
                break;
            case R.id.book_management_complete:
                StatisticsUtil.onEvent("bookshelf_suspend_edit_done");
                getBookShelfController().exitEditMode();
                break;
            case R.id.float_layer:
                getBookShelfController().getMenuWindow().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void setBadgeVisibility(int show) {
        userAvatarBadge.setVisibility(show);
    }

    public void setScrollEnabled(boolean isAvailable) {
        rootViewPager.setScrollEnabled(isAvailable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        if (rootViewPager != null && rootViewPager.isBookShelfPage()) {
            // On the shelf page, the books update when more than sessionTimeout (3,600,000 ms, one
            // hour) has passed since lastActiveTime. A lastActiveTime of 0 makes the gap the whole
            // current time, so an unset stamp always triggers the update.
            if (System.currentTimeMillis() - lastActiveTime > sessionTimeout) {
                lastActiveTime = 0;
                bookShelfFragment.updateBooks();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Handles the launch intent once the window is attached; this also sets intentHandled, so
        // a later sticky Intent event is skipped.
        handleIntent(getIntent());
    }

    public void backupBookShelf() {
        new Thread(new BackupRunnable(this)).start();
    }

    private boolean handleIntent(Intent intent) {
        // Set before the action is checked, so intents of every kind block the sticky subscriber
        // afterwards.
        intentHandled = 1;
        boolean handled = false;
        if ("com.tallatix.android.OPEN_BROWSER".equals(intent.getAction())) {
            handled = true;
            String url = intent.getDataString();
            openBrowser(url);
        } else if ("com.tallatix.android.OPEN_POP".equals(intent.getAction())) {
            handled = true;
            String url = intent.getDataString();
            openPopBrowser(url);
        } else {
            // Intents that are neither custom action go to ReaderLauncher, and the method reports
            // them as not handled.
            ReaderLauncher.handleIntent(this, intent);
            handled = false;
        }
        return handled;
    }

    private void fetchBorrowCardInfo() {
        HttpRequest<RetrofitResult<UserCanShowBorrowCardInfo>> request = new ApiClientBuilder().setParams(null).create(BorrowCardRequest.class).canShowBorrowCard();
        // The request is passed to addCall before enqueue; its result arrives in
        // BorrowCardCallback.
        addCall(request);
        request.enqueue(new BorrowCardCallback(this));
    }
}
