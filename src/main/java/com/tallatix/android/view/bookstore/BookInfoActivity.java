/*
 * Shows the detail page for one book and routes the user from it to reading, buying, downloading,
 * sharing, commenting and related lists. onCreate reads the book id and the dadian string from the
 * launching Intent, builds every view in initViews and starts in the failed state. A fetch is sent
 * by requestBookInfo when the refresh string arrives on EventBus; its response goes to
 * showBookInfo, which fills the header and stores bookDetail and bookInfoData. Most click cases in
 * onClickNoCombo read those two fields and skip while they are null. Two BookListFragment tabs in
 * a ViewPager sit below the header, and pull-to-refresh reloads only the tab on screen.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.BookshelfHelper;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ReaderLauncher;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.bookstore.adapter.CommentListAdapter;
import com.tallatix.android.view.customControls.NotScrollListView;
import com.tallatix.android.view.customControls.ScrollableLayout;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrContentChecker;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.fragment.TabFragment;

import network.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍基本信息
 */
public class BookInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PtrHandler {
    public static final String EXTRA_INDEX = "index";

    /**
     * Intent extra key whose string value becomes bookId in onCreate.
     */
    public static final String EXTRA_BOOK_ID = "bookId";

    /**
     * Intent extra key for dadian; the value goes to the book-info request and to both
     * BookListFragment instances.
     */
    public static final String EXTRA_DADIAN = "dadian";

    /**
     * Page state codes taken by setPageState; every state except STATE_LOADED shows the status
     * view with its own status code.
     */
    public static final int STATE_LOADING = 0;

    public static final int STATE_LOADED = 1;

    public static final int STATE_LOAD_FAIL = 2;

    public static final int STATE_NO_DATA = 3;

    public static final int STATE_NO_NETWORK = 4;

    /**
     * Read from the Intent before initViews runs, because initViews passes it to both
     * BookListFragment instances. It is null when the extra is absent.
     */
    private String bookId;

    /**
     * The "" default only holds until onCreate; getStringExtra returns null when the extra is
     * missing and that null replaces it.
     */
    private String dadian = "";

    public boolean isFirstLoad = false;

    private View backView;

    /**
     * Package-private. prepareTitleAnimation moves it far above the toolbar, and
     * TitleScrollListener is attached at the same time.
     */
    TextView toolbarTitle;

    private View rewardView;

    private View shareView;

    View toolbarDivider;

    private PtrClassicFrameLayout ptrLayout;

    private ScrollableLayout scrollableLayout;

    private TaduTabStrip tabStrip;

    private ImageView coverImage;
    // 免费或特价标识
    private ImageView specialFreeImage;
    //书籍名称
    TextView bookName;
    //作者信息
    private TextView authorText;
    //总字数
    private TextView wordsText;
    //书籍价格
    private TextView priceText;
    //一级分类
    private TextView firstCategoryText;
    //二级分类
    private TextView secondCategoryText;

    private View noDiscountView;
    // 全本特惠
    private TextView wholeBuyText;
    //人气值
    private TextView popularityText;
    //书籍评论数
    private TextView commentNumText;

    private LinearLayout commentNumLayout;

    private TextView readingRateText;

    /**
     * Tapping it toggles the intro between its collapsed and full forms, through the detail case
     * of onClickNoCombo.
     */
    RelativeLayout detailLayout;
    //详情介绍
    TextView detailText;
    /**
     * Its visibility doubles as the intro state: GONE means the full intro is shown, VISIBLE means
     * it is collapsed.
     */
    ImageView detailExpandImage;

    private LinearLayout dirLayout;
    //章节数
    private TextView chapterNumText;
    //更新状态
    private TextView statusText;

    private LinearLayout newChapterLayout;
    //最新章节名称
    private TextView newChapterText;
    //最新章节是否是Vip
    private ImageView chapterVipImage;
    //发表评论
    private TextView publishCommentText;

    private LinearLayout commentLayout;

    private NotScrollListView commentListView;

    private LinearLayout commentMoreLayout;

    private LinearLayout noCommentLayout;
    //评论ListAdapter
    private CommentListAdapter commentAdapter;
    //底部布局
    private LinearLayout bottomLayout;
    //下载
    private LinearLayout downloadLayout;
    //阅读
    private TextView readText;
    //加入书架
    TextView addBookshelfText;

    private ViewPager viewPager;

    /**
     * Fixed order: index 0 is the related-books tab and index 1 the related-book-lists tab. The
     * pager adapter, onPageSelected and initViews all index into it.
     */
    private List<TabFragment> fragments;

