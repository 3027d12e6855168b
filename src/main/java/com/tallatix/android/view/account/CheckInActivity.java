/*
 * Runs the weekly sign-in screen, showing seven day cells, a progress image and one main button
 * whose look and action depend on a numeric button status. On create, it applies any cached result
 * at once, then asks the server for fresh week data through a callback that holds this activity.
 * applyResult copies the server's status codes into fields and redraws each day, building a list
 * of skipped days that can still be made up. Sign-in, make-up and gift-bag requests go out from
 * the main button, and onSignSuccess updates those fields and views without a reload. onDestroy
 * writes the fields back into the result object and caches it under the same key that loadData
 * reads.
 */
package com.tallatix.android.view.account;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ResultParser;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.CacheUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.CheckInFillCheckBean;
import com.tallatix.android.model.json.CheckInGetGiftBean;
import com.tallatix.android.model.json.CheckInWeekDataBean;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.CheckInOperationData;
import com.tallatix.android.model.json.result.CheckInResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.BrowserHelper;
import com.tallatix.android.view.dialog.RewardDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import network.HttpRequest;

/**
 * 签到
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView progressImage;
    private View operationLayout;
    private View operationFirst;
    private View operationSecond;
    private TextView operationText1;
    private TextView operationText2;
    private View operationDivider;
    private View adViewLayout;
    private View adView;
    private ImageView adImage;
    private TextView adTip;
    private ImageView topImage;
    private ImageView lingImage;
    private ScrollView scrollView;
    private LinearLayout firstRow;
    private RelativeLayout checkLayout;
    private LinearLayout secondRow;
    private TextView checkButton;
    private TextView checkFullRemind;
    private TextView textTop1;
    private TextView textTop2;
    TextView getTicketRemind;
    private ImageView checkFullArrow;
    /**
     * The seven day cells, one per weekday with index 0 as day 1, used only to size the cells; the
     * state methods reach the same cells through firstRow and secondRow instead.
     */
    private RelativeLayout[] dayLayouts = new RelativeLayout[7];
    private int screenWidth;
    /**
     * One drawable per signed-day count, indexed by userSignNum in showProgress.
     */
    private TypedArray progressArray;
    private boolean sizesInitialized;
    private RewardDialog rewardDialog;
    /**
     * Set from the launching intent and used only by exitWithAnimation to pick the closing
     * transition; fromTaskActivity also decides what the reward-entry click does.
     */
    private boolean fromUserLayout;
    private boolean fromTaskActivity;
    public static final String EXTRA_FROM_TASK_ACTIVITY = "isfromtaskactivity";
    private int currentWeekNum;
    /**
     * Last result applied, from cache or server; onDestroy saves it back only when it is non-null.
     */
    CheckInResult checkInResult;//签到返回对象
    boolean firstVisible = true;
    private BroadcastReceiver networkReceiver;
    /**
     * 晃动动画
     */
    private Animation shakeAnimation;

    /**
     * The order matters: views must be found before loadData, because a cached result is drawn at
     * once and touches the day cells and the button. EventBus and the network receiver registered
     * here are both unregistered in onDestroy, so the two methods must stay in step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUseDefaultTransition(false);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_checkin);
        fromUserLayout = getIntent().getBooleanExtra("isFromUserLayout", false);
        fromTaskActivity = getIntent().getBooleanExtra(EXTRA_FROM_TASK_ACTIVITY, false);
        // obtainTypedArray hands back a TypedArray that is kept for the activity's lifetime so
        // showProgress can look up a drawable on every call.
        progressArray = getResources().obtainTypedArray(R.array.checkin_progress_array);

        EventBus.getDefault().register(this);
        initViews();
        bindClickListeners();

        loadData();

        adjustLayout();
        //注册网络监听广播
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Only finds views and reads the screen width; it sets no state. The day cells are kept in an
     * array so adjustLayout can size them in one loop.
     */
    private void initViews() {
        screenWidth = ToastUtil.getScreenWidth();
        backButton = (ImageView) findViewById(R.id.iv_back);
        progressImage = (ImageView) findViewById(R.id.iv_currentprogress);
        topImage = (ImageView) findViewById(R.id.iv_topimg);
        lingImage = (ImageView) findViewById(R.id.iv_ling);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        firstRow = (LinearLayout) findViewById(R.id.ll_firstrow);
        checkLayout = (RelativeLayout) findViewById(R.id.rl_chek);
        secondRow = (LinearLayout) findViewById(R.id.ll_secondrow);
        checkButton = (TextView) findViewById(R.id.tv_check);
        // Software layering is set on the main button before any background or shake animation is
        // applied to it.
        checkButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        checkFullRemind = (TextView) findViewById(R.id.tv_chekfull_remind);
        textTop1 = (TextView) findViewById(R.id.text_top_1);
        textTop2 = (TextView) findViewById(R.id.text_top_2);
        checkFullArrow = (ImageView) findViewById(R.id.iv_chekfull_remind_arrow);
        getTicketRemind = (TextView) findViewById(R.id.tv_getticket_remind);
        dayLayouts[0] = (RelativeLayout) findViewById(R.id.day_1);
        dayLayouts[1] = (RelativeLayout) findViewById(R.id.day_2);
        dayLayouts[2] = (RelativeLayout) findViewById(R.id.day_3);
        dayLayouts[3] = (RelativeLayout) findViewById(R.id.day_4);
        dayLayouts[4] = (RelativeLayout) findViewById(R.id.day_5);
        dayLayouts[5] = (RelativeLayout) findViewById(R.id.day_6);
        dayLayouts[6] = (RelativeLayout) findViewById(R.id.day_7);
        operationLayout = findViewById(R.id.ll_operation);
        operationFirst = findViewById(R.id.checkin_operation_first);
        operationSecond = findViewById(R.id.checkin_operation_second);
        operationText1 = (TextView) findViewById(R.id.checkin_operation_tv_a);
        operationText2 = (TextView) findViewById(R.id.checkin_operation_tv_b);
        operationDivider = findViewById(R.id.checkin_operation_divider);
        adViewLayout = findViewById(R.id.adview_ll);
        adView = findViewById(R.id.view_adview);
        adImage = (ImageView) adView.findViewById(R.id.adview_iv);
        adTip = (TextView) adView.findViewById(R.id.adview_tip);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        getTicketRemind.setOnClickListener(this);
    }

    /**
     * Seven entries for the current week as sent by the server; other methods index it by
     * weekDayNum - 1, so the code relies on position i holding day i + 1.
     */
    private ArrayList<CheckInResult.WeekBean> weekBeans;
    /**
     * Days that can still be made up, reversed after loading so the entry to make up next is
     * always the last one; make-up requests and onSignSuccess read and remove from the end.
     */
    private ArrayList<CheckInResult.WeekBean> giftWeekBeans = new ArrayList<CheckInResult.WeekBean>();//待补签的日期列表
    /**
     * Count of signed days this week, and the index into progressArray; -1 only until a result is
     * applied. Reaching 7 moves the button into gift-ready state.
     */
    private int userSignNum = -1;
    /**
     * 0-based index of today's unsigned day, set only from a status-3 day while the button is not
     * in make-up mode; a normal sign-in click is ignored while it is -1.
     */
    private int signIndex = -1;
    /**
     * Button mode: -1 no data yet, 0 sign in, 1 make up a day, 2 already signed, 3 gift bag taken,
     * 4 gift bag ready. onSignButtonClick and updateButtonState both switch on it.
     */
    int buttonStatus = -1;
    /**
     * Code for the line of text under the button, as handled by showPromptText; kept so onDestroy
     * can cache it.
     */
    private int messagePrompt;
    private int lostSignTadou = -1;//补签需要的塔豆

    /**
     * A cached result is drawn first so the screen has content while the request runs; the server
     * result arrives later through CheckInDataCallback. The weekday is sent only when
     * ToastUtil.getWeekday returns a non-empty string, otherwise the bean's own value is passed.
     */
    final void loadData() {
        //读取缓存数据
        checkInResult = (CheckInResult) CacheUtil.readObject(CacheKeys.CHECK_IN_FILE,
                "checkin_info", CheckInResult.class);
        if (checkInResult != null) {
            applyResult(checkInResult);
        }

        CheckInWeekDataBean weekDataBean = new CheckInWeekDataBean();
        if (!TextUtils.isEmpty(ToastUtil.getWeekday())) {
            weekDataBean.setWeekday(ToastUtil.getWeekday());
        }
        HttpRequest urlRequest = new ApiClientBuilder().setParams(weekDataBean)
                .create(ResultParser.class)
                .getCheckInInfo(weekDataBean.getWeekday());
        ApiCallback<CheckInResult> callback = new CheckInDataCallback(this);
        callback.setDialog(this,
                urlRequest, getResources().getString(R.string.gettingMore), true);
        urlRequest.enqueue(callback);
    }

    /**
     * Fits four cells across the width after 77dp of fixed space. For example, on a 1080px screen
     * where dpToPx(77) gives 231, each cell becomes (1080 - 231) / 4 = 212px square, and integer
     * division drops the remainder.
     */
    private void adjustLayout() {
        int dayWidth = (screenWidth - dpToPx(77)) / 4;

        // Raised before the params are changed; nothing in this class reads it afterwards.
        sizesInitialized = true;
        for (int i = 0; i < dayLayouts.length; i++) {
            ViewGroup.LayoutParams layoutParams = dayLayouts[i].getLayoutParams();
            layoutParams.width = dayWidth;
            layoutParams.height = dayWidth;
        }

        // Screens 480px wide or less get smaller margins, icons and text. The 24dp margins replace
        // the ones in the layout file and leave the week grid unchanged.
        if (screenWidth <= 480) {
            RelativeLayout.LayoutParams topImageParams = (RelativeLayout.LayoutParams) topImage
                    .getLayoutParams();
            topImageParams.topMargin = dpToPx(24);
            topImageParams.height = dpToPx(24);
            RelativeLayout.LayoutParams lingImageParams = (RelativeLayout.LayoutParams) lingImage
                    .getLayoutParams();

            lingImageParams.width = dpToPx(16);
            lingImageParams.height = dpToPx(16);

            textTop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textTop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            RelativeLayout.LayoutParams firstRowParams = (RelativeLayout.LayoutParams) firstRow.getLayoutParams();
            firstRowParams.topMargin = dpToPx(24);
            RelativeLayout.LayoutParams checkLayoutParams = (RelativeLayout.LayoutParams) checkLayout.getLayoutParams();
            checkLayoutParams.topMargin = dpToPx(24);
            RelativeLayout.LayoutParams checkButtonLayoutParams = (RelativeLayout.LayoutParams) checkButton.getLayoutParams();
            checkButtonLayoutParams.width = dpToPx(80);
            checkButtonLayoutParams.height = dpToPx(80);
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            RelativeLayout.LayoutParams checkFullArrowParams = (RelativeLayout.LayoutParams) checkFullArrow.getLayoutParams();
            // Puts the arrow 50dp right of the screen's centre line, measured from the right edge,
            // so it lines up under the button.
            checkFullArrowParams.rightMargin = screenWidth / 2 - dpToPx(50);


            // Each cell is expected to hold a content RelativeLayout at child 0, with the day text
            // at 0 and the image at 1, and a TextView at child 2; the casts fail if the layout
            // changes this order.
            for (int i = 0; i < dayLayouts.length; i++) {
                TextView getReward = (TextView) dayLayouts[i].getChildAt(2);
                TextView dayText = (TextView) ((RelativeLayout) dayLayouts[i].getChildAt(0)).getChildAt(0);
                ImageView dayImage = (ImageView) ((RelativeLayout) dayLayouts[i].getChildAt(0)).getChildAt(1);
                RelativeLayout dayContent = (RelativeLayout) dayLayouts[i].getChildAt(0);

                RelativeLayout.LayoutParams getRewardParams = (RelativeLayout.LayoutParams) getReward.getLayoutParams();
                // Three fifths of the cell width, so on a 480px-wide cell of 100px the label and
                // image are 60px high.
                getRewardParams.height = dayWidth * 3 / 5;
                getRewardParams.width = dayWidth * 3 / 5;
                getReward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                RelativeLayout.LayoutParams dayImageParams = (RelativeLayout.LayoutParams) dayImage.getLayoutParams();
                dayImageParams.height = dayWidth * 3 / 5;

                RelativeLayout.LayoutParams dayContentParams = (RelativeLayout.LayoutParams) dayContent.getLayoutParams();
                dayContentParams.setMargins(dpToPx(6), dpToPx(12), dpToPx(6), dpToPx(0));

            }
        }
    }

    private int dpToPx(int dp) {
        return ToastUtil.dip2px(dp);
    }

    /**
     * Both lists are cleared first so a second call does not append to the days collected on the
     * first. buttonStatus must be set before the loop, because applyWeekStatus uses it to decide
     * whether a status-3 day is today's sign-in or one more make-up day.
     */
    void applyResult(CheckInResult checkInResult) {
        if (giftWeekBeans != null) {
            giftWeekBeans.clear();
        }
        if (weekBeans != null) {
            weekBeans.clear();
        }

        if (checkInResult != null) {
            userSignNum = checkInResult.getUserSignNum();
            buttonStatus = checkInResult.getButtonStatus();
            lostSignTadou = checkInResult.getLostSignTadou();
            weekBeans = checkInResult.getWeekBeans();
            messagePrompt = checkInResult.getMessagePrompt();
            currentWeekNum = checkInResult.getCurrentWeekNum();

            // Each bean only updates its own cell and, for statuses 2 and 3, may add itself to
            // giftWeekBeans or set signIndex.
            for (int i = 0; i < weekBeans.size(); ++i) {
                applyWeekStatus(weekBeans.get(i));
            }

            //顺序需要反转
            if (giftWeekBeans != null && giftWeekBeans.size() > 0) {
                // Beans are collected in weekBeans order, so after the reversal the first one
                // collected sits at the end. For example, skipped days 2 and 4 become [day 4, day
                // 2], and the next make-up targets day 2.
                Collections.reverse(giftWeekBeans);
            }

            showProgress(userSignNum);
            showPromptText(messagePrompt);

            //根据按钮状态修改按钮
            updateButtonState(buttonStatus);
        }
    }


    /**
     * 显示运营入口
     */
    void showOperation(CheckInOperationData operationData) {
        // A null argument changes nothing, so earlier entries stay on screen. The block hides when
        // both texts are empty, and the divider shows only when both are present. The listeners
        // are set even when their views are hidden.
        if (operationData != null) {
            if (TextUtils.isEmpty(operationData.getText1()) && TextUtils.isEmpty(operationData.getText2())) {
                operationLayout.setVisibility(View.GONE);
            } else {
                operationLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(operationData.getText1())) {
                operationText1.setText(operationData.getText1());
                operationFirst.setVisibility(View.VISIBLE);
            } else {
                operationFirst.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(operationData.getText2())) {
                operationText2.setText(operationData.getText2());
                operationSecond.setVisibility(View.VISIBLE);
            } else {
                operationSecond.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(operationData.getText1()) && !TextUtils.isEmpty(operationData.getText2())) {
                operationDivider.setVisibility(View.VISIBLE);
            } else {
                operationDivider.setVisibility(View.GONE);
            }

            operationFirst.setOnClickListener(new OperationFirstClickListener(this, operationData));
            operationSecond.setOnClickListener(new OperationSecondClickListener(this, operationData));
        }
    }

    /**
     * The URL is first given to BrowserHelper; only when it reports the URL unhandled does
     * openPopBrowser open it.
     */
    void openUrl(String url) {
        if (!BrowserHelper.handleUrl(this, url, new UrlHandleCallback(this))) {
            openPopBrowser(url);
        }
    }

    /**
     * 根据提示状态显示提示文字
     */
    private void showPromptText(int message) {
        // Codes 0 and any unknown value make the text INVISIBLE, not GONE, so the space under the
        // button stays reserved and the layout does not jump.
        switch (message) {
            case 0:
                checkFullRemind.setVisibility(View.INVISIBLE);
                break;
            case 1:
                checkFullRemind.setVisibility(View.VISIBLE);
                checkFullRemind.setTextColor(Color.parseColor("#ffffff"));
                checkFullRemind.setText("每天只能补签一次，别浪费机会哦");
                break;
            case 2:
                checkFullRemind.setVisibility(View.VISIBLE);
                checkFullRemind.setTextColor(Color.parseColor("#ffffff"));
                checkFullRemind.setText("补签后，可以领取满签大礼包哦~");
                break;
            case 3:
                checkFullRemind.setVisibility(View.VISIBLE);
                checkFullRemind.setTextColor(Color.parseColor("#ffffff"));
                checkFullRemind.setText("好可惜不能获得满签大礼包，下周记得坚持哦~");
                break;
            default:
                checkFullRemind.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 显示签到进度
     */
    private void showProgress(int day) {
        // The signed-day count selects the array entry directly: after three sign-ins, day = 3
        // picks the fourth entry. checkin_progress_zero is used when that entry holds no resource
        // id.
        progressImage.setImageResource(progressArray.getResourceId(day,
                R.drawable.checkin_progress_zero));
    }

    private void updateButtonState(int status) {
        // Case 0 is drawn inline while the other states have their own methods, which
        // onSignSuccess also calls directly when it changes state without a new result.
        switch (status) {
            case 0:
                resetButtonAnimation();
                checkButton.setBackgroundResource(R.drawable.selector_check_in_button_bg);
                checkButton.setText(R.string.checkin_check);
                checkButton.setTextColor(getResources().getColor(R.color.checkin_check_color));
                break;
            case 1:
                showLostSignButton();
                break;
            case 2:
                showSignedButton();
                break;
            case 3:
                showGiftGotten();
                break;
            case 4:
                showGiftReady();
                break;
        }
    }

    /**
     * 补签
     */
    private void showLostSignButton() {
        // The first two characters become large orange text and the rest, from the line break on,
        // small dark text. With lostSignTadou = 10 the string is 9 characters long, so the spans
        // cover 0 to 2 and 2 to 9. Until a result is applied the cost shows as -1.
        resetButtonAnimation();
        String buttonText = "补签\n消耗" + lostSignTadou + "塔豆";
        Spannable sp = new SpannableString(buttonText);
        sp.setSpan(new AbsoluteSizeSpan(ToastUtil.dip2px(25)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(ToastUtil.dip2px(10)), 2, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.NORMAL), 2, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#e39600")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a76e00")), 2,
                buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkButton.setText(sp);
        checkButton.setBackgroundResource(R.drawable.selector_check_in_button_bg);
    }

    //已签到默认状态
    private void showSignedButton() {
        resetButtonAnimation();
        checkButton.setBackgroundResource(R.drawable.checkin_checkedbutton);
        checkButton.setText(R.string.checkin_checked);
        checkButton.setTextColor(getResources().getColor(R.color.checkin_checked_color));
    }

    /**
     * 领取大礼包按钮状态
     */
    private void showGiftReady() {
        // Index 12 is where "点击领取" begins in the 16-character message, so only that call to action
        // is coloured. Unlike the other states, the running animation is not reset here, because
        // the shake is meant to keep going.
        checkFullRemind.setVisibility(View.VISIBLE);

        SpannableString sp = new SpannableString("塔塔为您准备了奖励礼包，点击领取");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFa421")), 12, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkFullRemind.setTextColor(Color.parseColor("#ffffff"));
        checkFullRemind.setText(sp);

        checkFullArrow.setVisibility(View.VISIBLE);
        checkButton.setBackgroundResource(R.drawable.checkin_present_chekfull);
        checkButton.setText("");
        startShakeAnimation();
    }

    /**
     * The animation is loaded once and reused until resetButtonAnimation drops it. FillAfter keeps
     * the button at the animation's final frame instead of snapping back.
     */
    public void startShakeAnimation() {
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.anim_checkin_gift_shake);
        }
        shakeAnimation.setFillAfter(true);
        checkButton.startAnimation(shakeAnimation);
    }

    /**
     * 满签大礼包已领取状态
     */
    final void showGiftGotten() {
        // Hides both the reminder text and the arrow shown by showGiftReady, and stops the shake
        // before switching the background.
        checkFullRemind.setVisibility(View.INVISIBLE);
        checkFullArrow.setVisibility(View.INVISIBLE);
        resetButtonAnimation();
        checkButton.setBackgroundResource(R.drawable.checkin_full_getted);
        checkButton.setText("");
    }

    /**
     * 消除动画
     */
    private void resetButtonAnimation() {
        // Both the view's animation and the cached object are cleared. Nulling the field makes the
        // next startShakeAnimation load a fresh copy.
        if (checkButton.getAnimation() != null) {
            checkButton.clearAnimation();
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            shakeAnimation = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The reward entry either opens TaskActivity on its second tab, index 1, and closes this
        // screen, or, when this screen was opened from TaskActivity, clicks the back button so the
        // same exit path and transition are used.
        switch (v.getId()) {
            case R.id.tv_check:
                onSignButtonClick();
                break;
            case R.id.tv_getticket_remind:
                StatisticsUtil.onEvent("Signin-GetRewardsButton");

                if (!fromTaskActivity) {
                    Intent intent = new Intent(ApplicationData.context, TaskActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected_tab", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
                } else {
                    backButton.performClick();
                }
                break;
            case R.id.iv_back:
                finish();
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void onSignButtonClick() {
        // A status of -1 means no result has been applied yet, so the click only shows a network
        // error. Status 2 does nothing, and status 3 only repeats that the gift was already taken.
        switch (buttonStatus) {
            case -1:
                ToastUtil.showToast(R.string.network_exception, false);
                break;
            case 0:
                // Without a status-3 day there is no target for the sign-in, so the click is
                // dropped.
                if (signIndex != -1) {
                    StatisticsUtil.onEvent("Signin-signin");
                    requestSignIn(0);
                }
                break;
            case 1:
                StatisticsUtil.onEvent("Signin-buqian");
                requestSignIn(1);
                break;
            case 2:
                break;
            case 3:
                ToastUtil.showToast(R.string.checkin_giftbag_getted, false);
                break;
            case 4:
                StatisticsUtil.onEvent("Signin-GiftBag");
                requestGiftBag();
                break;
        }
    }

    private void requestGiftBag() {
        // The request carries the weekday, when one is available, and the current time in
        // milliseconds; the reply is handled by GiftBagCallback.
        CheckInGetGiftBean giftBag = new CheckInGetGiftBean();
        if (!TextUtils.isEmpty(ToastUtil.getWeekday())) {
            giftBag.setWeekday(ToastUtil.getWeekday());
        }
        giftBag.setTimetag(System.currentTimeMillis());
        HttpRequest urlRequest = new ApiClientBuilder().setParams(giftBag)
                .create(ResultParser.class)
                .getGiftBag(giftBag.getWeekday(), giftBag.getTimetag());
        ApiCallback<CheckInGiftResult> callback = new GiftBagCallback(this);
        callback.setDialog(this,
                urlRequest, getResources().getString(R.string.gettingMore), true);
        urlRequest.enqueue(callback);
    }

    /**
     * Type 0 signs today's day at signIndex, and type 1 makes up the last entry of giftWeekBeans;
     * both send the 1-based weekDayNum from the bean. Type 1 expects giftWeekBeans to be
     * non-empty, which holds while buttonStatus is 1. SignInCallback is given the type so the
     * reply can be routed back to onSignSuccess.
     */
    private void requestSignIn(int type) {
        CheckInFillCheckBean fillCheckBean = new CheckInFillCheckBean();
        if (!TextUtils.isEmpty(ToastUtil.getWeekday())) {
            fillCheckBean.setWeekday(ToastUtil.getWeekday());
        }
        fillCheckBean.setType(type);
        if (type == 0) {
            fillCheckBean.setWeekdaynum(weekBeans.get(signIndex).getWeekDayNum());
        } else {
            fillCheckBean.setWeekdaynum(giftWeekBeans.get(giftWeekBeans.size() - 1).getWeekDayNum());
        }
        HttpRequest urlRequest = new ApiClientBuilder().setParams(fillCheckBean)
                .create(ResultParser.class)
                .signIn(fillCheckBean.getWeekdaynum(), fillCheckBean.getType(), fillCheckBean.getWeekday());
        ApiCallback<Object> callback = new SignInCallback(this, type);
        callback.setDialog(this,
                urlRequest, getResources().getString(R.string.gettingMore), true);
        urlRequest.enqueue(callback);
    }

    //签到或补签成功，显示签到或领取状态
    final void onSignSuccess(int type) {
        userSignNum++;
        //更新签到进度
        showProgress(userSignNum);
        getTicketRemind.setText(R.string.checkin_get_award);
        getTicketRemind.setTextColor(ContextCompat.getColor(this,R.color.comm_color));
        getTicketRemind.setBackgroundResource(R.drawable.chekin_to_getreward);
        if (type == 0) {
            // Only the normal sign-in dialog gets a hide listener; the make-up path uses
            // showRewardDialog with none.
            showRewardDialogWithCallback(weekBeans.get(signIndex).getNum(), weekBeans.get(signIndex).getGiftType(), signIndex);
            //刷新相应天的控件状态，变为已领取
            showCheckedDay(signIndex, weekBeans.get(signIndex).getGiftType(), weekBeans.get(signIndex).getNum());
            weekBeans.get(signIndex).setStatus(1);

            // With no days to make up, the next state depends only on the count. Otherwise the
            // earliest pending day becomes the next target: its cell is drawn as to-check, its
            // status becomes 3 and the button switches to make-up mode.
            if (giftWeekBeans.size() == 0) {
                showNextState();//立即签到模式下 下一个状态
            } else {
                // When currentWeekNum is 7 and exactly one day is missing, the prompt says that
                // making it up unlocks the full-week gift (code 2). With more than one missing on
                // that day the prompt is hidden (code 0); on other days the once-a-day reminder is
                // shown (code 1).
                if (currentWeekNum == 7) {
                    if (giftWeekBeans.size() == 1) {
                        showPromptText(2);
                        messagePrompt = 2;
                    } else {
                        showPromptText(0);
                        messagePrompt = 0;
                    }
                } else {
                    showPromptText(1);
                    messagePrompt = 1;
                }
                showToCheckDay(giftWeekBeans.get(giftWeekBeans.size() - 1).getWeekDayNum() - 1);
                weekBeans.get(giftWeekBeans.get(giftWeekBeans.size() - 1).getWeekDayNum() - 1).setStatus(3);

                showLostSignButton();
                buttonStatus = 1;
            }

            // These string events go to other subscribers. This activity also receives them
            // through its own subscriber but ignores both strings.
            EventBus.getDefault().post("event_refresh_check_in_flag");
            EventBus.getDefault().post("event_hide_checkin_imgae");
        } else if (type == 1) {
            // The server counts days from 1 and the views from 0, hence the - 1 when the made-up
            // day's cell and weekBeans entry are updated.
            showRewardDialog(giftWeekBeans.get(giftWeekBeans.size() - 1).getNum(), giftWeekBeans.get(giftWeekBeans.size() - 1).getGiftType());
            //刷新相应天的 控件状态 变为已领取,日期下标在后台从1开始，app内部从0开始的缘故
            showCheckedDay(giftWeekBeans.get(giftWeekBeans.size() - 1).getWeekDayNum() - 1, giftWeekBeans.get(giftWeekBeans.size() - 1).getGiftType(), giftWeekBeans.get(giftWeekBeans.size() - 1).getNum());
            weekBeans.get(giftWeekBeans.get(giftWeekBeans.size() - 1).getWeekDayNum() - 1).setStatus(1);
            // The made-up day is removed from the end, so the next make-up targets the next entry.
            giftWeekBeans.remove(giftWeekBeans.size() - 1);
            // If days remain, the button goes to the signed state rather than offering another
            // make-up. On day 7 the prompt then says the full-week gift is lost for this week
            // (code 3).
            if (giftWeekBeans.size() > 0) {
                showSignedButton();
                buttonStatus = 2;
                if (currentWeekNum == 7) {
                    showPromptText(3);
                    messagePrompt = 3;
                } else {
                    showPromptText(0);
                    messagePrompt = 0;
                }

            } else {
                showPromptText(0);
                messagePrompt = 0;

                showNextState();
            }
        }
    }

    /**
     * Only seven signed days unlock the gift bag. For example, a make-up that brings userSignNum
     * from 6 to 7 leaves buttonStatus at 4, and at 5 it leaves it at 2.
     */
    private void showNextState() {
        if (userSignNum < 7) {
            showSignedButton();
            buttonStatus = 2;
        } else {
            showGiftReady();
            buttonStatus = 4;
        }
    }

    void showRewardDialog(int num, int type) {
        String name = getRewardName(type);
        rewardDialog = new RewardDialog(this, num, name, null);
        rewardDialog.show();
    }

    /**
     * Gift types 1, 2 and 3 map to names; any other type gives an empty name in the dialog.
     */
    private String getRewardName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "塔券";
                break;
            case 2:
                name = "积分";
                break;
            case 3:
                name = "成长值";
                break;
        }
        return name;
    }

    private void showRewardDialogWithCallback(int num, int type, int index) {
        String name = getRewardName(type);
        rewardDialog = new RewardDialog(this, num, name, new RewardDialogHideListener(this));
        rewardDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    //解析每周签到状态
    private void applyWeekStatus(CheckInResult.WeekBean bean) {

        // weekDayNum is 1-based, so day 1 draws cell 0. Status 2 is a skipped day that can be made
        // up. Status 3 is an open day: it is queued as a make-up target when the button is already
        // in make-up mode, and otherwise it becomes today's sign-in at signIndex. Other statuses
        // leave the cell unchanged.
        switch (bean.getStatus()) {
            case 0:
                showUncheckedDay(bean.getWeekDayNum() - 1);
                break;
            case 1:
                showCheckedDay(bean.getWeekDayNum() - 1, bean.getGiftType(), bean.getNum());
                break;
            case 2:
                showSkipDay(bean.getWeekDayNum() - 1);
                giftWeekBeans.add(bean);
                break;
            case 3:
                if (buttonStatus == 1) {
                    giftWeekBeans.add(bean);
                } else {
                    signIndex = bean.getWeekDayNum() - 1;
                }
                showToCheckDay(bean.getWeekDayNum() - 1);
                break;
        }
    }

    //已签到
    private void showCheckedDay(int day, int type, int num) {
        // Indexes above 6 are ignored. Days 0 to 3 are in the first row and 4 to 6 in the second,
        // so day 5 is child 1 of secondRow.
        if (day > 6) {
            return;
        }
        RelativeLayout layout;
        if (day < 4) {
            layout = (RelativeLayout) firstRow.getChildAt(day);
        } else {
            layout = (RelativeLayout) secondRow.getChildAt(day - 4);
        }
        layout.setBackgroundResource(R.drawable.border_cheked);
        RelativeLayout dayContentLayout = (RelativeLayout) layout.getChildAt(0);

        TextView dayText = (TextView) dayContentLayout.getChildAt(0);
        dayText.setVisibility(View.GONE);
        ImageView dayImage = (ImageView) dayContentLayout.getChildAt(1);
        dayImage.setVisibility(View.VISIBLE);

        // An unknown gift type keeps whatever image the cell showed before, while the count text
        // is still set.
        switch (type) {
            case 1://塔券
                dayImage.setImageResource(R.drawable.checkin_tacket);
                break;
            case 2://积分
                dayImage.setImageResource(R.drawable.checkin_score);
                break;
            case 3://成长值
                dayImage.setImageResource(R.drawable.checkin_growth);
                break;
        }
        TextView ticketNum = (TextView) dayContentLayout.getChildAt(2);
        ticketNum.setVisibility(View.VISIBLE);
        ticketNum.setText("x" + num);
        // Child 1 of a cell is the checked marker and child 2 the skip marker; each of the four
        // state methods sets both so the cell shows at most one.
        layout.getChildAt(1).setVisibility(View.VISIBLE);
        layout.getChildAt(2).setVisibility(View.GONE);

    }

    //未签到
    private void showUncheckedDay(int day) {
        // Same row and index mapping as showCheckedDay; shows the closed chest with the day label
        // and hides the count and both markers.
        if (day > 6) {
            return;
        }
        RelativeLayout layout;
        if (day < 4) {
            layout = (RelativeLayout) firstRow.getChildAt(day);
        } else {
            layout = (RelativeLayout) secondRow.getChildAt(day - 4);
        }
        layout.setBackgroundResource(R.drawable.border_uncheked);
        RelativeLayout dayContentLayout = (RelativeLayout) layout.getChildAt(0);

        TextView dayText = (TextView) dayContentLayout.getChildAt(0);
        dayText.setVisibility(View.VISIBLE);
        ImageView dayImage = (ImageView) dayContentLayout.getChildAt(1);
        dayImage.setVisibility(View.VISIBLE);
        dayImage.setImageResource(R.drawable.checkin_treasure_unchek);
        TextView ticketNum = (TextView) dayContentLayout.getChildAt(2);
        ticketNum.setVisibility(View.GONE);
        layout.getChildAt(1).setVisibility(View.GONE);
        layout.getChildAt(2).setVisibility(View.GONE);
    }

    //已跳过
    private void showSkipDay(int day) {
        // Same row and index mapping as showCheckedDay; only this state shows child 2, the skip
        // marker.
        if (day > 6) {
            return;
        }
        RelativeLayout layout;
        if (day < 4) {
            layout = (RelativeLayout) firstRow.getChildAt(day);
        } else {
            layout = (RelativeLayout) secondRow.getChildAt(day - 4);
        }
        layout.setBackgroundResource(R.drawable.border_check_skip);
        RelativeLayout dayContentLayout = (RelativeLayout) layout.getChildAt(0);
        TextView dayText = (TextView) dayContentLayout.getChildAt(0);
        dayText.setVisibility(View.VISIBLE);
        ImageView dayImage = (ImageView) dayContentLayout.getChildAt(1);
        dayImage.setVisibility(View.VISIBLE);
        dayImage.setImageResource(R.drawable.checkin_treasure_skip);
        TextView ticketNum = (TextView) dayContentLayout.getChildAt(2);
        ticketNum.setVisibility(View.GONE);
        layout.getChildAt(1).setVisibility(View.GONE);
        layout.getChildAt(2).setVisibility(View.VISIBLE);//跳过出现
    }

    //待签到
    private void showToCheckDay(int day) {
        // Same row and index mapping as showCheckedDay; used both for today's sign-in day and for
        // the next day waiting to be made up.
        if (day > 6) {
            return;
        }
        RelativeLayout layout;
        if (day < 4) {
            layout = (RelativeLayout) firstRow.getChildAt(day);
        } else {
            layout = (RelativeLayout) secondRow.getChildAt(day - 4);
        }
        layout.setBackgroundResource(R.drawable.border_tocheck);
        RelativeLayout dayContentLayout = (RelativeLayout) layout.getChildAt(0);
        TextView dayText = (TextView) dayContentLayout.getChildAt(0);
        dayText.setVisibility(View.VISIBLE);
        ImageView dayImage = (ImageView) dayContentLayout.getChildAt(1);
        dayImage.setVisibility(View.VISIBLE);
        dayImage.setImageResource(R.drawable.checkin_treasure_checked);
        TextView ticketNum = (TextView) dayContentLayout.getChildAt(2);
        ticketNum.setVisibility(View.GONE);
        layout.getChildAt(1).setVisibility(View.GONE);
        layout.getChildAt(2).setVisibility(View.GONE);
    }


    /**
     * Back goes through the same path as the back button, so the closing transition matches how
     * the screen was opened.
     */
    @Override
    public void onBackPressed() {
        finish();
        exitWithAnimation();
    }

    /**
     * fromTaskActivity is checked first, so it decides the transition when both flags are set. A 0
     * enter animation leaves the screen underneath without its own animation.
     */
    private void exitWithAnimation() {
        if (fromTaskActivity) {
            overridePendingTransition(R.anim.slide_out_left, R.anim.anim_popup_down_exit);
        } else if (fromUserLayout) {
            overridePendingTransition(0, R.anim.anim_checkin_activity_hide_uselayout);
        } else {
            overridePendingTransition(0, R.anim.anim_checkin_activity_hide);
        }
        super.onBackPressed();
    }

    /**
     * Restores the reward entry to the free-ticket text and background, undoing the change made in
     * onSignSuccess; other strings posted on the bus are ignored.
     */
    @Subscribe
    public void onEventMainThread(String str) {
        if (TextUtils.equals("event_checkin_text_reset", str)) {
            getTicketRemind.setText(R.string.checkin_free_gettaquan);
            getTicketRemind.setTextColor(ContextCompat.getColor(this,R.color.comm_color));
            getTicketRemind.setBackgroundResource(R.drawable.chekin_to_reward);
        }
    }

    /**
     * The cached copy is rebuilt from the fields that onSignSuccess has been updating, so a
     * reopened screen shows the latest state before the server answers. Operation data is cleared
     * before saving and is not stored in the cache. Both unregister calls match the registrations
     * in onCreate, and the button's animation is stopped before the view goes away.
     */
    @Override
    protected void onDestroy() {
        if (checkInResult != null) {
            checkInResult.setButtonStatus(buttonStatus);
            checkInResult.setLostSignTadou(lostSignTadou);
            checkInResult.setUserSignNum(userSignNum);
            checkInResult.setWeekBeans(weekBeans);
            checkInResult.setMessagePrompt(messagePrompt);
            checkInResult.setCurrentWeekNum(currentWeekNum);
            checkInResult.setSignInOperate(null);
            CacheUtil.saveObject(checkInResult, CacheKeys.CHECK_IN_FILE,
                    "checkin_info");
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        checkButton.clearAnimation();
        if (shakeAnimation != null) {
            shakeAnimation = null;
        }
        super.onDestroy();
    }


    public interface CheckInCompleteListener {
        void onComplete();
    }
}
