/*
 * Serves as the common parent activity. onCreate hides the title, sets the status bar text mode,
 * registers with ReaderCacheManager, looks up an optional caller callback in ApplicationData by
 * the "callbackkey" extra, and may redirect to TDMainActivity. onDestroy undoes this by signalling
 * the callback with null, cancelling tracked HTTP requests and unregistering. Launches go through
 * a throttle and fixed enter and exit animations, and the openPopBrowser overloads all funnel into
 * one method that builds the extras for PopBrowserActivity. Content views are wrapped with a
 * day/night overlay that toggleDayNight and updateDayNight drive, and clicks are split into an
 * every-tap hook and a debounced hook.
 */
package com.tallatix.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.manager.ReaderCacheManager;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatusBarUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.customControls.daynight.DayNightNormalView;
import com.tallatix.android.view.customControls.daynight.DayNightView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import network.HttpRequest;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Also the value the throttle flag is reset to after each openPopBrowser call, so by default
     * no launch is throttled.
     */
    private final boolean ENABLE_START_MULTI_DEFAULT = true;
    /**
     * HTTP requests tied to this screen; addCall prunes finished ones and onDestroy cancels
     * whatever is still pending.
     */
    private ArrayList<HttpRequest<?>> calls = new ArrayList<>();

    /**
     * 上次点击屏幕时的时间
     */
    private long lastClickTime = 0;

    /**
     * 连击间隔时间
     */
    private static final long MIN_COMBO_STAMP = 300;

    /**
     * When true, onCreate runs isTdMainDestroy, so a subclass must change it before super.onCreate
     * runs for that to matter.
     */
    public boolean isCheckTDMainValid = true;
    /**
     * disable default status bar change
     */
    private boolean disableChangeStatusColor;
    /**
     * 控制短时间启动多个页面，默认可以启动多个页面
     */
    private boolean enableStartMultiPageWithShortTime = ENABLE_START_MULTI_DEFAULT;
    // default 2
    private int statusBarTextMode = 2;

    /**
     * Read in finish; false leaves the exit transition unchanged.
     */
    private boolean isUseDefaultTransition = true;
    /* daynight-mode */
    @IdRes
    public final static int DAY_NIGHT_VIEW_ID = 305432421;
    /**
     * Read when setContentView runs, so changing it afterwards does not add or remove an overlay
     * already built.
     */
    private boolean hasDayNightView = true;
    protected DayNightView iDayNight;

    /**
     * Looked up in onCreate from the callbackkey extra, where a key of 0 or less leaves it null.
     * Subclasses may take it over and null it, because onDestroy only invokes a non-null value.
     */
    protected CallBackInterface callback;
    protected long mCallbackKey;

    /**
     * Time of the last launch that actually went through startActivity; used only by the
     * one-second throttle.
     */
    private long latestClickTimestamp;
    /**
     * Starts empty but is overwritten from the activity_behavior extra, which gives null when that
     * extra is absent.
     */
    public String mUserBehavior = "";


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede any setContentView call; subclasses call setContentView after
        // super.onCreate, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses disableChangeStatusColor and statusBarTextMode as they stand now, so their setters
        // only take effect when called before super.onCreate.
        changeStatusBarColor();
        ReaderCacheManager.getInstance().addActivity(this);

        if (getIntent() != null) {
            mCallbackKey = getIntent().getLongExtra("callbackkey", 0);
            if (mCallbackKey > 0) {
                callback = ApplicationData.instance.callbackMap.get(mCallbackKey);
            } else {
                callback = null;
            }
        }
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        // May start TDMainActivity and finish this activity; the rest of this onCreate and the
        // subclass's onCreate still run afterwards.
        isTdMainDestroy();
        if (getIntent() != null) {
            mUserBehavior = getIntent().getStringExtra("activity_behavior");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Signals null so the caller learns this screen is gone; done before the key is removed
        // from the shared map.
        if (callback != null) {
            callback.callBack(null);
        }
        // Only requests still in flight are cancelled, and the list is then cleared so no
        // references are kept.
        for (HttpRequest<?> call : calls) {
            if (!call.isCanceled() && !call.isFinished()) {
                call.cancel();
            }
        }
        calls.clear();
        ApplicationData.instance.callbackMap.remove(mCallbackKey);

        ReaderCacheManager.getInstance().removeActivity(this);
        UMShareAPI.get(this).release();
        super.onDestroy();
        // Released after super.onDestroy; null when no overlay was created, as in TDMainActivity
        // or with the overlay disabled.
        if (iDayNight != null)
            iDayNight.release();
    }

    @Override
    public void startActivity(Intent intent) {
        long now = System.currentTimeMillis();
        // A launch is dropped silently when the flag is off and the previous launch was at most
        // 1000 ms ago. For example, with the flag off, a launch at 5000 ms followed by one at 5600
        // ms gives 600, so the second intent never starts and the timestamp stays at 5000.
        if (now - latestClickTimestamp > 1000 || enableStartMultiPageWithShortTime) {
            latestClickTimestamp = now;
            super.startActivity(intent);
            // Launches from these two screens skip the custom enter animation.
            if (this instanceof CheckInActivity || this instanceof NewUserPrivilegeResultActivity) {
                return;
            }
            overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Not throttled, unlike startActivity, but it gets the same enter animation.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        if (isUseDefaultTransition)
            overridePendingTransition(R.anim.slide_out_left, R.anim.anim_popup_down_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from the share library are printed and swallowed, so they do not propagate
        // out of this callback.
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prunes finished or cancelled requests before adding, so the list grows only with pending
     * ones; the same request added twice is kept twice.
     */
    public void addCall(HttpRequest<?> call) {
        // 清除无效的request
        ArrayList<HttpRequest<?>> removeList = new ArrayList<>();
        for (HttpRequest<?> tmp : calls) {
            if (tmp.isFinished() || tmp.isCanceled()) {
                removeList.add(tmp);
            }
        }
        if (removeList.size() > 0) {
            calls.removeAll(removeList);
        }
        calls.add(call);
    }

    /**
     * 该方法为子类重写的空方法.
     */
    public void shareFinish(int type) {
    }

    @SuppressLint("NewApi")
    protected void setComeFromFullscreenTheme() {

        // Applies only from API 16 up to and including 18; other versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url                        打开的链接
     * @param enableStartMultiPageWithShortTime 控制短时间启动多个页面的标志位
     */
    public void openPopBrowser(String url, boolean isFromBookActivity, boolean isFinishActivity, boolean isOrder, long callbackkey, boolean enableStartMultiPageWithShortTime, boolean isShowMenu, boolean isHideToorbar) {
        // The throttle flag is set for this one launch and restored right after, because
        // startActivity reads it synchronously. Passing false lets the browser start only if the
        // last launch was over a second ago.
        this.enableStartMultiPageWithShortTime = enableStartMultiPageWithShortTime;
        Intent intent = new Intent(this, PopBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("tilte", "");
        bundle.putBoolean("isfinishactivity", isFinishActivity);
        bundle.putBoolean("isorder", isOrder);
        bundle.putBoolean("isfrombookactivity", isFromBookActivity);
        // The key is written only when positive, matching BaseActivity.onCreate, which treats 0 or
        // less as no callback.
        if (callbackkey > 0) {
            bundle.putLong("callbackkey", callbackkey);
        }
        bundle.putBoolean("isshowmenufinish", isShowMenu);
        bundle.putBoolean("ishidetoolbar", isHideToorbar);
        intent.putExtras(bundle);
        startActivity(intent);
        this.enableStartMultiPageWithShortTime = ENABLE_START_MULTI_DEFAULT;
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url                        打开的链接
     */
    public void openPopBrowser(String url, boolean isFromBookActivity, boolean isFinishActivity, boolean isOrder, long callbackkey) {
        // Uses the default flag (no throttle), shows the menu and keeps the toolbar.
        openPopBrowser(url, isFromBookActivity, isFinishActivity, isOrder, callbackkey, ENABLE_START_MULTI_DEFAULT, true, false);
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url              打开的链接
     */
    public void openPopBrowser(String url, boolean isFromBookActivity, boolean isFinishActivity, long callbackkey) {
        openPopBrowser(url, isFromBookActivity, isFinishActivity, false, callbackkey);
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url   打开的链接
     */
    public void openPopBrowser(String url, boolean isFromBookActivity, boolean isFinishActivity) {
        // -1 means no callback key is passed.
        openPopBrowser(url, isFromBookActivity, isFinishActivity, -1);
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url   打开的链接
     */
    public void openPopBrowser(String url, boolean isFinishActivity) {
        openPopBrowser(url, false, isFinishActivity);
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url   打开的链接
     */
    public void openPopBrowser(String url, long callbackkey) {
        openPopBrowser(url, false, false, callbackkey);
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url 打开的链接
     */
    public void openPopBrowser(String url) {
        openPopBrowser(url, false);
    }


    /**
     * 打开一个新浏览窗口.
     *
     * @param url 打开的链接
     */
    public void openPopBrowserForcedClose(String url) {
        // Bypasses the main overload, so only the url and forced-close flag are set and the
        // throttle flag stays as it is.
        Intent intent = new Intent(this, PopBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("is_forced_close", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url 打开的链接
     */
    public void openPopBrowserWithoutMenu(String url) {
        // Same as the plain browser except that the menu flag is false.
        openPopBrowser(url, false, false, false, -1, true, false, false);

    }

    /**
     * 打开一个新浏览窗口.
     *
     * @param url 打开的链接
     */
    public void openPopBrowserWithoutToorbar(String url) {
        // Like openPopBrowserWithoutMenu but also sets the hide-toolbar flag.
        openPopBrowser(url, false, false, false, -1, true, false, true);

    }


    @Override
    public void onClick(View v) {
        // onClickCombo gets every tap, but onClickNoCombo gets a tap only when it comes more than
        // MIN_COMBO_STAMP after the last tap it received. For example, taps at 1000, 1200 and 1400
        // reach it at 1000 and 1400 only, since 1200 − 1000 = 200 is not above 300.
        onClickCombo(v);
        long current = ToastUtil.getCurrentTime();
        if (current - lastClickTime > MIN_COMBO_STAMP) {
            onClickNoCombo(v);
            // The time is read again after the handler, so a slow handler pushes the next allowed
            // tap further out.
            lastClickTime = ToastUtil.getCurrentTime();
        }
    }

    /**
     * 不带连击的点击事件
     */
    public void onClickNoCombo(View v) {
    }

    /**
     * 带连击的点击事件.
     */
    public void onClickCombo(View v) {
    }

    private void changeStatusBarColor() {
        if (!disableChangeStatusColor) {
            StatusBarUtil.setTextMode(this, statusBarTextMode);
        }
    }

    public void setDisableChangeStatusColor(boolean disableChangeStatusColor) {
        this.disableChangeStatusColor = disableChangeStatusColor;
    }

    /**
     * 设置状态栏字体样式.
     *
     * @param statusBarTextMode 默认为2
     */
    public void setStatusBarTextMode(int statusBarTextMode) {
        this.statusBarTextMode = statusBarTextMode;
    }

    public void setUseDefaultTransition(boolean isUseDefaultTransition) {
        this.isUseDefaultTransition = isUseDefaultTransition;
    }

    /**
     * 验证TDMain的Activity是否被销毁，若销毁则重新创建该Activity
     */
    protected boolean isTdMainDestroy() {
        boolean restarted = false;
        if (isCheckTDMainValid) {
            // Redirects whenever TDMainActivity.isActive is set and this is a different activity.
            // The launch goes through this class's startActivity, so its throttle and animation
            // rules apply.
            if (!(this instanceof TDMainActivity) && TDMainActivity.isActive) {
                Intent intent = new Intent();
                restarted = true;
                intent.setClass(this, TDMainActivity.class);
                this.startActivity(intent);
                this.finish();
            }
        }
        return restarted;
    }

    public void toggleDayNight() {
        if (hasDayNightView) {
            // iDayNight is assigned only when setContentView wraps the view, so this needs that to
            // have happened.
            iDayNight.toggle();
        }
    }

    public void updateDayNight() {
        if (hasDayNightView) {
            // Day mode is the inverse of the stored night-mode preference, and subclasses get the
            // same value through updateExtraDayNight.
            boolean isDay = !PreferenceUtil.isNightMode();
            iDayNight.setDayMode(isDay);

            updateExtraDayNight(isDay);
        }
    }

    public void updateExtraDayNight(boolean isDay) {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating without a parent drops the layout root's own size parameters, so the
        // one-argument variants pass MATCH_PARENT for both sizes. All three variants funnel into
        // the last overload, so the wrapping happens only once.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (hasDayNightView && !(this instanceof TDMainActivity)) {
            // The content is added first and the overlay after it, as the root's last child.
            View root = View.inflate(this, R.layout.activity_root_view, null);
            ((ViewGroup) root).addView(view);
            iDayNight = new DayNightNormalView(this);
            ((ViewGroup) root).addView((View) iDayNight);
            view = root;
        }

        super.setContentView(view, params);

    }

    public boolean isHasDayNightView() {
        return hasDayNightView;
    }

    public void setHasDayNightView(boolean hasDayNightView) {
        this.hasDayNightView = hasDayNightView;
    }

    /**
     * Public with a View parameter so it can be bound from a layout's onClick attribute; it goes
     * through onBackPressed.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }
}
