/*
 * Lets the user pick chapters of one book, prices the selection, and then downloads, buys, borrows
 * or recharges for them. The chapter list comes from the batch-download API. ChapterLoadTask marks
 * each chapter's local download state from database records and cache files, splits the list into
 * pages of 20 and builds the BatchDownloadAdapter. calculatePrice picks a discount tier, checks
 * the balance and, through updateButtonState and updatePriceText, sets actionType and payAmount;
 * onClick and buyChapters later read both. When the server rejects a price, onPriceInvalid reloads
 * the list and flags the rejected chapters, and a broadcast receiver registered after each load
 * marks chapters as their downloads succeed or fail.
 */
package com.tallatix.android.view.listPage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ChapterDatabase;
import com.tallatix.android.common.net.BookshelfHelper;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ApiService;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.BatchDownloadCheckPay;
import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.android.service.DownloadServer;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.CustomViewDialog;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.android.view.dialog.RechargeDialog;
import com.tallatix.android.view.dialog.ConfirmDialog;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.listPage.adapter.BatchDownloadAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click, scroll and group expand/collapse listener, so every listener set
 * in initViews calls back into the methods below.
 */
@SuppressLint("NewApi")
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

	private static final String TAG = "tadu:BatchDownloadActivity";
	/**
	 * What codes 1001, 1004 and 1005 do once they reach uiHandler is decided by UiHandler, not by
	 * this class; startDownload sends 1001 with chapterList as obj and arg1 0.
	 */
	public static final int MSG_DOWNLOAD_REFRESH = 1001;
	public static final int MSG_PAY_REFRESH = 1004;
	/**
	 * Sent by ChapterLoadTask.updateAfterLoad at the end of the reload that onPriceInvalid starts.
	 */
	public static final int MSG_PRICE_INVALID = 1005; // 购买时服务器校验收费价格与客户端计算不一致

	/**
	 * Read from the "bookId" intent extra in initViews; it selects the API list, the local records
	 * and the cache folders, and filters download broadcasts.
	 */
	String bookId;
	String bookName;
	BookInfo bookInfo;
	int tadouBalance;
	int couponBalance;
	/**
	 * Set by onPriceInvalid and cleared at the end of updateAfterLoad, so it lasts for exactly one
	 * reload.
	 */
	boolean priceInvalid;
	/**
	 * When true, getDiscount skips the discount tiers and always returns 100.
	 */
	boolean isSalePrice;
	/**
	 * Set when the no-Wi-Fi dialog is first shown; showNoWifiDialog itself does not check it.
	 */
	boolean noWifiDialogShown;

	// buy chapter related
	private int actionType;
	/**
	 * At most one recharge dialog is kept; every path that opens one cancels the previous one
	 * first.
	 */
	private RechargeDialog rechargeDialog;
	CheckPayResult payResult;
	/**
	 * The final price last shown by updatePriceText and sent as the payment in buyChapters. It is
	 * 0 for a borrowed book, and for a VIP book it holds vipThresholdC, or vipThresholdA when C is
	 * not positive.
	 */
	private int payAmount;
	/**
	 * A value above 0 switches pricing from per-chapter sums to the whole-book thresholds below.
	 */
	int vipBookFlag;
	/**
	 * With vipThresholdC above 0, A is shown as the original price, C as the price to pay, and the
	 * balance is checked against C; otherwise B is the original, A the price, and the balance is
	 * checked against A.
	 */
	int vipThresholdA;
	int vipThresholdB;
	int vipThresholdC;
	/**
	 * Null skips the login check in onClick; 0 sends every action except a free download
	 * (actionType 1) to LoginTipActivity.
	 */
	Integer userLevel;
	View firstChargeView;
	TextView firstChargeText;

	// views
	private TDToolbarView toolbar;
	private TextView toolbarMenuText;
	private TextView checkedCountText;
	private TextView checkedCountHintText;
	private TextView priceText;
	private TextView discountText;
	private TextView balanceText;
	private TextView commitButton;
	private TextView borrowButton;
	private ProgressBar toolbarProgress;
	private TextView wifiAlertText;
	View loadingLayout;
	View loadingFailLayout;
	View bottomLayout;
	ExpandableListView chapterListView;

	/**
	 * Recorded by onScroll together with the pixel offset of the top child, for restoring the
	 * scroll position.
	 */
	int firstVisibleGroup;
	int firstVisibleOffset;
	ChapterDatabase chapterDatabase;
	/**
	 * Stays null until a load returns at least one page, so code run before that must check it.
	 */
	BatchDownloadAdapter chapterAdapter = null;
	private DownloadStatusReceiver downloadReceiver = null;
	/**
	 * Pages of at most 20 chapters, one per expandable group.
	 */
	private List<List<BatchDownloadListResultInfo>> chapterPages = null;
	List<BatchDownloadListResultInfo> chapterList = null;
	/**
	 * Filled from chapterList when the commit button is pressed; startDownload turns it into
	 * chapter numbers.
	 */
	List<BatchDownloadListResultInfo> selectedChapters = null; // 选中的章节列表
	private LoadingDialog progressDialog;
	Dialog noWifiDialog = null;
	List<BatchDownloadListResultDiscounts> discounts = null;
	/**
	 * Group positions currently expanded, kept by the expand/collapse listeners so expandGroups
	 * can reopen them.
	 */
	private HashSet<Integer> expandedGroups = new HashSet<>();
	/**
	 * Chapter numbers the server rejected on payment, given status 1 after the next reload.
	 */
	private Set<Integer> invalidChapterNums = null;
	/**
	 * Toggled by the toolbar menu; updateSelectAllButton applies it to the adapter and the label.
	 */
	boolean allSelected = false;

	/**
	 * Cleared whenever the selection becomes empty in updateButtonState.
	 */
	boolean payPending = false;
	/**
	 * Both handlers receive this activity; uiHandler also goes to the adapter, and rechargeHandler
	 * to the VIP whole-book purchase.
	 */
	private Handler uiHandler = new UiHandler(this);
	private Handler rechargeHandler = new RechargeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; onEventMainThread only receives events while
		// the activity is registered.
		EventBus.getDefault().register(this);
		setComeFromFullscreenTheme();
		setContentView(R.layout.batchdownload_layout);
		// initViews reads the intent, binds the views and starts the first chapter-list request.
		initViews();
		chapterDatabase = new ChapterDatabase();
	}

	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			bookId = intent.getStringExtra("bookId");
		}

		toolbarMenuText = (TextView) findViewById(R.id.toolbar_menu);
		toolbarProgress = (ProgressBar) findViewById(R.id.toolbar_progress);
		wifiAlertText = (TextView) findViewById(R.id.tv_wifi_alert);
		commitButton = (TextView) findViewById(R.id.tv_commit);
		borrowButton = (TextView) findViewById(R.id.tv_borrow);
		checkedCountText = (TextView) findViewById(R.id.tv_checked_count);
		checkedCountHintText = (TextView) findViewById(R.id.tv_checked_count_hint);
		priceText = (TextView) findViewById(R.id.tv_price);
		discountText = (TextView) findViewById(R.id.tv_discount);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		bottomLayout = findViewById(R.id.batchdownload_bottom_rl);
		loadingLayout = findViewById(R.id.loading_rl);
		loadingFailLayout = findViewById(R.id.loading_fail_rl);
		chapterListView = (ExpandableListView) findViewById(R.id.batchdownload_elv);
		firstChargeView=findViewById(R.id.batchdownload_bottom_firstcharge);
		firstChargeText=(TextView) findViewById(R.id.batchdownload_firstcharge_tv);


		// Starts as the select-all label; updateAfterLoad decides whether it is clickable.
		toolbarMenuText.setText("全选");
		commitButton.setOnClickListener(this);
		borrowButton.setOnClickListener(this);
		loadingFailLayout.setOnClickListener(this);
		firstChargeText.setOnClickListener(this);
		chapterListView.setOnGroupExpandListener(this);
		chapterListView.setOnGroupCollapseListener(this);
		chapterListView.setOnScrollListener(this);
		// true shows the full-page loading layout and hides the bottom bar until the list arrives.
		loadChapters(true);
	}

	private void registerDownloadReceiver() {
		// One receiver instance is reused, so onPause and onResume unregister and register the
		// same object.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadStatusReceiver();
		}
		IntentFilter filter = new IntentFilter();
		// One filter covers connectivity changes and both download-result actions;
		// DownloadStatusReceiver tells them apart by action string.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.tallatix.android.action.download.success");
		filter.addAction("com.tallatix.android.action.download.fail");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Shows the toolbar spinner while any chapter is downloading and returns that state. With no
	 * adapter it returns false and leaves the spinner alone.
	 */
	private boolean updateLoadingIndicator() {
		boolean loading = false;
		if (chapterAdapter != null) {
			if (chapterAdapter.hasDownloading()) {
				loading = true;
				toolbarProgress.setVisibility(View.VISIBLE);

			} else {
				toolbarProgress.setVisibility(View.INVISIBLE);
			}
		}
		return loading;
	}

	/**
	 * Losing the network also hides the download spinner.
	 */
	private void updateWifiAlert(boolean hasNetwork) {
		if (hasNetwork) {
			wifiAlertText.setVisibility(View.GONE);
		} else {
			toolbarProgress.setVisibility(View.INVISIBLE);
			wifiAlertText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With userAction true the choice is applied to the adapter and logged as a statistics event,
	 * so chapterAdapter must not be null; with false only the label changes, which
	 * onEventMainThread relies on before the reload finishes.
	 */
	private void updateSelectAllButton(boolean userAction) {
		if (allSelected) {
			if (userAction) {
				StatisticsUtil.onEvent("bookdetail_BatchDownload_SelectAll");
				chapterAdapter.selectAll();
			}

			toolbarMenuText.setText(R.string.cancel_all_selected);
		} else {
			if (userAction) {
				StatisticsUtil.onEvent("bookdetail_BatchDownload_CancelSelectAll");
				chapterAdapter.unselectAll();
			}

			toolbarMenuText.setText(R.string.select_all);
		}
	}

	/**
	 * The menu works only while the adapter still has selectable chapters; removing the click
	 * listener is what disables it, and the color just shows that state. chapterAdapter must exist
	 * here.
	 */
	final void updateToolbarMenuState() {
		if (chapterAdapter.hasSelectable()) {
			toolbarMenuText.setTextColor(ContextCompat.getColor(ApplicationData.instance, R.color.login_bg));
			toolbarMenuText.setOnClickListener(this);
		} else {
			toolbarMenuText.setTextColor(
					ContextCompat.getColor(ApplicationData.instance, R.color.comm_toolbar_menu_disable_color));
			toolbarMenuText.setOnClickListener(null);
		}
	}

	final void setBalances(int tadouBalance, int couponBalance) {
		this.couponBalance = couponBalance;
		this.tadouBalance = tadouBalance;
	}

	/**
	 * Offers a Wi-Fi-only download or a download over any network; the choice reaches the activity
	 * through the listener classes, which all receive this.
	 */
	private void showNoWifiDialog() {
		noWifiDialogShown = true;
		View noWifiView = View.inflate(this, R.layout.dialog_batchdownload_nowifi, null);
		TextView tipMsgText = (TextView) noWifiView.findViewById(R.id.tv_batchdownload_dialog_nomoney);
		Button leftButton = (Button) noWifiView.findViewById(R.id.tv_batchdownload_dialog_left);
		Button rightButton = (Button) noWifiView.findViewById(R.id.tv_batchdownload_dialog_right);

		tipMsgText.setText(R.string.dialog_nowifi_tip);
		leftButton.setText(R.string.wifi_down);
		rightButton.setText(R.string.all_net_down);
		leftButton.setOnClickListener(new NoWifiLeftClickListener(this));
		rightButton.setOnClickListener(new NoWifiRightClickListener(this));
		noWifiDialog = new CustomViewDialog(this, noWifiView, true, true, false);
		noWifiDialog.setOnDismissListener(new NoWifiDismissListener(this));
		noWifiDialog.show();
	}

	/**
	 * Positions come from expandedGroups; an exception, for example from a position the current
	 * adapter no longer has, stops the loop without reaching the caller.
	 */
	final void expandGroups() {
		try {
			for (Integer expandedGroup : expandedGroups) {
				chapterListView.expandGroup(expandedGroup);
			}
		} catch (Exception e) {
			// expanding is best effort
		}
	}

	/**
	 * Queues ExpandGroupsTask on the list view's UI-thread queue instead of running it now.
	 */
	final void expandGroupsLater() {
		chapterListView.post(new ExpandGroupsTask(this));
	}

	/**
	 * mowen equal to 1 forces a free download; selectedCount only feeds the summary and button
	 * state. The price is summed over the chapters in chapterList whose status is -1, not over
	 * selectedCount.
	 */
	final void calculatePrice(int mowen, int selectedCount) {
		int count = 0; // 收费章节的数量
		int price = 0;
		for (BatchDownloadListResultInfo chapter : chapterList) {
			if (chapter.getStatus() == -1) {
				count++;
				price += chapter.getPrice();
			}
		}

		// Example: 10 chargeable chapters at 5 each give price 50; a discount of 90 gives
		// exactPrice 45.0 and finalPrice 45. With price 47 and discount 85, 3995 / 100 gives
		// 39.95, floored to 39.
		int discount = getDiscount(count); // 折扣百分比
		// price * discount is integer multiplication done before the division, so the product is
		// exact for ordinary prices before it becomes a double.
		double exactPrice = price * discount / 100.0f; // 实际需要花费的价格，作为参照
		int finalPrice = (int) Math.floor(exactPrice);
		boolean enoughBalance = true;
		// VIP books compare the combined bean and coupon balance with the whole-book threshold (C
		// when set, else A); other books compare it with the discounted finalPrice.
		if (vipBookFlag > 0) {
			if (vipThresholdC > 0) {
				if (tadouBalance + couponBalance >= vipThresholdC) {
					enoughBalance = true;
				} else {
					enoughBalance = false;
				}
			} else {
				if (tadouBalance + couponBalance >= vipThresholdA) {
					enoughBalance = true;
				} else {
					enoughBalance = false;
				}
			}
		} else {
			if (tadouBalance + couponBalance >= finalPrice) {
				enoughBalance = true;
			} else {
				enoughBalance = false;
			}
		}

		// A selectedCount of zero means nothing is selected.
		updateCheckedSummary(selectedCount, price, finalPrice, discount);
		// The balance check matters only when nothing earlier in updateButtonState picks a free
		// download.
		updateButtonState(mowen, selectedCount, enoughBalance);

		ToastUtil.log(TAG, "收费章节数量：" + count);
		ToastUtil.log(TAG, "当前折扣：" + discount);
		ToastUtil.log(TAG, "原价：" + price + ",折扣价：" + exactPrice + "," + "塔豆余额：" + tadouBalance + ",塔券余额：" + couponBalance);
	}

	/**
	 * Returns a percentage, 100 meaning full price.
	 */
	private int getDiscount(int count) {
		int discount = 100;
		if (!isSalePrice) {
			// Sorts discounts in place with DiscountComparator and takes the first tier whose
			// chapter count is not above count, so the result depends on that order. Example: with
			// tiers ordered [50 → 80, 20 → 90] and count 30, the 50 tier fails and the 20 tier
			// gives 90.
			Collections.sort(discounts, new DiscountComparator(this));
			for (BatchDownloadListResultDiscounts d : discounts) {
				if (count >= d.getChapterCount()) {
					discount = d.getDiscountValue();
					break;
				}
			}
		}

		// A missing or non-positive tier value means no discount rather than a free or negative
		// price.
		if (discount <= 0) {
			discount = 100;
		}

		return discount;
	}

	/**
	 * Action codes: 1 free download, 3 buy and download, 4 recharge and buy, anything else a
	 * disabled prompt. Stored in actionType, which onClick uses to choose a branch.
	 */
	private void updateActionButton(int actionType) {
		String text;
		int color;
		boolean enabled = false;

		this.actionType = actionType;
		// Hidden first on every call, so only codes 3 and 4 can show it, and only when the book's
		// canBorrow is below 1 and borrowing is enabled.
		borrowButton.setVisibility(View.GONE);
		switch (this.actionType) {
		case 1:
			text = "免费下载";
			color = R.drawable.login_btn_bg;
			enabled = true;
			break;
		case 3:
			text = "购买并下载";
			color = R.drawable.td_orange_button;
			if (bookInfo.getCanBorrow() < 1) {
				if (ToastUtil.isBorrowEnabled()) {
					borrowButton.setVisibility(View.VISIBLE);
				}
			}
			enabled = true;
			break;
		case 4:
			text = "充值并购买";
			color = R.drawable.td_red_button;
			if (bookInfo.getCanBorrow() < 1) {
				if (ToastUtil.isBorrowEnabled()) {
					borrowButton.setVisibility(View.VISIBLE);
				}
			}
			enabled = true;
			break;
		default:
			text = "请选择要下载的章节";
			color = R.drawable.login_btn_border_enable;
		}
		commitButton.setText(text);
		commitButton.setBackgroundResource(color);
		commitButton.setEnabled(enabled);
	}

	/**
	 * Checked in priority order: empty selection, borrowed book, free (mowen 1), enough balance,
	 * otherwise recharge. A borrowed book therefore downloads free even if its chapters are
	 * priced.
	 */
	private void updateButtonState(int mowen, int selectedCount, boolean enoughBalance) {
		if (selectedCount == 0) {
			payPending = false;
			updateActionButton(-1);
		} else if (bookInfo.getIsBorrowed() > 0) {
			updateActionButton(1);
		} else {
			if (mowen == 1) {
				updateActionButton(1);
			} else if (enoughBalance) {
				updateActionButton(3);
			} else {
				updateActionButton(4);
			}
		}

	}

	/**
	 * discount is a percentage turned into tenths, so 85 becomes 8.5 and 90 becomes 9. Values at
	 * or above 10, or at or below 0, show the sale tag only for a sale-priced book with payAmount
	 * above 0; otherwise the tag is hidden.
	 */
	private void updateDiscountTag(int discount) {
		// For VIP books the caller passes 1 or -1 as discount; only 1 reaches this branch, and the
		// VIP tag is shown only when vipThresholdC is set.
		if (vipBookFlag > 0 && discount > 0) {
			if (vipThresholdC > 0) {
				// book is VIP book
				discountText.setVisibility(View.VISIBLE);
				discountText.setBackgroundResource(R.drawable.book_order_vip);
			}
		} else {

			float discountValue = discount / 10.0f;

			if ((discountValue >= 10) || (discountValue <= 0)) {
				if (isSalePrice && payAmount > 0) {
					discountText.setVisibility(View.VISIBLE);
					discountText.setBackgroundResource(R.drawable.sale_price_tag);
					discountText.setText(getString(R.string.sale_price_text));
				} else {
					discountText.setVisibility(View.GONE);
				}
			} else {
				discountText.setVisibility(View.VISIBLE);

				// Background tiers: 9 and up, 8.5 up to 9, and anything lower.
				if (discountValue >= 9) {
					discountText.setBackgroundResource(R.drawable.discount_tag_a);
				} else if (discountValue >= 8.5) {
					discountText.setBackgroundResource(R.drawable.discount_tag_b);
				} else {
					discountText.setBackgroundResource(R.drawable.discount_tag_c);
				}
				String discountLabel;

				// Whole values drop the decimal, so 9.0 prints as "9" while 8.5 stays "8.5".
				if (discountValue == (int) discountValue) {
					discountLabel = String.valueOf((int) discountValue);
				} else {
					discountLabel = String.valueOf(discountValue);
				}

				discountText.setText(getString(R.string.discount_value_text, discountLabel));
			}
		}
	}

	/**
	 * count is the number of selected chapters, enlarged 1.5× inside the summary text; price,
	 * finalPrice and discount are replaced by VIP thresholds when vipBookFlag is set.
	 */
	private void updateCheckedSummary(int count, int price, int finalPrice, int discount) {
		String num = String.valueOf(count);
		String chapterCountStartText = getString(R.string.checked_chapter_count_start_text);
		String checkedChapterCountText = chapterCountStartText + num + getString(R.string.checked_chapter_count_end_text);
		String balanceStartText = getString(R.string.user_balance_start_text, String.valueOf(tadouBalance),
				String.valueOf(couponBalance));
		String balanceEndText = getString(R.string.user_balance_end_text);
		String balanceText = balanceStartText + balanceEndText;

		SpannableString checkedChapterCountTextSpan = new SpannableString(checkedChapterCountText);
		RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
		checkedChapterCountTextSpan.setSpan(relativeSizeSpan, chapterCountStartText.length(),
				chapterCountStartText.length() + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		checkedCountText.setText(checkedChapterCountTextSpan);
		if (vipBookFlag > 0) {
			checkedCountHintText.setVisibility(View.VISIBLE);
		} else {
			checkedCountHintText.setVisibility(View.GONE);
		}

		if (vipBookFlag > 0) {
			if (vipThresholdC > 0) {
				// The third argument is 1 when the original threshold is higher, which makes
				// updatePriceText strike through the original, and -1 otherwise, which hides it.
				updatePriceText(vipThresholdA, vipThresholdC, vipThresholdA > vipThresholdC ? 1 : -1);
			} else {
				updatePriceText(vipThresholdB, vipThresholdA, vipThresholdB > vipThresholdA ? 1 : -1);
			}
		} else {
			updatePriceText(price, finalPrice, discount);
		}

		SpannableString balanceTextSpan = new SpannableString(balanceText);
		ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#818181"));
		// Only the fixed tail after the balance figures is grey; the figures keep the default
		// color.
		balanceTextSpan.setSpan(grayColorSpan, balanceStartText.length(),
				balanceStartText.length() + balanceEndText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.balanceText.setText(balanceTextSpan);
	}

	/**
	 * Must run before updateDiscountTag, because that method reads the payAmount written here.
	 */
	private void updatePriceText(int price, int finalPrice, int discount) {
		boolean showDiscount = false;
		// A borrowed book costs nothing, so all three values are zeroed, which also hides the
		// discount text and tag.
		if (bookInfo.getIsBorrowed() > 0) {
			price = 0;
			finalPrice = 0;
			discount = 0;
		}

		payAmount = finalPrice;

		// Only a real discount strictly between 0 and 100 adds the struck-through original price
		// after the final price.
		if (discount < 100 && discount > 0) {
			showDiscount = true;
		}
		String startText = getString(R.string.chapter_price_start_text);
		// File.separator is used only as the divider character between the two prices.
		String separator = File.separator;
		String mowenText;
		if (vipBookFlag > 0) {
			mowenText = getString(R.string.user_tadou_text) + "(全本)";
		} else {
			mowenText = getString(R.string.user_tadou_text);
		}
		String priceNum = String.valueOf(finalPrice);
		String originPriceNum = String.valueOf(price);

		// Text layout: start text, final price, currency label (with the whole-book suffix for
		// VIP), then optionally separator, original price and the bean unit. The strikethrough
		// starts after the separator so the divider is not crossed out.
		String checkedPriceText = startText + priceNum + mowenText;
		String originPriceText = showDiscount ? separator + originPriceNum + "塔豆" : "";

		SpannableString checkedPriceTextSpan = new SpannableString(checkedPriceText + originPriceText);
		RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
		checkedPriceTextSpan.setSpan(relativeSizeSpan, startText.length(), startText.length() + priceNum.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置实际价格颜色

		checkedPriceTextSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FD8200")), startText.length(),
				startText.length() + priceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (showDiscount) {
			// 设置原价颜色
			checkedPriceTextSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#818181")), checkedPriceText.length(),
					(checkedPriceText + originPriceText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			checkedPriceTextSpan.setSpan(new StrikethroughSpan(),
					checkedPriceText.length() + separator.length(),
					(checkedPriceText + originPriceText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		priceText.setText(checkedPriceTextSpan);
		updateDiscountTag(discount);
	}

	/**
	 * Both buttons get the dialog so their listeners can close it; the refresh listener also
	 * receives this activity.
	 */
	final void showBalanceError() {
		ConfirmDialog errorDialog = new ConfirmDialog(this); // 自定义提示框样式
		errorDialog.setMessage("余额获取失败，点击“刷新”重试");
		errorDialog.setPositiveButton(R.string.comment_refresh_label, new FailDialogRefreshListener(this, errorDialog));
		errorDialog.setNegativeButton(R.string.cancel, new FailDialogCancelListener(this, errorDialog));
	}

	private void loadChapters(boolean showLoading) {
		requestChapterList(showLoading, null);
	}

	/**
	 * The adapter still holds the old page list, so clearing it and notifying first empties the
	 * visible list before a new list replaces it.
	 */
	private void requestChapterList(boolean showLoading, String firstLoadBookId) {
		if (chapterPages != null) {
			chapterPages.clear();
			if (chapterAdapter != null) {
				chapterAdapter.notifyDataSetChanged();
			}
			chapterPages = null;
		}
		chapterPages = new ArrayList<>();
		if (showLoading) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingFailLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		// ChapterListCallback handles the reply; the list is rebuilt by ChapterLoadTask, which
		// assigns chapterPages again.
		new ApiClientBuilder().setParams(null).create(ApiService.class).getBatchDownloadList(bookId)
				.enqueue(new ChapterListCallback(this));
	}

	/**
	 * Needs at least one chapter in chapterList: with an empty list, substring(0, -1) throws.
	 */
	private void checkPayment() {
		StringBuilder sb = new StringBuilder();
		// Sorts chapterList in place by the element type's natural order, so the id string is
		// ordered. Example: ids 12, 13 and 15 become "12,13,15" once the last comma is cut.
		Collections.sort(chapterList);
		for (BatchDownloadListResultInfo chapter : chapterList) {
			sb.append(chapter.getChapterId()).append(",");
		}
		String chapterIds = sb.toString().substring(0, sb.length() - 1);
		BatchDownloadCheckPay batchDownloadCheckPay = new BatchDownloadCheckPay();
		batchDownloadCheckPay.setBook_id(bookId);
		batchDownloadCheckPay.setChapterIds(chapterIds);
		new ApiClientBuilder().setParams(batchDownloadCheckPay).create(ApiService.class)
				.checkBatchPay(bookId, chapterIds).enqueue(new CheckPaymentCallback(this));
	}

	final void buyChapters() {
		// VIP books are bought as a whole through BookshelfHelper, and the result comes back on
		// rechargeHandler.
		if (vipBookFlag > 0) {
			new BookshelfHelper().buyBook(this, bookId, rechargeHandler);
		} else {
			// Ids and numbers are collected into sets and passed to BuyChaptersCallback for use
			// after the purchase.
			Set<Integer> buyChapterIds = new HashSet<>();
			Set<Integer> buyChapterNums = new HashSet<>();
			StringBuilder sb = new StringBuilder();
			Collections.sort(chapterList);
			for (BatchDownloadListResultInfo chapter : chapterList) {
				buyChapterIds.add(chapter.getChapterId());
				buyChapterNums.add(chapter.getChapterNum());
				sb.append(chapter.getChapterId()).append(",");
			}
			String chapterIds = sb.toString().substring(0, sb.length() - 1);
			ToastUtil.showProgress(this, "购买中,请稍后...");
			ToastUtil.log(TAG, "书籍ID:" + bookId + "章节IDs:" + chapterIds + "实际支付价格" + String.valueOf(payAmount));

			BatchDownloadCheckPay batchDownloadCheckPay = new BatchDownloadCheckPay();
			batchDownloadCheckPay.setBook_id(bookId);
			batchDownloadCheckPay.setChapterIds(chapterIds);
			// The client-computed payAmount goes with the request; the server checks it against
			// its own price.
			batchDownloadCheckPay.setPayment(payAmount);
			new ApiClientBuilder().setParams(batchDownloadCheckPay).create(ApiService.class)

					.batchPay(bookId, chapterIds, payAmount).enqueue(new BuyChaptersCallback(this, buyChapterIds, buyChapterNums));
		}
	}

	/**
	 * Keeps the rejected chapter numbers and server result, then reloads without the full-page
	 * loading layout. updateAfterLoad later gives those chapters status 1 and sends
	 * MSG_PRICE_INVALID.
	 */
	final void onPriceInvalid(Set<Integer> invalidInfo, CheckPayResult payResult) {
		ToastUtil.log(TAG, "校验失败  服务器校验价格 折扣价：" + payResult.getDiscountTadou() + "，原价：" + payResult.getSum()
				+ "，折扣：" + payResult.getDiscountValue());
		invalidChapterNums = invalidInfo;
		this.payResult = payResult;
		priceInvalid = true;
		showLoading("价格已失效，重新计算");
		requestChapterList(false, null);
	}

	/**
	 * Fetches the balance again after a recharge; ReloadCallback handles the result.
	 */
	final void reloadAfterRecharge() {
		ToastUtil.showProgress(this, "数据处理中...");
		new ApiClientBuilder().setParams(null).create(ApiService.class).getBalance()
				.enqueue(new ReloadCallback(this));
	}

	/**
	 * Exceptions while building the dialog are only printed, and progressDialog then keeps its
	 * earlier value.
	 */
	private void showLoading(String tips) {
		try {
			progressDialog = new LoadingDialog(this, tips, true, true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	final void dismissLoading() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No network shows a toast only; mobile data asks first through the no-Wi-Fi dialog; Wi-Fi
	 * downloads at once with wifiOnly true.
	 */
	final void onDownloadClick() {
		if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
			ToastUtil.showToast(R.string.no_net_tip, false);
		} else if (ToastUtil.getNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI) {
			showNoWifiDialog();
		} else {
			startDownload(true);
		}
	}

	/**
	 * Marks the selected chapter numbers with status 3, the same code ChapterLoadTask gives
	 * chapters that have a record but no file yet, so the spinner turns on before DownloadTask
	 * starts.
	 */
	final void startDownload(boolean wifiOnly) {
		Set<Integer> downloadingChapters = new HashSet<>();
		for (BatchDownloadListResultInfo chapter : selectedChapters) {
			downloadingChapters.add(chapter.getChapterNum());
		}
		chapterAdapter.updateStatus(downloadingChapters, 3);
		chapterAdapter.notifyDataSetChanged();

		updateLoadingIndicator();
		// wifiOnly is passed to DownloadTask as given; here it is true for a Wi-Fi connection, and
		// the no-Wi-Fi dialog listeners choose it on mobile data.
		new DownloadTask(this, wifiOnly).execute();
		z.ext.listener.ListenerRegistry.register(new DownloadSuccessCallback(this));
		z.ext.listener.ListenerRegistry.register(new DownloadFailCallback(this));
		Message msg = Message.obtain();
		msg.arg1 = 0;
		msg.obj = chapterList;
		msg.what = MSG_DOWNLOAD_REFRESH;
		// The selection is cleared before the refresh message is queued, and the select-all label
		// and flag are reset below to match.
		if (chapterAdapter != null) {
			chapterAdapter.unselectAll();
		}
		uiHandler.sendMessage(msg);

		toolbarMenuText.setText(R.string.select_all);
		allSelected = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration waits until a load has finished. The first registration happens in
		// ChapterLoadTask.updateAfterLoad, and onPause unregisters.
		if (downloadReceiver != null) {
			registerDownloadReceiver();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registration only happens after a receiver exists, so unregistering is skipped on the
		// same condition.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no string event reaches the activity while it is
		// being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StatisticsUtil.onEvent("bookdetail_BatchDownload_back");
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// expandedGroups is a set, so repeated expand or collapse events leave a single entry or
		// none.
		expandedGroups.remove(groupPosition);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		expandedGroups.add(groupPosition);
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is ignored, so after scrolling back to the top the fields keep the last
		// non-zero position; a missing top child gives offset 0.
		if (firstVisibleItem > 0) {
			firstVisibleGroup = firstVisibleItem;

			View topView = chapterListView.getChildAt(0);
			firstVisibleOffset = topView == null ? 0 : topView.getTop();
		}
	}

	/**
	 * 返回按钮的点击事件
	 */
	@Override
	public void onClickBack(View v) {
		StatisticsUtil.onEvent("bookdetail_BatchDownload_back");
		super.onClickBack(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the first-charge recharge dialog, replacing any recharge dialog already open.
		case R.id.batchdownload_firstcharge_tv://批量下载首冲
			if (this.rechargeDialog != null) {
				this.rechargeDialog.cancel();
				this.rechargeDialog = null;
			}
			this.rechargeDialog = new RechargeDialog(this, 2, true, new FirstChargeDialogListener(this));
			this.rechargeDialog.show();
			break;
		case R.id.tv_commit:
			// Guest users (level 0) must log in for paid or recharge actions; free downloads skip
			// this check.
			if (userLevel != null && userLevel == 0 && actionType != 1) {
				startActivity(new Intent(this, LoginTipActivity.class));
				break;
			}

			PreferenceUtil.putBoolean(PreferenceUtil.buildKey("task_batch_download "), true);
			// Free download: checkPayment is sent before the download starts, and selectedChapters
			// is refilled from chapterList so startDownload marks those chapters.
			if (actionType == 1) {
				if (selectedChapters != null) {
					selectedChapters.clear();
				} else {
					selectedChapters = new ArrayList<>();
				}
				selectedChapters.addAll(chapterList);

				StatisticsUtil.onEvent("bookdetail_BatchDownload_ConfirmDownload");
				checkPayment();
				onDownloadClick();
			} else if (actionType == 3) {
				// Users matching this check get the expired-account tip instead of a purchase.
				if (!ApplicationData.instance.isPayAllowed() && ApplicationData.instance.getUserManager().getUserInfo().getIsAndroid40User() > 0
						&& ApplicationData.instance.getUserManager().getUserInfo().getExpireTime() <= 0) {
					ToastUtil.showExpiredTip(this);
					return;
				}

				if (selectedChapters != null) {
					selectedChapters.clear();
				} else {
					selectedChapters = new ArrayList<>();
				}
				selectedChapters.addAll(chapterList);

				StatisticsUtil.onEvent("bookdetail_BatchDownload_ConfirmPayment");
				// selectedChapters is refilled before buying, so startDownload can later mark the
				// same chapters.
				buyChapters();
			} else if (actionType == 4) {
				StatisticsUtil.onEvent("bookdetail_BatchDownload_Recharge");

				if (!ApplicationData.instance.isPayAllowed() && ApplicationData.instance.getUserManager().getUserInfo().getIsAndroid40User() > 0
						&& ApplicationData.instance.getUserManager().getUserInfo().getExpireTime() <= 0) {
					ToastUtil.showExpiredTip(this);
					return;
				}

				if (this.rechargeDialog != null) {
					this.rechargeDialog.cancel();
					this.rechargeDialog = null;
				}

				this.rechargeDialog = new RechargeDialog(this, 2, new RechargeDialogListener(this));
				this.rechargeDialog.show();
			}
			break;
		case R.id.tv_borrow:
			StatisticsUtil.onEvent("LlibraryCard_BatchDownload_click");
			// BorrowCallback receives the result of the borrow request.
			BookshelfManager.getInstance().borrowBook(this, bookId, new BorrowCallback(this));
			break;

		case R.id.loading_fail_rl:
			// Retrying without a network only shows a toast and leaves the failure layout in
			// place.
			if (ToastUtil.getNetworkInfo().isConnectToNetwork()) {
				loadChapters(true);
			} else {
				ToastUtil.showToast("网络异常，请检查网络！", false);
			}
			break;

		case R.id.toolbar_menu:
			// Ignored until a load has built an adapter, because updateSelectAllButton(true) calls
			// into it.
			if (chapterAdapter != null) {
				allSelected = !allSelected;

				updateSelectAllButton(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus delivers these string events on the main thread, so views can be changed here
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String msg) {
		if (TextUtils.equals("event_batchdownload_refresh", msg)) {
			// Reloads with the loading layout, and resets select-all with userAction false, so the
			// old adapter is not touched.
			loadChapters(true);
			allSelected = false;
			updateSelectAllButton(false);
		} else if (TextUtils.equals("event_recharge_finish_h5", msg)) {
			// The recharge dialog is closed before the balance is fetched again.
			if (rechargeDialog != null) {
				rechargeDialog.cancel();
				rechargeDialog = null;
			}
			reloadAfterRecharge();
		}
	}

	/**
	 * Marks the download status of each chapter from the local records and
	 * files, then splits the chapter list into pages of 20.
	 */
	class ChapterLoadTask extends AsyncTask<List<BatchDownloadListResultInfo>, Integer, Integer> {
		/**
		 * Shown only while the background work runs; its cancel listener receives this task.
		 */
		LoadingDialog loadingDialog = null;
		/**
		 * Chapter numbers that have a local record in ChapterDatabase; it is also passed to the
		 * adapter.
		 */
		Set<Integer> downloadedChapterNums = null;
		/**
		 * Set from the size of the fetched list; updateAfterLoad compares it with the record
		 * count.
		 */
		int totalChapterCount = 0;
		// Built off the main thread, where a refresh may clear or replace chapterPages meanwhile.
		final List<List<BatchDownloadListResultInfo>> pages = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(BatchDownloadActivity.this,
					BatchDownloadActivity.this.getString(R.string.batch_download_data_process), true, true);
			loadingDialog.setOnCancelListener(new ChapterLoadCancelListener(this));
			loadingDialog.show();
		}

		@Override
		protected Integer doInBackground(List<BatchDownloadListResultInfo>... result) {
			int waitingNum = 0;
			List<ChapterInfo> chapterInfos = chapterDatabase.getChapterList(bookId);
			downloadedChapterNums = new HashSet<>();
			if (chapterInfos != null) {
				// 已下载章节记录
				for (ChapterInfo info : chapterInfos) {
					downloadedChapterNums.add(info.getChapterNum());
				}
			}

			Set<String> chapters = new HashSet<>();
			// Local copies are looked for under two cache folders, one for TDZ files and one for
			// TXT files, both named after bookId.
			File tduFile = new File(CacheKeys.TDZ_ROOT_PATH + CacheKeys.BOOK_SUB_PATH + bookId);
			File txtFile = new File(CacheKeys.TXT_ROOT_PATH + CacheKeys.BOOK_SUB_PATH + bookId);
			String EXT_TDU = ".TDZ";
			String EXT_TXT = ".txt";
			if (tduFile.exists()) {
				File[] chapterfiles = tduFile.listFiles();
				for (File chapterfile : chapterfiles) {
					chapters.add(chapterfile.getName());
				}
			}
			if (txtFile.exists()) {
				File[] txtFiles = txtFile.listFiles();
				for (File file : txtFiles) {
					chapters.add(file.getName());
				}
			}

			// 寻找出缺失已下载章节记录（等待下载数量），已下载章节记录存在但文件不存在，则当做正在下载处理（等待下载）
			List<BatchDownloadListResultInfo> chapterList = result[0];
			totalChapterCount = chapterList.size();
			for (BatchDownloadListResultInfo chapter : chapterList) {
				// Example: for book "b", chapter 7 counts as present if "b_7.TDZ" or "b_7.txt" is
				// in either folder.
				String tdzChapterName = bookId + "_" + chapter.getChapterNum() + EXT_TDU;
				String txtChapterName = bookId + "_" + chapter.getChapterNum() + EXT_TXT;
				// Only chapters with a record change: file present gives status 2, file missing
				// gives 3 and adds to the waiting count. Chapters without a record keep the status
				// they arrived with.
				if (downloadedChapterNums.contains(chapter.getChapterNum())) {
					if (!chapters.contains(tdzChapterName) && !chapters.contains(txtChapterName)) {
						chapter.setDownloadStatus(3);
						waitingNum += 1;
					} else {
						chapter.setDownloadStatus(2);
					}
				}
			}

			// Loops from 0 to size / 20 inclusive. For 45 chapters this makes [0,20), [20,40) and
			// [40,45); for 40 chapters the third slice, [40,40), is empty and dropped.
			for (int i = 0; i <= chapterList.size() / 20; i++) {
				List<BatchDownloadListResultInfo> page = null;
				if ((i + 1) * 20 - 1 >= chapterList.size()) {
					// subList returns views backed by chapterList, so the pages share its elements
					// and any status change made through them.
					page = chapterList.subList(i * 20, chapterList.size());
				} else {
					page = chapterList.subList(i * 20, (i + 1) * 20);
				}
				if (page.size() > 0)
					pages.add(page);
			}

			return waitingNum;
		}

		@Override
		protected void onPostExecute(Integer waitingNum) {
			// Published on the main thread, so the activity field is replaced only after the
			// background work is done.
			chapterPages = pages;
			updateAfterLoad(waitingNum);
		}

		protected void updateAfterLoad(Integer waitingNum) {
			// Select-all is enabled only while fewer chapters have local records than the list
			// holds.
			if (downloadedChapterNums.size() < totalChapterCount) {
				toolbarMenuText.setTextColor(ContextCompat.getColor(ApplicationData.instance, R.color.login_bg));
				toolbarMenuText.setOnClickListener(BatchDownloadActivity.this);
			} else {
				toolbarMenuText.setTextColor(
						ContextCompat.getColor(ApplicationData.instance, R.color.comm_toolbar_menu_disable_color));
				toolbarMenuText.setOnClickListener(null);
			}

			// Any exception from dismiss is ignored so the rest of the update still runs.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {

				}
			}
			// The first registration of the download receiver happens here, after a load; onResume
			// re-registers it only once it exists.
			registerDownloadReceiver();

			// An empty page list keeps the old adapter and only hides the spinner.
			if (chapterPages.size() > 0) {
				chapterAdapter = new BatchDownloadAdapter(BatchDownloadActivity.this,
						chapterPages, downloadedChapterNums, uiHandler, bookId, waitingNum);
				chapterListView.setAdapter(chapterAdapter);
				loadingLayout.setVisibility(View.GONE);
				loadingFailLayout.setVisibility(View.GONE);
			} else {
				toolbarProgress.setVisibility(View.INVISIBLE);
			}

			updateLoadingIndicator();
			// Runs only for the reload started by onPriceInvalid: the rejected chapters get status
			// 1, the adapter recomputes its selection, and MSG_PRICE_INVALID is queued.
			if (priceInvalid) {
				chapterAdapter.updateStatus(invalidChapterNums, 1);
				chapterAdapter.refreshSelection();
				Message msg = Message.obtain();
				msg.what = MSG_PRICE_INVALID;
				uiHandler.sendMessage(msg);
			}
			priceInvalid = false;
		}
	}

	/**
	 * Receives network changes and download results.
	 */
	private class DownloadStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The three actions match the filter built in registerDownloadReceiver.
			String action = intent.getAction();

			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
				onNetworkChanged();
			} else if ("com.tallatix.android.action.download.success".equals(action)) {
				onDownloadSuccess((ArrayList<DownloadServer.DownloadInfo>) intent
						.getSerializableExtra("DOWNLOAD_FINISH_INFO_SUCCESS"));
			} else if ("com.tallatix.android.action.download.fail".equals(action)) {
				onDownloadFail((DownloadServer.DownloadInfo) intent
						.getSerializableExtra("DOWNLOAD_FINISH_INFO_FAILED"));
			}
		}

		/**
		 * Failures for other books are ignored; a failed chapter goes back to status 0, and the
		 * spinner and select-all state are recomputed.
		 */
		private void onDownloadFail(DownloadServer.DownloadInfo item) {
			String downloadBookId = item.bookId;
			if (bookId.equals(downloadBookId)) {
				Set<Integer> info = new HashSet<>();
				info.add(item.chapterNum);

				if (chapterAdapter != null) {
					chapterAdapter.updateStatus(info, 0);
					chapterAdapter.notifyDataSetChanged();
				}

				updateLoadingIndicator();
				updateToolbarMenuState();
			}
		}

		/**
		 * Only entries for this activity's book are collected, and they are marked status 2
		 * together.
		 */
		private void onDownloadSuccess(ArrayList<DownloadServer.DownloadInfo> items) {
			Set<Integer> info = new HashSet<>();
			for (DownloadServer.DownloadInfo item : items) {
				String downloadBookId = item.bookId;
				if (bookId.equals(downloadBookId)) {
					info.add(item.chapterNum);
				}
			}

			if (chapterAdapter != null) {
				chapterAdapter.updateStatus(info, 2);
				info.clear();
				chapterAdapter.notifyDataSetChanged();
			}

			// Runs even without an adapter, in which case it leaves the spinner unchanged.
			updateLoadingIndicator();
		}

		/**
		 * On reconnect the spinner is recomputed before the alert is hidden; on disconnect
		 * updateWifiAlert also hides the spinner.
		 */
		private void onNetworkChanged() {
			boolean hasNetwork = ToastUtil.getNetworkInfo().isConnectToNetwork();
			if (hasNetwork) {
				updateLoadingIndicator();
				updateWifiAlert(true);
			} else {
				updateWifiAlert(false);
			}

		}
	}

}