    /**
     * Type 0 list, refreshed by onRefreshBegin when the pager is on the first page.
     */
    BookListFragment relatedBookFragment;

    /**
     * Type 1 list, refreshed when the pager is on the second page.
     */
    private BookListFragment relatedBookListFragment;

    private TDStatusView statusView;

    /**
     * Stays null until showBookInfo gets a response whose getBookInfo is non-null. Click cases
     * that need book details do nothing while it is null.
     */
    private BookInfoDetail bookDetail;

    /**
     * Whole response, kept for the binding and level checks made before the comment input opens.
     */
    BookInfoData bookInfoData;

    float titleStartY;

    float titleEndY;

    float headerHeight;

    /**
     * Collapsed intro text. When it is empty, the collapse branch of the detail toggle falls back
     * to the full intro.
     */
    String shortIntro;

    /**
     * Comments from the latest response. They are handed to commentAdapter only when the list is
     * non-empty.
     */
    List<CommentInfo> commentList;

    /**
     * Comment input panel. The publish-comment click shows it once the binding and level checks
     * pass; a tap on commentPublishSpace hides it.
     */
    LinearLayout commentPublishLayout;

    private View commentPublishSpace;
    //提交评论
    TextView commentSubmitText;
    //评论内容输入框
    EditText commentEdit;
    //广告View
    private View adLayout;

    private View adView;

    private ImageView adImage;

    private TextView adTip;

