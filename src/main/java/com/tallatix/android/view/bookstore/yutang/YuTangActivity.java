/*
 * Shows the book bar as swipeable tabs, one YuTangPageFragment per YuTangNativeButton, each loaded
 * from that button's URL. onCreate reads the "from" extra, registers with EventBus and may first
 * launch hobby selection. initViews then wires the views and calls loadLocalData, which shows
 * buttons cached in NativeButtonDatabase and requests the bar config from the server through
 * BarLoadCallback. openBrowserPage and hasUnreadMessage read barResult and do nothing while it is
 * null. The more menu and the question popup send their clicks back through onClickCombo, and two
 * String events re-request the config.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.BookBarApi;
import com.tallatix.android.common.database.NativeButtonDatabase;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.BaseFragmentPagerAdapter;
import com.tallatix.android.view.bookstore.widget.InterceptLayoutViewPager;
import com.tallatix.android.view.bookstore.widget.SlidingTabLayout;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import network.HttpRequest;

/**
 * 书吧
 */
public class YuTangActivity extends BaseActivity implements YuTangPageFragment.PageListener {
    /**
     * Intent key for an int that becomes fromType and is sent with every bar config request;
     * fromType stays 10 when the extra is absent.
     */
    public static final String EXTRA_FROM = "from";

    private InterceptLayoutViewPager viewPager;
    private ImageView moreButton;
    private SlidingTabLayout tabLayout;
    YuTangNativeBarResult barResult;
    YuTangQuestionPopup questionPopup;
    PopupWindow morePopup;
    YuTangPagerAdapter pagerAdapter;
    TDStatusView statusView;
    ImageView moreMsgDot;
    String bookBarUrl;
    /**
     * Backing list for YuTangPagerAdapter; setButtons refills it, and page count and titles are
     * read from it on each call.
     */
    private List<YuTangNativeButton> buttons = new ArrayList<>();
    int fromType = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromType = intent.getIntExtra(EXTRA_FROM, fromType);
        // Paired with unregister in onDestroy. Both subscriber methods take String, so every
        // posted String reaches both, and each one filters by value.
        EventBus.getDefault().register(this);
        // The flag defaults to true and is cleared when YuTangChoiceHobbyActivity initializes, so
        // hobby selection opens on its own until that screen has run once.
        if (PreferenceUtil.getBoolean("yutang_is_frist_choice_hobby", true))
            startActivity(new Intent(this,YuTangChoiceHobbyActivity.class));

        // startActivity only queues the hobby screen, so this activity still builds its views and
        // loads data underneath it.
        setContentView(R.layout.yutang_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    public void initViews() {
        statusView = (TDStatusView) findViewById(R.id.status);
        viewPager = (InterceptLayoutViewPager) findViewById(R.id.pager);
        moreMsgDot = (ImageView)findViewById(R.id.yutang_more_button_new_msg);
        moreButton = (ImageView) findViewById(R.id.yutang_more_button);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        tabLayout.setCustomTabView(R.layout.yutang_tab_indicator, R.id.yutang_tab_title);
        tabLayout.setTextScale(0.9f);
        tabLayout.setTextColors(new int[]{getResources().getColor(R.color.title_text_color_selcted)});
        tabLayout.setIndicatorVisible(false);
        tabLayout.setTabSpaceEqual(true);

        // The listener goes to the tab layout, which only gets the pager in setButtons.
        tabLayout.setOnPageChangeListener(pageChangeListener);

        // Clicks on these ids, and on the more-menu buttons, are dispatched by id in onClickCombo.
        moreButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.yutang_sreach).setOnClickListener(this);
        findViewById(R.id.yutang_choice).setOnClickListener(this);
        findViewById(R.id.question).setOnClickListener(this);

        statusView.setStatusListener(statusListener);

        loadLocalData();
    }

    /**
     * Created at field initialization, before onCreate, so it already exists when initViews hands
     * it to statusView.
     */
    TDStatusView.StatusListener statusListener = new YuTangStatusListener(this);

    /***
     * 先加载本地数据
     */
    public void loadLocalData() {
        statusView.setStatus(48);
        bookBarUrl = PreferenceUtil.getString("yutang_book_bar_url");

        NativeButtonDatabase db = new NativeButtonDatabase();

        List<YuTangNativeButton> nativeButtons = db.loadButtons();

        // Cached buttons hide the status view at once; otherwise it stays shown with status 32
        // until the network result arrives.
        if (nativeButtons != null && nativeButtons.size() > 0) {
            statusView.setVisibility(View.GONE);
            setButtons(nativeButtons);
        } else {
            statusView.setStatus(32);
        }

        // Runs whether or not the cache had buttons, so cached tabs are always followed by a
        // refresh.
        requestBarConfig();
    }

