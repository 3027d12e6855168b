/*
 * Runs the app's launch screen: it enqueues a preset-data request, may start app initialization,
 * shows either a randomly chosen cached splash image or an inflated default or festival layout for
 * a countdown, and then opens TDMainActivity. parseIntent fills action, data and popUrl, which
 * onCreate, onNewIntent and launchMainActivity forward toward the main screen. checkVersion sets
 * isNewUser, which bindViews and proceed read to choose the ad area and the guide or main path.
 * launchMainActivity builds launchIntent and starts the countdown, and launchWhenReady acts only
 * once that intent exists and the screen is neither paused nor stopped.
 */
package com.tallatix.android.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.AppInitializer;
import com.tallatix.android.common.api.request.OpenUrlEvent;
import com.tallatix.android.common.api.request.service.PresetService;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.common.event.EventDispatcher;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ReaderLauncher;
import com.tallatix.android.common.util.ShortcutUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.result.PresetResult;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.dialog.ConfirmDialog;

import network.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 加载页面
 */
public class LoadingActivity extends BaseActivity {

    public static final String[] defaultArgs = {""};
    /**
     * 开机画面背景
     */
    ViewStub loadingStub;
    /**
     * Parent from which removeAdViews drops the stub and logo when a cached image is shown; also
     * used to post the delayed close in onEventMainThread.
     */
    private RelativeLayout rootLayout;
    private long guideDelay = 1600l;
    /**
     * Upper bound in bytes for a cached splash image: 500 * 1024 = 512000; files of this size or
     * larger are never shown.
     */
    private long maxLogoSize = 500 * 1024;
    private View loadingView;
    /**
     * Lets onResume skip the resume that follows onCreate, so launchWhenReady is tried only on
     * later resumes.
     */
    private boolean firstResume = true;
    private LinearLayout logoLayout;
    private RelativeLayout adLayout;
    /**
     * Milliseconds the splash stays up; showCachedLogo sets it from preferences, bindViews sets
     * 2000 for the ad area, and launchMainActivity adds 500 to it for the countdown.
     */
    private long displayTime = 800;
    private CountDownTimer countDownTimer;
    private RelativeLayout adSkipLayout;
    TextView skipText;
    private View skipLayout;
    /**
     * Floor for displayTime whenever a cached image is shown.
     */
    private final long minDisplayTime = 800;
    private View halfBottomLayout;
    /**
     * When false, onKeyDown consumes every key press.
     */
    boolean keyEnabled = true;
    /**
     * True only while the festival layout is in use and the current time lies inside its window;
     * showCachedLogo then reserves one extra random slot for it.
     */
    private boolean isFestival = false;


    /**
     * Set by parseIntent from the incoming intent and forwarded to the main screen by
     * launchMainActivity or onNewIntent.
     */
    String action = null;
    Uri data = null;

    private String currentVersion = "", savedVersion = "";

    /**
     * Set by checkVersion for fresh installs and upgrades; makes proceed run the guide task
     * instead of launchMainActivity and keeps the ad area hidden in bindViews.
     */
    private boolean isNewUser = false;

    public LoadingActivity() {
        super();
    }

    enum LoadState {
        IDLE, READY
    }

    LoadState loadState = LoadState.IDLE;

    long startTime;

    /**
     * paused and stopped both block launchWhenReady; paused is true from onPause until the next
     * onResume.
     */
    private boolean paused;

    /**
     * Built by launchMainActivity; launchWhenReady does nothing while it is null.
     */
    Intent launchIntent;

    boolean stopped;
    /**
     * Target page taken from the openUrl query parameter of an app-scheme link; a non-empty value
     * overrides action and data in launchMainActivity.
     */
    private String popUrl;
    private final String openUrlKey = "openUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so they are already in place when the base class's onCreate
        // runs.
        isCheckTDMainValid = false;
        setDisableChangeStatusColor(true);
        setUseDefaultTransition(false);
        // The preset request is enqueued before the layout exists; its result arrives later
        // through PresetCallback.
        loadPresetData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        // Registered here and unregistered in onDestroy; onEventMainThread receives the close
        // event only while registered.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        parseIntent(intent);

