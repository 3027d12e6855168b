/*
 * Fills the user menu from the cached user record and a stored check-in date, and routes taps on
 * its three clickable entries. The constructor binds the views and calls refresh, which re-reads
 * the cache every time; update and the check-in event both end in refresh, so no other state is
 * kept. Check-in state is a date string saved in preferences: refresh counts today's date as
 * checked in, and the EventBus handler saves today's date when the check-in flag event arrives.
 * The borrow-card entry needs setBorrowCardInfo to have supplied data first.
 */
package com.tallatix.android.view.customControls;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.BookshelfHelper;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.CacheUtil;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.dialog.BorrowCardBuyDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user menu behind the main screen: account, check-in and borrow-card entries.
 */
public class UserInfoView implements View.OnClickListener {

    /**
     * Hooks into the host screen: one shows the dialog for the user id, the other shows or hides
     * the badge that refresh keeps visible until the user has checked in today.
     */
    public interface Callback {
        void showNumberDialog(String number);

        void setBadgeVisibility(int visibility);
    }

    /**
     * Preference key for the date of the last check-in, compared as a string with
     * ToastUtil.getCurrentDate().
     */
    private static final String KEY_CHECK_IN_DATE = "user_info_check_in_date";
    private final BaseActivity activity;
    private final Callback callback;
    private final View rootView;
    private final TextView nameView;
    private final TextView numberView;
    private final TextView checkInText;
    private final ImageView taskNewIcon;
    private final View borrowCardView;
    /**
     * Re-read from the cache on every refresh; null means no cached user, which the getters and
     * the number click treat as a guest.
     */
    private UserInfoModel user;
    private UserCanShowBorrowCardInfo borrowCardInfo;

    public UserInfoView(BaseActivity activity, Callback callback, View rootView) {
        this.activity = activity;
        this.callback = callback;
        this.rootView = rootView;
        nameView = (TextView) rootView.findViewById(R.id.user_info_name);
        numberView = (TextView) rootView.findViewById(R.id.user_info_number);
        checkInText = (TextView) rootView.findViewById(R.id.user_info_check_in_text);
        taskNewIcon = (ImageView) rootView.findViewById(R.id.user_info_task_new);
        borrowCardView = rootView.findViewById(R.id.user_info_borrow_card);
        numberView.setOnClickListener(this);
        rootView.findViewById(R.id.user_info_check_in).setOnClickListener(this);
        borrowCardView.setOnClickListener(this);
        refresh();
    }

    /**
     * Returns 1 only for a cached user that reports being logged in, else 0.
     */
    public int getStatus() {
        return user != null && user.isLogin() ? 1 : 0;
    }

    public String getAvatarUrl() {
        return user == null ? null : user.getAvatarUrl();
    }

    public void setNewIcon(boolean show, int resId) {
        taskNewIcon.setImageResource(resId);
        taskNewIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        user = (UserInfoModel) CacheUtil.readObject(CacheKeys.USER_INFO_DIR, "user_info_tag", UserInfoModel.class);
        // A missing user or an empty nickname falls back to the guest string; a missing user also
        // leaves the number blank.
        nameView.setText(user == null || TextUtils.isEmpty(user.getNickName()) ? activity.getString(R.string.main_user_guest) : user.getNickName());
        numberView.setText(user == null ? "" : user.getUserId());
        // Checked in means the stored date equals today's date. A date saved yesterday no longer
        // matches, so on the next refresh the text and the badge go back to the check-in prompt.
        boolean checkedIn = TextUtils.equals(PreferenceUtil.getString(KEY_CHECK_IN_DATE), ToastUtil.getCurrentDate());
        checkInText.setText(checkedIn ? R.string.main_checked_in : R.string.main_check_in);
        callback.setBadgeVisibility(checkedIn ? View.GONE : View.VISIBLE);
    }

    public void update(boolean needsRefresh) {
        if (needsRefresh) {
            // Runs the login sync before refresh re-reads the cached user.
            new BookshelfHelper().syncLogin();
        }
        refresh();
    }

    public void updateDayNight(boolean isDay) {
        rootView.setBackgroundColor(activity.getResources().getColor(isDay ? R.color.main_menu_day : R.color.main_menu_night));
    }

    public void setBorrowCardInfo(UserCanShowBorrowCardInfo info) {
        borrowCardInfo = info;
        // Shown only when info exists, allows showing and has buy info. The click case below reads
        // that buy info, and a gone view takes no clicks.
        borrowCardView.setVisibility(info != null && info.isCanShow() && info.getBuyInfo() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the main thread because it changes views; string events other than the check-in flag
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (TextUtils.equals("event_refresh_check_in_flag", type)) {
            // Saving today's date before refresh is what makes refresh report the user as checked
            // in.
            PreferenceUtil.saveString(KEY_CHECK_IN_DATE, ToastUtil.getCurrentDate());
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_number:
                // For a guest with no cached user, tapping the number does nothing.
                if (user != null) {
                    callback.showNumberDialog(user.getUserId());
                }
                break;
            case R.id.user_info_check_in:
                StatisticsUtil.onEvent("user_center_checkin");
                Intent intent = new Intent(activity, CheckInActivity.class);
                intent.putExtra("isFromUserLayout", true);
                activity.startActivity(intent);
                break;
            case R.id.user_info_borrow_card:
                new BorrowCardBuyDialog(activity, borrowCardInfo.getBuyInfo()).show();
                break;
            default:
                break;
        }
    }
}