    /* 请求书吧数据 */
    public void requestBarConfig() {
        BookBarApi barApi = new ApiClientBuilder().setParams(null).create(BookBarApi.class);

        // Sends the entry source fromType along with the inherited mUserBehavior; the request is
        // also registered through addCall before it is queued.
        HttpRequest<RetrofitResult<YuTangNativeBarResult>> barResultHttpRequest = barApi.request(fromType , mUserBehavior);
        addCall(barResultHttpRequest);
        barResultHttpRequest.enqueue(new BarLoadCallback(this));
    }

    /* 显示书吧 */
    public void setButtons(List<YuTangNativeButton> nativeButtons) {
        // Does nothing when the list is empty or when no book bar URL has been stored in
        // preferences, so cached buttons stay hidden until a URL exists.
        if (nativeButtons == null || nativeButtons.size() == 0 || bookBarUrl == null || bookBarUrl.length() == 0)
            return;

        // Copies into this activity's own list, so later changes to the caller's list do not alter
        // the pages.
        buttons.clear();

        for (YuTangNativeButton nb : nativeButtons) {
            buttons.add(nb);
        }

        // A new adapter on every call rebuilds all pages for the refreshed list, and setViewPager
        // rebinds the tabs to it.
        pagerAdapter = new YuTangPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public boolean isPageEnabled() {
        return true;
    }

    //设置viewpager左右是否滑动
    public void setPagingEnabled(boolean enable) {
        viewPager.setScrollEnabled(enable);
    }

    @Override
    public void onClickCombo(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.yutang_sreach:
                // Search needs a connection; offline it shows a toast and returns without
                // launching.
                if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
                    ToastUtil.showToast("网络异常，请检查网络", false);
                    return;
                }
                startActivity(new Intent(this,YuTangSearchActivity.class));
                break;
            case R.id.yutang_more_button:
                showMoreMenu();
                break;
            case R.id.yutang_choice:
                startActivity(new Intent(this,YuTangChoiceHobbyActivity.class));
                break;
            case R.id.question:
                showQuestionPopup();
                break;
            case R.id.more_button_answer:
                openBrowserPage(1);
                break;
            // Also hides the toolbar dot and sets the flag to 0, so hasUnreadMessage is false when
            // the menu is next built.
            case R.id.more_button_message:
                openBrowserPage(2);
                moreMsgDot.setVisibility(View.GONE);
                if (barResult != null)
                    barResult.setIsHadMessage(0);
                break;
            case R.id.more_button_my:
                openBrowserPage(3);
                break;
            case R.id.more_button_question:
                requestOpenPage();
                break;
            default:
                break;
        }
    }

    /* 显示questionpopup */
    public void showQuestionPopup() {
        // The question button stays hidden while the popup is attached to yutang_layout.
        findViewById(R.id.question).setVisibility(View.GONE);
        questionPopup = new YuTangQuestionPopup(this);
        questionPopup.init();
        questionPopup.attachTo(findViewById(R.id.yutang_layout));
        questionPopup.setOnDismissListener(new QuestionPopupDismissListener(this));
    }

    /**
     * Page 1 is answers, 2 messages, 3 the user's own page and 4 questions; each URL is
     * bookbarDomain plus that page's path. The matching isXScreen flag chooses
     * openPopBrowserWithoutToorbar, else openPopBrowserWithoutMenu. For example, page 2 with
     * isMessageScreen true opens domain + messageUrl without a toolbar.
     */
    public void openBrowserPage(int page) {
        if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
            ToastUtil.showToast("网络异常，请检查网络", false);
            return;
        }

        if (barResult == null)
            return;

        // Dismissed only after the network and barResult checks pass, so a failed check leaves the
        // menu open.
        if (morePopup != null)
            morePopup.dismiss();

        String url;

        switch (page) {
            case 1:
                if (barResult.isAnswerScreen()) {
                    url = barResult.getBookbarDomain() + barResult.getAnswerUrl();
                    openPopBrowserWithoutToorbar(url);
                } else {
                    url = barResult.getBookbarDomain() + barResult.getAnswerUrl();
                    openPopBrowserWithoutMenu(url);
                }
                break;
            case 2:
                if (barResult.isMessageScreen()) {
                    url = barResult.getBookbarDomain() + barResult.getMessageUrl();
                    openPopBrowserWithoutToorbar(url);
                } else {
                    url = barResult.getBookbarDomain() + barResult.getMessageUrl();
                    openPopBrowserWithoutMenu(url);
                }
                break;
            case 3:
                if (barResult.isMyScreen()) {
                    url = barResult.getBookbarDomain() + barResult.getMyUrl();
                    openPopBrowserWithoutToorbar(url);
                } else {
                    url = barResult.getBookbarDomain() + barResult.getMyUrl();
                    openPopBrowserWithoutMenu(url);
                }
                break;
            case 4:
                if (barResult.isQuestionScreen()) {
                    url = barResult.getBookbarDomain() + barResult.getQuestionUrl();
                    openPopBrowserWithoutToorbar(url);
                } else {
                    url = barResult.getBookbarDomain() + barResult.getQuestionUrl();
                    openPopBrowserWithoutMenu(url);
                }
                break;
            default:
                break;
        }
    }

    public boolean hasUnreadMessage() {
        // Unread only when a config is present and its isHadMessage equals exactly 1.
        return barResult != null && barResult.getIsHadMessage() == 1;
    }

    @Subscribe
    public void onEventMainThread(String info) {
        //重置用户资料后要同步
        if (TextUtils.equals(info, "event_reset_user_info_data"))
            requestBarConfig();
    }

    /**
     * Re-requests the config once new labels have been chosen, so the tabs reflect the new
     * hobbies.
     */
    @Subscribe
    public void onEvent(String info) {
        if (TextUtils.equals(info, "yutang_choice_label")) {
            requestBarConfig();
        }
    }

    /* 打开原生页面 */
    public void requestOpenPage() {
        // The callback shows a cancelable "正在打开" dialog tied to this request, and OpenPageCallback
        // handles the result.
        BookBarApi nativePageApi = new ApiClientBuilder().setParams(null).create(BookBarApi.class);

        HttpRequest openResultHttpRequest = nativePageApi.openPage();
        ApiCallback<YuTangOpenResult> callback = new OpenPageCallback(this);
        callback.setDialog(this, openResultHttpRequest, "正在打开", true);
        addCall(openResultHttpRequest);
        openResultHttpRequest.enqueue(callback);
    }


    /**
     * Both buttons get the dialog itself, so their listeners can dismiss it before acting.
     */
    final void showGoDialog(){
        final BaseDialog dialog = new BaseDialog(this, R.style.TANUNCStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_yutang_toase, null);
        dialog.setCustomView(view);
        view.findViewById(R.id.tv_cancle).setOnClickListener(new ToastCancelListener(this, dialog));
        view.findViewById(R.id.tv_go).setOnClickListener(new ToastGoListener(this, dialog));

        dialog.show();
    }

    /* 显示更多页面 */
    public void showMoreMenu() {
        // Inflated anew each time the menu opens, so the message dot shows the current
        // hasUnreadMessage state.
        View moreMenuView = getLayoutInflater().inflate(R.layout.yutang_show_more_buttom, null);

        moreMenuView.findViewById(R.id.more_button_answer).setOnClickListener(this);
        moreMenuView.findViewById(R.id.more_button_message).setOnClickListener(this);
        moreMenuView.findViewById(R.id.more_button_my).setOnClickListener(this);
        moreMenuView.findViewById(R.id.more_button_question).setOnClickListener(this);

        ImageView messageDot = (ImageView) moreMenuView.findViewById(R.id.more_button_message_dot);

        if (hasUnreadMessage()) {
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.GONE);
        }

        // Focusable, outside-touchable and given a background drawable, so a tap outside dismisses
        // the window; on older platform versions the background is needed for that.
        morePopup = new PopupWindow();
        morePopup.setContentView(moreMenuView);
        morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        // Dropped below moreButton, shifted 10 pixels to the right.
        morePopup.showAsDropDown(moreButton, 10, 0);
    }

    /* 原生显示页面 */
    public class YuTangPagerAdapter extends BaseFragmentPagerAdapter {

        public YuTangPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(int position) {
            String url = buttons.get(position).getUrl();
            return YuTangPageFragment.newInstance(url);
        }

        @Override
        public int getCount() {
            return buttons.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return buttons.get(position).getName();
        }

    }

    /* 页面切换监听 */
    ViewPager.OnPageChangeListener pageChangeListener = new YuTangPageChangeListener(this);


}