        // With the brought-to-front flag absent and TDMainActivity.isActive set, initialization is
        // rerun and LoadingInitCallback continues the start; otherwise any pop URL and reader
        // request are forwarded and this screen closes at once.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 && TDMainActivity.isActive) {
            ApplicationData.isInitialized = false;
            AppInitializer.init(this, new LoadingInitCallback(this));
        } else {

            // An explicit OPEN_POP intent and a scheme link with openUrl each open a pop browser;
            // if both are present, both calls run.
            if ("com.tallatix.android.OPEN_POP".equals(action) && data != null) {
                openPopBrowser(intent.getDataString());
            }

            if (!TextUtils.isEmpty(popUrl)) {
                openPopBrowser(popUrl);
            }
            ReaderLauncher.launch(this, getIntent());

            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        parseIntent(intent);

        // Same test as in onCreate, but instead of reinitializing, the intent is posted as a
        // sticky EventBus event carrying the parsed action and data, so a subscriber that
        // registers later still receives it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 && TDMainActivity.isActive) {
            intent.setAction(action);
            intent.setData(data);
            EventBus.getDefault().postSticky(intent);
        } else {

            if ("com.tallatix.android.OPEN_POP".equals(action) && data != null) {
                openPopBrowser(intent.getDataString());
            }

            if (!TextUtils.isEmpty(popUrl)) {
                openPopBrowser(popUrl);
            }
            ReaderLauncher.launch(this, intent);
            finish();
        }
    }

    private void parseIntent(Intent intent) {
        try {
            // Cleared first so a pop URL from an earlier intent is never reused.
            popUrl = null;

            action = intent.getAction();
            data = intent.getData();
            String scheme = intent.getScheme();
            // Only links using the app's own scheme carry a pop URL; a query of openUrl=page
            // yields popUrl "page". A missing data Uri throws here and the catch leaves popUrl
            // null.
            if (!TextUtils.isEmpty(scheme) && scheme.equals(ToastUtil.getResString(R.string.openAppScheme))) {
                popUrl = data.getQueryParameter(openUrlKey);
            }

            ToastUtil.log(action);
            ToastUtil.log(action);
        } catch (Exception e) {
            popUrl = null;
            e.printStackTrace();
        }
    }


    /**
     * 检测当前应用的版本号，如果版本号与上个版本号不相同，表示用户进行升级，会进入到新手引导阶段
     */
    final void checkVersion() {

        // The second key is read only when the first is empty.
        savedVersion = PreferenceUtil.getString("versionName");
        if (TextUtils.isEmpty(savedVersion))
            savedVersion = PreferenceUtil.getString("APPVersionName");
        currentVersion = ToastUtil.getVersionName();

        // 如果保存的版本号为空表示新安装
        if (TextUtils.isEmpty(savedVersion)) {
            syncUserSession();
            PreferenceUtil.putBoolean("is_show_new_user_browser_guide", true);
            isNewUser = true;
        }
        // 否则判断是否升级或者是否版本一致
        else {
            // 如果升级
            if (!currentVersion.equals(savedVersion)) {
                syncUserSession();
                isNewUser = true;

                // 如果之前的版本小于3.95版，把首页焦点图改回首页
                int lastMainVersionCode = ToastUtil
                        .getMajorVersion(savedVersion);
                int lastSubVersionCode = ToastUtil
                        .getMinorVersion(savedVersion);
                // A saved major version below 3, or major 3 with minor below 95, resets the main
                // position to 0.
                if (lastMainVersionCode < 3
                        || (lastMainVersionCode == 3 && lastSubVersionCode < 95)) {
                    PreferenceUtil.putInt("themainposition", 0);
                }

                // This check overlaps the one above: any saved version parsing below 4.32 also
                // resets the position, and one below 4.2 also turns on the bookshelf guide, so a
                // parsed 4.1 triggers both.
                double versionId = ToastUtil.parseVersion(savedVersion);

                if (versionId < 4.32) {
                    PreferenceUtil.putInt("themainposition", 0);
                }

                if (ToastUtil.parseVersion(savedVersion) < 4.2) {
                    // 4.2版本之前的用户会显示书架新手引导
                    PreferenceUtil.putBoolean("is_show_book_new_guide", true);
                }
            }
            // 版本没有改变
            else {
                isNewUser = false;
            }
        }

        if (isNewUser) {
            // Forces preset data to be treated as not yet initialized after an install or upgrade.
            PreferenceUtil.putBoolean("isInitPresetData", false);
        }
    }

    /**
     * 绑定控件
     */
    final void bindViews() {
        halfBottomLayout = findViewById(R.id.loading_layout_half_bottom);
        rootLayout = (RelativeLayout) findViewById(R.id.loading_layout_Relativelayout);
        loadingView = findViewById(R.id.view_loading);
        skipLayout = findViewById(R.id.skip_fl);
        adSkipLayout = (RelativeLayout) findViewById(R.id.adview_skip_rl);
        skipText = (TextView) findViewById(R.id.skip);
        logoLayout = (LinearLayout) findViewById(R.id.layout_logo);

        loadingStub = (ViewStub) findViewById(R.id.loading_layout_viewStub);
        adLayout = (RelativeLayout) findViewById(R.id.loading_ad_rl);

        // The festival layout is kept only if the current time lies strictly between the start and
        // end values stored as resource strings; Long.valueOf throws NumberFormatException if they
        // are not numeric, and otherwise the general layout is swapped in.
        if (loadingStub.getLayoutResource() == R.layout.loading_layout_festival) {
            isFestival = true;

            long curTime = ToastUtil.getCurrentTime();
            long festivalStartTime = Long.valueOf(ToastUtil.getResString(R.string.loading_FestivalLogoStartTime));
            long festivalEndTime = Long.valueOf(ToastUtil.getResString(R.string.loading_FestivalLogoEndTime));
            if (festivalStartTime < curTime && festivalEndTime > curTime) {

            } else {
                isFestival = false;
                loadingStub.setLayoutResource(R.layout.loading_layout_general);
            }
        }

        // isFestival must be settled before showCachedLogo, which uses it to weigh the random
        // pick. When no cached image is shown, the stub is inflated and, for returning users, the
        // ad area shows with 2000 ms, so the skip label reads 2.
        if (showCachedLogo()) {
            StatisticsUtil.onEvent("start_loading");
        } else {
            loadingStub.inflate();
            if (!isNewUser) {
                adLayout.setVisibility(View.VISIBLE);
                displayTime = 2000;
                skipText.setText("跳过  "
                        + (int) (displayTime / 1000));
                skipLayout.setOnClickListener(new AdSkipClickListener(this));
            }
        }


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns true after showing one valid cached image; false when the directory is missing or
     * empty, the festival slot wins, or no image qualifies. Any exception, including a null file
     * list, also gives false.
     */
    private boolean showCachedLogo() {
        try {
            // 检测开机画面目录是否存在
            File logoDir = new File(ToastUtil.getRootPath() + CacheKeys.LOADING_LOGO_DIR);
            // 判断是否存在开机画面文件
            if (logoDir.exists()) {
                ArrayList<File> list = new ArrayList(
                        Arrays.asList(logoDir.listFiles()));
                long curTime = ToastUtil.getCurrentTime();

                Random random = new Random();
                // Each pass draws one remaining file and removes it unless it is shown, so the
                // loop runs at most once per file plus the festival draw.
                while (list.size() > 0) {
                    // 随机范围随剩余图片数变化，节日画面占最后一个位置
                    int max = list.size();
                    if (isFestival) {
                        max += 1;
                    }
                    // With three files and a festival, max is 4, r ranges 0 to 3, and r == 3 ends
                    // the search so the festival layout is inflated instead.
                    int r = random.nextInt(max);
                    if (isFestival && r == max - 1) {
                        list.clear();
                        break;
                    }
                    File logo = list.get(r);
                    if (logo.exists()) {

                        long size = logo.length();
                        // 判断开机画面是否过期
                        long lastStartTime = PreferenceUtil
                                .getLong(logo.getName() + "loadingLogoStartTime", 0l);
                        long lastStopTime = PreferenceUtil.getLong(
                                logo.getName() + "loadingLogoStopTime", 0l);
                        // A stored display time below 800 ms is raised to 800; a stored 3500 stays
                        // 3500 and gives a skip label of 3.
                        displayTime = Math
                                .max(PreferenceUtil.getLong(logo.getName() + "loadingLogoDisplayTime", minDisplayTime), minDisplayTime);
                        String visitLink = PreferenceUtil.getString(logo.getName() + "loadingLogoVisitLink", "");
                        // Missing start and stop preferences default to 0, so such an image always
                        // fails this test.
                        if (size > 0 && size < maxLogoSize && curTime > lastStartTime && curTime < lastStopTime) {
                            //有缓存 则显示跳过二字和倒计时秒
                            skipText.setVisibility(View.VISIBLE);
                            skipText.setText("跳过  " + (int) (displayTime / 1000));

                            final FileInputStream fileInputStream = new FileInputStream(logo);
                            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                            loadingView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                            // With a link, the lower half opens it and the skip area gets its own
                            // listener; without one, the display time drops to the minimum and the
                            // skip label is hidden.
                            if (visitLink.length() > 0) {
                                halfBottomLayout.setOnClickListener(new LogoClickListener(this, visitLink));
                                skipLayout.setOnClickListener(new LogoSkipClickListener(this));
                            } else {//无链接 hide 跳过控件
                                displayTime = minDisplayTime;
                                skipText.setVisibility(View.INVISIBLE);
                            }
                            list.clear();
                            fileInputStream.close();
                            removeAdViews();
                            return true;
                        }
                        // Files not shown are deleted once their start time has passed, including
                        // ones inside their window that fail the size check; a file still before
                        // its start time stays on disk.
                        if (curTime > lastStartTime) {// 图片过期允许删除
                            logo.delete();
                            PreferenceUtil.remove(logo.getName() + "loadingLogoStartTime");
                            PreferenceUtil.remove(logo.getName() + "loadingLogoStopTime");
                        }
                        // 在开机画面列表中删除过期的图片
                        list.remove(logo);

                    } else {
                        // 在开机画面列表中删除过期的图片
                        list.remove(logo);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void openBrowserPage(final Activity activity, String path) {
        int startIndex = path.indexOf("/");
        final String url = path.substring(startIndex + 1);

        launchWhenReady();

        postOpenUrl(activity, url);
    }

    private void postOpenUrl(Activity activity, String url) {
        OpenUrlEvent event = new OpenUrlEvent();
        event.setUrl(url);
        EventDispatcher.getInstance().dispatch(event);
    }

    private void removeAdViews() {
        // Called only after a cached image is shown, so the stub and default logo no longer cover
        // it.
        rootLayout.removeView(loadingStub);
        rootLayout.removeView(logoLayout);
    }

    /**
     * 检测快捷方式
     */
    final void checkShortcut() {
        // An existing shortcut skips all prompting. Otherwise the "isShortcut" flag makes the
        // choice once: every mode sets it, so later starts go straight to proceed.
        if (ShortcutUtil.hasShortcut(this,
                getString(R.string.app_name))) {
            proceed();
        } else {
            boolean isShortcut = PreferenceUtil.getBoolean("isShortcut", false);
            if (!isShortcut) {
                final int shortcutMode = ToastUtil.getShortcutMode();

                switch (shortcutMode) {
                    // Mode 1 shows a confirm dialog and does not call proceed here; the flag is
                    // stored before show, so the dialog appears only once even if it is dismissed.
                    case 1:
                        final BaseDialog dialog = new BaseDialog(this,
                                R.style.TANCStyle);
                        View view = View.inflate(this,
                                R.layout.dialog_cutshort_layout, null);
                        Button btn_NO = (Button) view
                                .findViewById(R.id.dialog_cutshort_layout_btn_1);
                        Button btn_YES = (Button) view
                                .findViewById(R.id.dialog_cutshort_layout_btn_2);
                        btn_NO.setOnClickListener(new LoadingCancelListener(this, dialog));
                        btn_YES.setOnClickListener(new ShortcutConfirmListener(this, dialog));
                        dialog.setOnKeyListener(new ShortcutDialogKeyListener(this));
                        PreferenceUtil.putBoolean("isShortcut", true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCustomView(view);
                        dialog.show();
                        break;
                    case 2:
                        // 创建快捷方式图标
                        ToastUtil.createShortcut(this, R.drawable.bg_icon,
                                this);
                        proceed();
                        PreferenceUtil.putBoolean("isShortcut", true);
                        break;

                    case 3:
                        proceed();
                        PreferenceUtil.putBoolean("isShortcut", true);
                        break;

                    default:
                        proceed();
                        PreferenceUtil.putBoolean("isShortcut", true);
                        break;
                }
            } else
                proceed();
        }
    }

    private void startPushService() {
        if (ToastUtil.canStartPush()) {
            // Only the first 40 running services are searched for Server by class name; if it is
            // not among them, Server is started with the stored interval, default 3600000 ms,
            // which is one hour.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                    .getRunningServices(40);
            boolean isAlive = false;
            for (int i = 0; i < runningServiceInfos.size(); i++) {
                if (runningServiceInfos
                        .get(i)
                        .service
                        .getClassName()
                        .equals(Server.class.getName())) {
                    isAlive = true;
                    break;
                }
            }
            if (!isAlive) {
                Server.start(this, 0,
                        PreferenceUtil.getLong(
                                "pushTimeSpace", 3600000L));
            }
        }
    }

    /**
     * 检查程序后台时是否要推送
     */
    final void checkPushOnKey() {
        boolean apppushOnKey = PreferenceUtil.getBoolean(
                "isPushActivityOnKey",
                PreferenceUtil.DEFAULT_PUSH_ACTIVITY_ON_KEY);
        boolean isPushOnKey = PreferenceUtil.getBoolean("isPushOnKey",
                PreferenceUtil.DEFAULT_PUSH_ON_KEY);
        // Both the activity-level and the general push switch must be on.
        if (isPushOnKey && apppushOnKey) {
            startPushService();
        }
    }

    /**
     * 下一步：继续启动程序的流程
     */
    final void proceed() {
        try {
            // An exception from either path ends in showRegisterError.
            if (!isNewUser) {
                launchMainActivity();
            } else {
                new NewUserGuideTask(this, this).start();
            }
        } catch (Exception e) {
            showRegisterError();
        }
    }

    /**
     * 对于新用户、或第一次登陆到该版本用户，需要setSessionId，
     * 确保request中的sessionId是对的
     */
    private void syncUserSession() {
        // Fills an empty session id from the cookie for NetConfig.COOKIE_HOST, else from the
        // "sessionKey" preference; if neither has a value nothing is saved. A user who already has
        // an id is saved again as is. Errors are printed and ignored, and the web view cookies are
        // synced last unless an earlier step throws.
        try {
            UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getSessionId())) {
                    String cookies = ApplicationData.instance.getUserManager().getCookie(
                            NetConfig.COOKIE_HOST, true);
                    if (!TextUtils.isEmpty(cookies)) {
                        userInfo.setSessionId(cookies);
                        ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
                    } else {
                        String sessionKey = PreferenceUtil
                                .getString("sessionKey", "");
                        if (!TextUtils.isEmpty(sessionKey)) {
                            userInfo.setSessionId(sessionKey);
                            ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
                        }
                    }

                } else
                    ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
            }

            TDWebView.syncCookie();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示注册失败弹框
     */
    final void showRegisterError() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.connect_message);
        dialog.setMessage(R.string.loading_register_error);
        dialog.setPositiveButton(R.string.retry,
                new RetryClickListener(this, dialog));
        dialog.setNegativeButton(R.string.exit, new ExitClickListener(this, dialog));
        dialog.setOnKeyListener(new ErrorDialogKeyListener(this));
    }


    private void loadPresetData() {
        // Built with null params; addCall registers the request with the base activity before it
        // is enqueued, and PresetCallback receives the result.
        HttpRequest<RetrofitResult<PresetResult>> request = new ApiClientBuilder().setParams(null).create(PresetService.class).getPresetData();
        addCall(request);
        request.enqueue(new PresetCallback(this));
    }

    /**
     * 启动主界面
     */
    final void launchMainActivity() {
        // 跳转到主界面
        launchIntent = new Intent();
        // A pop URL takes precedence: it replaces the action with OPEN_POP and overwrites the data
        // field, so later readers of data see the pop URL.
        if (!TextUtils.isEmpty(popUrl)) {
            ToastUtil.log("action " + action);

            launchIntent.setAction("com.tallatix.android.OPEN_POP");
            data = Uri.parse(popUrl);
            launchIntent.setData(data);

        } else {
            if (!TextUtils.isEmpty(action))
                launchIntent.setAction(action);
            if (data != null)
                launchIntent.setData(data);
        }


        TDWebView.syncCookie();

        launchIntent.setClass(this, TDMainActivity.class);

        // Any running timer is cancelled so only one countdown drives the launch. It runs
        // displayTime + 500 ms with one-second ticks, so a displayTime of 2000 gives a 2500 ms
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new LaunchCountDownTimer(this, displayTime + 500, 1000);
        countDownTimer.start();
    }

    final void launchWhenReady() {
        // Does nothing while paused or stopped, or before launchMainActivity has built
        // launchIntent; onResume calls it again later.
        if (paused || stopped) {
            return;
        }
        if (launchIntent != null) {
            new GuideLoadTask(this, this).start();
        }
    }

    private void startMainWithUri(Uri uri, String action) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Intent exIntent = new Intent();
        // Only the OPEN_POP action and its Uri are passed on; any other action opens the main
        // screen with a bare intent.
        if (action != null && action.length() > 0) {
            if (action.equals("com.tallatix.android.OPEN_POP")) {
                exIntent.setAction(action);
                if (uri != null) {
                    exIntent.setData(uri);
                }
            }
        }
        exIntent.setClass(this, TDMainActivity.class);
        startActivity(exIntent);
        overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, consuming the key, whenever keyEnabled is false.
        return !keyEnabled || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // ReaderLauncher sees the back press before the default handling runs.
        ReaderLauncher.onBackPressed(this);
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // The first resume after onCreate is skipped, as is any resume while AppInitializer is
        // still running.
        if (!firstResume && !AppInitializer.isInitializing()) {
            launchWhenReady();
        }

        firstResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onPause() {
        paused = true;

        // onFinish is called directly before cancelling, so the timer's end action runs now
        // instead of being dropped by the cancel.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // countDownTimer may already be null after onPause.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Subscribe
    public void onEventMainThread(String event) {
        // Closes after a 1000 ms delay posted on rootLayout, which bindViews must have set.
        if (TextUtils.equals("event_close_loading_activity", event)) {
            rootLayout.postDelayed(new CloseLoadingRunnable(this), 1000);
        }
    }

}