    /**
     * Holds only the latest request so onDestroy can cancel it. Each requestBookInfo call replaces
     * it.
     */
    private HttpRequest<RetrofitResult<BookInfoData>> bookInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, which looks up every view in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        // Registers onEventMainThread for String events. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // Both values must be read before initViews, which creates the tab fragments with
            // them.
            this.bookId = getIntent().getStringExtra(EXTRA_BOOK_ID); // 取bookId
            this.dadian = getIntent().getStringExtra(EXTRA_DADIAN); // 取dadian

        }
        // Set before the views are built.
        this.isFirstLoad = true;
        this.initViews();
        // The page opens in STATE_LOAD_FAIL; the bottom bar, share and reward stay
        // hidden until setPageState(STATE_LOADED) is called.
        this.setPageState(STATE_LOAD_FAIL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the default bus; this activity's own subscriber ignores it, because it only
        // reacts to the refresh string.
        EventBus.getDefault().post("event_share_closspd");
        // Rechecked on every resume, so the label is current after the user returns from another
        // screen. isInBookshelf returns 1 when the book is found. The first colour uses alpha 0x80
        // (half transparent), the second is fully opaque.
        if (this.isInBookshelf(this.bookId) == 1) {
            this.addBookshelfText.setText("\u5df2\u5728\u4e66\u67b6");
            this.addBookshelfText.setTextColor(Color.parseColor("#80f04545"));
        } else {
            this.addBookshelfText.setText("\u52a0\u5165\u4e66\u67b6");
            this.addBookshelfText.setTextColor(Color.parseColor("#FFf04545"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so that no further strings are delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Only the most recent book-info request is cancelled, and only if one was ever made.
        if (bookInfoRequest != null) {
            bookInfoRequest.cancel();
        }
    }

    /**
     * No threadMode is given, so under EventBus's default mode this runs on whatever thread posted
     * the string.
     */
    @Subscribe
    public void onEventMainThread(String message) {
        // Only this exact string starts a fetch. Every other string, including the one onResume
        // posts, is ignored.
        if (TextUtils.equals("event_refresh_book_info_data", message)) {
            this.requestBookInfo();
        }
    }

    /**
     * 获取书籍信息
     */
    private void requestBookInfo() {
        // Builds a fresh BookApi client for each call. The book id and dadian are passed through
        // unchanged, and the result is handed to a BookInfoCallback holding this activity.
        bookInfoRequest = new ApiClientBuilder().setParams(null).create(BookApi.class)
                .getBookInfo(this.bookId, 0, 1, this.dadian);
        this.bookInfoRequest.enqueue(new BookInfoCallback(this));
    }

    /**
     * Fills the header, prices, intro, chapter row and comments from a response. When data or its
     * book info is null it changes nothing, and it does not change the page state itself.
     */
    public void showBookInfo(BookInfoData data) {
        if (data != null) {
            this.bookDetail = data.getBookInfo();
            this.bookInfoData = data;
            if (this.bookDetail != null) {
                //书籍封面图
                com.bumptech.glide.Glide.with(this).load(bookDetail.getCoverImage())
                        .placeholder(R.drawable.default_book_cover_mt).into(this.coverImage);
                //书籍免费或特价标识
                if (this.bookDetail.isFree()) {
                    // If a book is both free and special, the special badge wins because it is set
                    // second. If neither is true, the image is left as it was.
                    this.specialFreeImage.setImageResource(R.drawable.book_info_free);
                }
                if (this.bookDetail.isSpecial()) {
                    this.specialFreeImage.setImageResource(R.drawable.book_info_special);
                }

                // Newlines become spaces, then every whitespace run is removed, so "A B\nC" shows
                // as "ABC". The toolbar title below keeps the raw text.
                String title = this.bookDetail.getTitle().replace('\n', ' ').replaceAll("\\s*", "");
                this.bookName.setText(title);
                this.toolbarTitle.setText(this.bookDetail.getTitle());
                // Hides the toolbar title first. The runnable then runs after bookName has been
                // laid out, when its measured size is available.
                this.prepareTitleAnimation();
                this.bookName.post(new BookNameLayoutRunnable(this));
                //作者信息
                this.authorText.setText(this.bookDetail.getAuthors());

                // Price line: a serial book is priced per thousand characters. A whole book with
                // isOnlyWhole > 0 shows the only-whole price. Any other book, for example a whole
                // book with isOnlyWhole 0, shows the whole label with the per-thousand price.
                if (this.bookDetail.isSerial()) { //连载书籍
                    this.wordsText.setText(this.bookDetail.getNumOfChars() + "（连载）");
                    this.priceText.setText(this.bookDetail.getPrice() + "塔豆/千字");
                } else if (this.bookDetail.isWhole() && data.getIsOnlyWhole() > 0) { //全本书籍
                    this.wordsText.setText(this.bookDetail.getNumOfChars() + "（全本）");
                    this.priceText.setText(this.bookDetail.getOnlyWholePrice() + "塔豆/全本");
                } else { //其他书籍
                    this.wordsText.setText(this.bookDetail.getNumOfChars() + "（全本）");
                    this.priceText.setText(this.bookDetail.getPrice() + "塔豆/千字");
                }

                this.firstCategoryText.setText(this.bookDetail.getCategoryName());
                // An empty second category hides its label; otherwise the name is shown.
                if (TextUtils.isEmpty(this.bookDetail.getCategoryNextName())) {
                    this.secondCategoryText.setVisibility(View.GONE);
                } else {
                    this.secondCategoryText.setText(this.bookDetail.getCategoryNextName());
                }

                // Discount banner: a whole book sold only whole, at a whole price equal to the
                // only-whole price, gets the no-discount view. Any other whole book gets the
                // struck-price banner, and non-whole books get the no-discount view.
                if (this.bookDetail.isWhole()) { //全本书籍
                    //仅支持全本购买且全本价格与单独全本价格相同
                    if (data.getIsOnlyWhole() > 0 && this.bookDetail.getWholePrice() == this.bookDetail.getOnlyWholePrice()) {
                        this.noDiscountView.setVisibility(View.VISIBLE);
                        this.wholeBuyText.setVisibility(View.GONE);
                    } else {
                        this.noDiscountView.setVisibility(View.GONE);
                        this.wholeBuyText.setVisibility(View.VISIBLE);
                        this.showWholeBookPrice(this.bookDetail.getVipPrice(), this.bookDetail.getWholePrice());
                    }
                } else {
                    this.noDiscountView.setVisibility(View.VISIBLE);
                    this.wholeBuyText.setVisibility(View.GONE);
                }

                this.popularityText.setText(this.bookDetail.getTotalView());

                this.commentNumText.setText(this.bookDetail.getCommentCount());
                //阅读率
                if (TextUtils.isEmpty(this.bookDetail.getReadingRate())) {
                    this.readingRateText.setText("--");
                } else {
                    this.readingRateText.setText(this.bookDetail.getReadingRate());
                }
                //书籍描述
                this.showIntro(this.bookDetail.getIntro());

                // For a serial book the latest-chapter row is shown and its click listener is
                // attached here, not in initViews. A finished book hides the row and shows the
                // total chapter count.
                if (this.bookDetail.isSerial()) { // 连载书籍
                    this.newChapterLayout.setVisibility(View.VISIBLE);
                    this.newChapterLayout.setOnClickListener(this);
                    this.chapterNumText.setText("连载至" + this.bookDetail.getBookPartsCount() + "章");
                    this.statusText.setText("更新于" + this.bookDetail.getNewPartUpdateDate());
                    this.newChapterText.setText("最新章节：" + this.bookDetail.getNewPartTitle());

                    // The VIP marker appears only when the newest chapter is charged.
                    if (this.bookDetail.isNewPartIsCharge()) { //收费章节
                        this.chapterVipImage.setVisibility(View.VISIBLE);
                    } else {
                        this.chapterVipImage.setVisibility(View.GONE);
                    }
                } else {
                    this.newChapterLayout.setVisibility(View.GONE);
                    this.chapterNumText.setText("共" + this.bookDetail.getBookPartsCount() + "章");
                    this.statusText.setText("已完结");
                }

                this.commentList = data.getCommentList();
                // A null or empty list shows the no-comment layout instead.
                if (this.commentList != null && this.commentList.size() > 0) {
                    this.commentLayout.setVisibility(View.VISIBLE);
                    this.noCommentLayout.setVisibility(View.GONE);
                    // The "more comments" row appears only when the book reports further comments.
                    if (this.bookDetail.isCommentMore()) {
                        this.commentMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.commentMoreLayout.setVisibility(View.GONE);
                    }
                    // The adapter is created once and reused, so later refreshes only swap its
                    // data.
                    if (this.commentAdapter == null) {
                        this.commentAdapter = new CommentListAdapter(this);
                        this.commentListView.setAdapter(this.commentAdapter);
                    }
                    this.commentAdapter.setData(this.commentList);
                    // Starts the list in its not-show-all mode.
                    this.commentAdapter.setShowAll(false);
                    // A new item listener replaces the old one on every fill.
                    this.commentListView.setOnItemClickListener(new CommentItemClickListener(this));
                } else {
                    this.commentLayout.setVisibility(View.GONE);
                    this.noCommentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    //全本特惠
    private void showWholeBookPrice(Integer vipPrice, int wholePrice) {
        String str = "";
        // With no VIP price only one price is shown. Start and end are then equal (9 and 9 for a
        // price of 500), so the strike and size spans cover nothing and only the icon remains.
        if (vipPrice == null) {
            str += "全本特惠" + wholePrice + "塔豆";
        } else {
            str += "全本特惠" + vipPrice + "塔豆/";
        }
        // The trailing " #" gives the icon one character to replace and a space before it. The end
        // index subtracts both.
        String cashRewardStr = str + (vipPrice == null ? "" : wholePrice + "塔豆") + " #";
        SpannableString spannableString = new SpannableString(cashRewardStr);
        int start = str.length();
        int end = cashRewardStr.length() - "#".length() - " ".length();
        spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The struck price is drawn at 80% of the normal text size.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The image span replaces only the last character, the "#".
        spannableString.setSpan(new ImageSpan(this, R.drawable.book_info_discount, ImageSpan.ALIGN_BASELINE),
            cashRewardStr.length() - "#".length(), cashRewardStr.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.wholeBuyText.setText(spannableString);
    }

    private void showIntro(String intro) {
        // Always sets the full intro first. The posted runnable then runs after layout, when the
        // text's line count is known.
        this.detailText.setText(intro);
        this.detailText.post(new IntroLayoutRunnable(this));
    }

    private void prepareTitleAnimation() {
        // Moves the title well out of view until scrolling brings it in. Each call also replaces
        // the scroll listener.
        this.toolbarTitle.setTranslationY(-1000);
        this.scrollableLayout.setOnScrollListener(new TitleScrollListener(this));
    }

    private void initViews() {
        this.backView = this.findViewById(R.id.back_iv);
        // Every view given this click listener here, and the latest-chapter row in showBookInfo,
        // has a matching case in onClickNoCombo.
        this.backView.setOnClickListener(this);
        this.toolbarTitle = (TextView) this.findViewById(R.id.book_info_title);
        this.rewardView = this.findViewById(R.id.book_info_reward);
        this.rewardView.setOnClickListener(this);
        this.shareView = this.findViewById(R.id.book_info_share);
        this.shareView.setOnClickListener(this);
        this.toolbarDivider = this.findViewById(R.id.toobar_divider);
        this.adLayout = this.findViewById(R.id.adview_ll);
        this.adView = this.findViewById(R.id.view_adview);
        // The ad image and tip are looked up inside adView, not in the whole window.
        this.adImage = (ImageView) this.adView.findViewById(R.id.adview_iv);
        this.adTip = (TextView) this.adView.findViewById(R.id.adview_tip);
        this.coverImage = (ImageView) this.findViewById(R.id.book_info_cover);
        this.coverImage.setOnClickListener(this);
        this.specialFreeImage = (ImageView) this.findViewById(R.id.book_info_special_free);
        this.bookName = (TextView) this.findViewById(R.id.book_info_name);
        this.authorText = (TextView) this.findViewById(R.id.book_info_author);
        this.authorText.setOnClickListener(this);
        this.wordsText = (TextView) this.findViewById(R.id.book_info_words);
        this.priceText = (TextView) this.findViewById(R.id.book_info_price);
        this.firstCategoryText = (TextView) this.findViewById(R.id.book_info_first_category);
        this.firstCategoryText.setOnClickListener(this);
        this.secondCategoryText = (TextView) this.findViewById(R.id.book_info_second_category);
        this.secondCategoryText.setOnClickListener(this);
        this.noDiscountView = this.findViewById(R.id.book_info_nodiscount);
        this.wholeBuyText = (TextView) this.findViewById(R.id.book_info_whole_buy);
        this.wholeBuyText.setOnClickListener(this);
        this.popularityText = (TextView) this.findViewById(R.id.book_info_popularity);
        this.commentNumText = (TextView) this.findViewById(R.id.book_info_commentnum);
        this.commentNumLayout = (LinearLayout) this.findViewById(R.id.book_info_commentnum_ll);
        this.commentNumLayout.setOnClickListener(this);
        this.readingRateText = (TextView) this.findViewById(R.id.book_info_readingRate);
        this.detailLayout = (RelativeLayout) this.findViewById(R.id.book_info_detail_rl);
        this.detailLayout.setOnClickListener(this);
        this.detailText = (TextView) this.findViewById(R.id.book_info_detail_tv);
        this.detailExpandImage = (ImageView) this.findViewById(R.id.book_info_detail_expand_iv);
        this.dirLayout = (LinearLayout) this.findViewById(R.id.book_info_dir_ll);
        this.dirLayout.setOnClickListener(this);
        this.chapterNumText = (TextView) this.findViewById(R.id.book_info_chapternum);
        this.statusText = (TextView) this.findViewById(R.id.book_info_status);
        this.newChapterLayout = (LinearLayout) this.findViewById(R.id.book_info_newchapter_ll);
        this.newChapterText = (TextView) this.findViewById(R.id.book_info_new_chapter);
        this.chapterVipImage = (ImageView) this.findViewById(R.id.book_info_chapter_vip);
        this.publishCommentText = (TextView) this.findViewById(R.id.book_info_publish_comment);
        this.publishCommentText.setOnClickListener(this);
        this.commentLayout = (LinearLayout) this.findViewById(R.id.book_info_comment_ll);
        this.commentListView = (NotScrollListView) this.findViewById(R.id.book_info_comment_lv);
        this.commentMoreLayout = (LinearLayout) this.findViewById(R.id.book_info_comment_more);
        this.commentMoreLayout.setOnClickListener(this);
        this.noCommentLayout = (LinearLayout) this.findViewById(R.id.book_info_no_comment);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.book_info_bottom);
        this.downloadLayout = (LinearLayout) this.findViewById(R.id.book_info_download);
        this.downloadLayout.setOnClickListener(this);
        this.readText = (TextView) this.findViewById(R.id.book_info_read);
        this.readText.setOnClickListener(this);
        this.addBookshelfText = (TextView) this.findViewById(R.id.book_info_add_bookstore);
        this.addBookshelfText.setOnClickListener(this);
        this.commentPublishLayout = (LinearLayout) this.findViewById(R.id.book_info_comment_publish);
        this.commentPublishSpace = this.findViewById(R.id.book_info_comment_publish_space);
        this.commentPublishSpace.setOnClickListener(this);
        this.commentSubmitText = (TextView) this.findViewById(R.id.book_info_comment_publish_tv);
        this.commentSubmitText.setOnClickListener(this);
        this.commentEdit = (EditText) this.findViewById(R.id.book_info_comment_publish_et);
        // Watches the comment input while the user types.
        this.commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        this.scrollableLayout = (ScrollableLayout) this.findViewById(R.id.book_info_sl_root);
        this.ptrLayout = (PtrClassicFrameLayout) this.findViewById(R.id.book_info_ptr);
        // This activity decides when a pull may start (checkCanDoRefresh) and what refreshing does
        // (onRefreshBegin).
        this.ptrLayout.setPtrHandler(this);
        this.viewPager = (ViewPager) this.findViewById(R.id.book_info_vp);
        this.fragments = new ArrayList();
        // Both tabs are built with the book id and dadian, so onCreate must set those before this
        // runs. The types 0 and 1 pick the two lists.
        this.relatedBookFragment = BookListFragment.newInstance(this.bookId, 0, this.dadian);
        this.relatedBookListFragment = BookListFragment.newInstance(this.bookId, 1, this.dadian);
        this.fragments.add(this.relatedBookFragment);
        this.fragments.add(this.relatedBookListFragment);

        // The adapter is an inner class and reads the fragments list filled just above, so the
        // list must be complete before this line.
        BookInfoPagerAdapter adapter = new BookInfoPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(adapter);
        this.tabStrip = (TaduTabStrip) this.findViewById(R.id.book_info_slidingtab);
        this.tabStrip.setViewPager(this.viewPager);
        // Page changes from the tab strip reach onPageSelected, which switches the scroll
        // container.
        this.tabStrip.setOnPageChangeListener(this);

        this.statusView = (TDStatusView) this.findViewById(R.id.book_info_status_view);
        this.statusView.setStatusListener(new StatusViewListener(this));

        // Selecting the page a new pager is already on reports no selection, so the first tab's
        // scroll container is set by hand on the next line.
        this.viewPager.setCurrentItem(0);
        this.scrollableLayout.getHelper().setCurrentScrollableContainer(this.fragments.get(0));
    }

    @Override
    public void onClickNoCombo(View v) {
        // The base handling runs before this activity's own cases.
        super.onClickNoCombo(v);
        switch (v.getId()) {
            case R.id.back_iv: // 返回
                StatisticsUtil.onEvent("bookdetail_return");
                this.finish();
                break;
            case R.id.book_info_reward: // 打赏
                // Reward, author and comment pages are all opened the same way: the URL from
                // bookDetail is passed through ToastUtil.buildUrl, then to openPopBrowser.
                if (this.bookDetail != null) {
                    //统计点击
                    StatisticsUtil.onEvent("bookdetail_reward");
                    this.openPopBrowser(ToastUtil.buildUrl(this.bookDetail.getTipUrl()));
                }
                break;
            case R.id.book_info_share: // 分享
                if (this.bookDetail != null) {
                    StatisticsUtil.onEvent("bookdetail_share");

                    // The share popup takes the title, intro, cover and detail URL, and is
                    // anchored to the bottom of the decor view.
                    SharePopupWindow popupWindow = new SharePopupWindow(this, this.bookDetail.getTitle(), this.bookDetail.getIntro(),
                        this.bookDetail.getCoverImage(), this.bookDetail.getHbookDetailUrl(), "", 0, -3,
                        0);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.book_info_download: // 批量下载
                // Batch download needs only the book id, so it works before the details have
                // loaded.
                Intent download_intent = new Intent(this, BatchDownloadActivity.class);
                download_intent.putExtra("bookId", this.bookId);
                this.startActivity(download_intent);

                break;
            // Tapping the cover or the read button both open the reader at the saved progress.
            case R.id.book_info_read: //开始阅读
            case R.id.book_info_cover: //封面图

                this.openReader();
                break;
            case R.id.book_info_add_bookstore: //加入书架
                // isInBookshelf returns -1 when the book is absent, and only then is it added.
                // Otherwise a repeat notice is shown.
                if (this.isInBookshelf(this.bookId) == -1) {
                    BookshelfHelper bookshelfHelper = new BookshelfHelper();
                    bookshelfHelper.addToBookshelf(this, this.bookId, true, new AddBookshelfCallback(this));
                } else {
                    ToastUtil.showToast(this.getString(R.string.book_add_bookshelf_repeat), false);
                }
                break;
            case R.id.book_info_comment_publish_space: //点击发出评论外的空余区域
                // A tap outside the input closes the panel and hides the keyboard.
                this.commentPublishLayout.setVisibility(View.GONE);
                ToastUtil.hideSoftInput(this, this.commentEdit);
                break;
            case R.id.book_info_comment_publish_tv: //提交评论
                // Blank or all-space input shows a toast and returns early. publishComment trims
                // the text again itself.
                String comment = this.commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.showToast("说点什么吧!", false);
                    return;
                }
                this.publishComment();
                break;
            case R.id.book_info_author: //作者信息
                if (this.bookDetail != null) {
                    StatisticsUtil.onEvent("bookdetail_author");
                    this.openPopBrowser(ToastUtil.buildUrl(this.bookDetail.getAuthorUrl()));
                }
                break;
            case R.id.book_info_first_category: //一级分类
                if (this.bookDetail != null) {
                    StatisticsUtil.onEvent("bookdetail_category");
                    Intent category_intent = new Intent(this, CategoryBookListActivity.class);
                    category_intent.putExtra("category_book_list_title", this.bookDetail.getCategoryName());
                    category_intent.putExtra("category_book_list_id", this.bookDetail.getCategoryId());
                    this.startActivity(category_intent);
                }
                break;
            // Same as the first-category case, plus the sub-category title and id.
            case R.id.book_info_second_category: //二级分类
                if (this.bookDetail != null) {
                    StatisticsUtil.onEvent("bookdetail_category");
                    Intent category_intent = new Intent(this, CategoryBookListActivity.class);
                    category_intent.putExtra("category_book_list_title", this.bookDetail.getCategoryName());
                    category_intent.putExtra("category_book_list_id", this.bookDetail.getCategoryId());
                    category_intent.putExtra("category_book_list_sub_title", this.bookDetail.getCategoryNextName());
                    category_intent.putExtra("category_book_list_sub_id", this.bookDetail.getCategoryNextId());
                    this.startActivity(category_intent);
                }
                break;
            case R.id.book_info_whole_buy: //全本特惠价格
                Intent buy_intent = new Intent(this, WholeBookBuyActivity.class);
                buy_intent.putExtra("wholebookbuy_id", this.bookId);
                this.startActivity(buy_intent);
                break;
            case R.id.book_info_commentnum_ll: // 更多评论
            case R.id.book_info_comment_more: // 更多评论
                if (this.bookDetail != null) {
                    StatisticsUtil.onEvent("bookdetail_bookreview");
                    this.openPopBrowser(ToastUtil.buildUrl(this.bookDetail.getCommentUrl()));
                }
                break;
            case R.id.book_info_detail_rl: //更多简介
                if (this.bookDetail != null) {
                    String intro = this.bookDetail.getIntro();
                    // Expanded (icon GONE): collapse to at most four lines, using shortIntro when
                    // it is set. Collapsed: lift the line limit and show the full intro.
                    if (this.detailExpandImage.getVisibility() == View.GONE) {
                        this.detailText.setText(!TextUtils.isEmpty(shortIntro) ? shortIntro : intro);
                        this.detailText.setMaxLines(4);
                        this.detailExpandImage.setBackgroundResource(R.drawable.book_info_detail_expand);
                        this.detailExpandImage.setVisibility(View.VISIBLE);
                    } else {
                        this.detailText.setMaxLines(Integer.MAX_VALUE);
                        this.detailText.setText(intro);
                        this.detailExpandImage.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.book_info_dir_ll: // 目录
                // Nothing happens until details have loaded.
                if (this.bookDetail == null) {
                    break;
                }
                boolean isNight = PreferenceUtil.isNightMode();
                StatisticsUtil.onEvent("bookdetail_catalog");
                BookDao dao = new BookDao();
                BookshelfHelper bookshelfHelper = new BookshelfHelper();
                // Asks BookshelfHelper to load the book before its chapter is read from BookDao
                // below.
                bookshelfHelper.loadBook(this, false, this.bookId, false, null);

                Bundle bundle = new Bundle();
                bundle.putString("bookName", this.bookDetail.getTitle());
                bundle.putString("bookId", this.bookId);
                // The directory screen gets theme 6 in night mode and 0 otherwise.
                bundle.putInt("themeNum", isNight ? 6 : 0);
                // If the book is not stored or its chapter info is missing, the exception is
                // swallowed and chapterNum is simply left out of the bundle.
                try {
                    BookInfo book = dao.getBook(this.bookId);
                    bundle.putInt("chapterNum", book.getChapterInfo().getChapterNum());
                } catch (Exception e) {

                }

                //从书籍详情进入，传入false
                bundle.putBoolean("isFromBookActivity", false);

                Intent intent = new Intent(this, MyDirMarkActivity.class);
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.book_info_newchapter_ll: // 最新章节
                if (this.bookDetail != null) {
                    StatisticsUtil.onEvent("bookdetail_newestchapter");
                    // Opens the reader directly at the newest chapter's number and id, at offset
                    // 0.
                    ReaderLauncher.openReader(this, this.bookId, this.bookDetail.getNewPartNum(), this.bookDetail.getNewPartId(), 0, -1, false);
                }
                break;
            case R.id.book_info_publish_comment: //发评论
                if (this.bookInfoData != null) {
                    StatisticsUtil.onEvent("bookdetail_writebookreview");

                    // Checks run in this order: an unbound account goes to binding, then an
                    // account that fails the level check sees a tip. Only then does the input
                    // panel open with focus and the keyboard shown.
                    if (!this.bookInfoData.isBinding()) {
                        ReaderLauncher.startBinding(this);
                    } else if (!this.bookInfoData.isLevel()) {
                        ReaderLauncher.showLevelTip(this);
                    } else {
                        this.commentPublishLayout.setVisibility(View.VISIBLE);
                        this.commentEdit.requestFocus();
                        ToastUtil.showSoftInput(this, this.commentEdit);
                    }
                }
                break;
            default:
                break;
        }
    }
    //当前书籍是否在书架中
    public int isInBookshelf(String bookId) {
        int result = -1;
        int index = -1;
        try {
            index = BookshelfManager.getInstance().indexOf(bookId);
        } catch (Exception e) {
        }

        if (index != -1) {
            result = 1;
        }
        return result;
    }

    private void publishComment() {
        // Sends the trimmed input for the current book to BookApi. The outcome is handled by
        // PublishCommentCallback.
        new ApiClientBuilder().setParams(null).create(BookApi.class)
                .publishComment(this.bookId, this.commentEdit.getText().toString().trim(), 0)
                .enqueue(new PublishCommentCallback(this));
    }
    //阅读当前书
    private void openReader() {
        // If the book is stored locally, reading resumes at its saved chapter number, id, offset
        // and total size. Otherwise the reader opens at chapter 0 with an empty chapter id, offset
        // 0 and size -1.
        BookDao dao = new BookDao();
        BookInfo book = dao.getBook(this.bookId);
        if (book != null) {
            ReaderLauncher.openReader(this, book.getBookId(), book.getChapterInfo().getChapterNum(), book.getChapterInfo()
                .getChapterId(), book.getChapterInfo().getChapterOffset(), book.getChapterTotalSize(), false);
        } else {
            ReaderLauncher.openReader(this, this.bookId, 0, "", 0, -1, false);
        }
    }

    /**
     * Each call first resets to a baseline: status view shown, bottom bar gone, share and reward
     * invisible. Only STATE_LOADED reverses all four. An unknown state keeps the baseline and
     * leaves the status view's current status unchanged.
     */
    public void setPageState(int state) {
        this.statusView.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.GONE);

        this.shareView.setVisibility(View.INVISIBLE);
        this.rewardView.setVisibility(View.INVISIBLE);
        switch (state) {
            case STATE_LOADING:
                this.statusView.setStatus(32);
                break;
            case STATE_LOADED:
                this.shareView.setVisibility(View.VISIBLE);
                this.rewardView.setVisibility(View.VISIBLE);
                this.statusView.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_LOAD_FAIL:
                this.statusView.setStatus(48);
                break;
            case STATE_NO_DATA:
                this.statusView.setStatus(64);
                break;
            case STATE_NO_NETWORK:
                this.statusView.setStatus(80);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ScrollableLayout must follow the visible tab so that scrolling is passed to the right
        // list. A statistics event is also recorded for each tab.
        this.scrollableLayout.getHelper().setCurrentScrollableContainer(this.fragments.get(position));
        if (position == 0) {
            StatisticsUtil.onEvent("bookdetail_relatedbook_tab");
        } else if (position == 1) {
            StatisticsUtil.onEvent("bookdetail_relatedbooklist_tab");

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Ends the pull-to-refresh indicator started in onRefreshBegin.
     */
    public void finishRefresh() {
        this.ptrLayout.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when ScrollableLayout allows it and the content can also be pulled
        // down; if either check fails, the pull does not start.
        if (this.scrollableLayout.canPullToRefresh()) {
            return PtrContentChecker.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Only the tab on screen reloads. The book header is not requested again.
        if (this.viewPager.getCurrentItem() == 0) {
            this.relatedBookFragment.refresh();
        } else if (this.viewPager.getCurrentItem() == 1) {
            this.relatedBookListFragment.refresh();
        }

    }

    /**
     * Non-static, so it reads the activity's fragments list directly. FragmentPagerAdapter calls
     * getItem only when a page's fragment has not been created yet.
     */
    public class BookInfoPagerAdapter extends FragmentPagerAdapter {

        public BookInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end of the list returns null instead of throwing.
            if (getCount() > position) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Reports 0 pages while the list is still null.
            return fragments == null ? 0 : fragments.size();
        }

    }
}
