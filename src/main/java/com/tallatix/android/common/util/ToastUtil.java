/*
 * Gathers small app-wide helpers, most of which read the static ApplicationData.context: toasts
 * sent to the main thread, debug logging, string resources, date and weekday text, app version
 * parsing, screen metrics, url building, soft keyboard control, pinned shortcuts and flags from
 * resources. Url building is a chain: buildUrl makes a path absolute with getFullUrl, then
 * appendCommonParams adds the version name and the current user's name. These helpers need
 * ApplicationData.context to be set before they are called.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The app's small helpers: toasts, resources, versions, time, sizes, urls, keyboard. */
public class ToastUtil {
    private static final String TAG = "tadu";

    public static void showToast(final String text, final boolean longTime) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationData.context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Toasts must be shown on the main thread. On that thread the toast shows at once; from
        // any other thread it is posted to the main looper and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(int resId, boolean longTime) {
        // Resolves the string resource on the calling thread, then takes the main-thread path
        // above.
        showToast(getResString(resId), longTime);
    }

    public static void showProgress(Activity activity, String message) {
        showToast(message, false);
    }

    public static void showExpiredTip(Activity activity) {
        showToast(R.string.expired_tip, false);
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text null, so Log.d always receives a
        // string.
        Log.d(tag, String.valueOf(message));
    }

    public static String getResString(int resId) {
        return ApplicationData.context.getString(resId);
    }

    public static String formatString(int resId, Object[] args) {
        return ApplicationData.context.getString(resId, args);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate() {
        // Locale.US keeps the digits the same whatever the device locale; the pattern gives a
        // zero-padded year-month-day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Today's day of the week, "1" for Monday to "7" for Sunday. */
    public static String getWeekday() {
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 1 makes Monday 1, and
        // Sunday is mapped to 7 separately. For example, Wednesday is 4 in Calendar and becomes
        // "3".
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
    }

    public static String getVersionName() {
        try {
            Context context = ApplicationData.context;
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, so both a null name and a missing package give an empty
            // string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getMajorVersion(String version) {
        // Takes the first dot-separated field as an int. A missing or non-numeric field gives 0.
        return toInt(versionPart(version, 0));
    }

    public static int getMinorVersion(String version) {
        return toInt(versionPart(version, 1));
    }

    /** "4.32.1" gives 4.32. */
    public static double parseVersion(String version) {
        // Joins the two ints with a dot. "7" gives 7.0 because the missing minor part defaults to
        // 0, and null or empty input gives 0.0.
        return Double.parseDouble(getMajorVersion(version) + "." + getMinorVersion(version));
    }

    private static String versionPart(String version, int index) {
        // Null gives no parts. trim drops surrounding spaces before the split on literal dots, and
        // an index past the end yields "0".
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        return index < parts.length ? parts[index] : "0";
    }

    private static int toInt(String digits) {
        try {
            // Any text that is not a plain int, including an empty field from "".split, yields 0
            // instead of throwing.
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * ApplicationData.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ApplicationData.context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getActivityHeight(Activity activity) {
        int height = activity.getWindow().getDecorView().getHeight();
        // The decor view's height is 0 before layout, and then the full display height is used
        // instead.
        return height > 0 ? height : activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getRootPath() {
        // The trailing slash lets callers append a file name directly.
        return ApplicationData.context.getFilesDir().getAbsolutePath() + "/";
    }

    public static NetworkUtil getNetworkInfo() {
        return new NetworkUtil(ApplicationData.context);
    }

    public static String getFullUrl(String path) {
        // Absolute http and https urls pass through unchanged. Any other path has one leading
        // slash removed and is appended to NetConfig.getBaseUrl().
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return NetConfig.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String buildUrl(String url) {
        return appendCommonParams(getFullUrl(url));
    }

    public static String appendCommonParams(String url) {
        UserInfo user = ApplicationData.instance.getUserManager().getUserInfo();
        String username = user.getUsername() == null ? "" : user.getUsername();
        // Picks & when the url already has a query and ? otherwise, and a null username becomes
        // empty. For example, "x?a=1" gains "&version=…&username=…".
        return url + (url.contains("?") ? "&" : "?") + "version=" + getVersionName() + "&username=" + username;
    }

    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, because its window token identifies whose
        // keyboard is hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void afterFinish(Activity activity) {
        // Call right after finish(): there is no enter animation, and the leaving screen plays
        // anim_popup_down_exit.
        activity.overridePendingTransition(0, R.anim.anim_popup_down_exit);
    }

    /** How the first start offers a shortcut: 1 asks, 2 creates it, 3 does nothing. */
    public static int getShortcutMode() {
        return ApplicationData.context.getResources().getInteger(R.integer.shortcut_mode);
    }

    public static void createShortcut(Activity activity, int iconRes, Activity target) {
        // Pinned shortcuts need Android O, so older versions return without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        // Also returns silently when the launcher cannot pin shortcuts.
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        // Only the target's class is used, to build the ACTION_MAIN intent that the shortcut
        // launches.
        Intent intent = new Intent(activity, target.getClass()).setAction(Intent.ACTION_MAIN);
        // Uses the shared SHORTCUT_ID and the app name as the label, which is what
        // ShortcutUtil.hasShortcut compares against.
        ShortcutInfo info = new ShortcutInfo.Builder(activity, ShortcutUtil.SHORTCUT_ID)
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(Icon.createWithResource(activity, iconRes))
                .setIntent(intent)
                .build();
        // With a null callback, no notice comes back when the user accepts the pin.
        manager.requestPinShortcut(info, null);
    }

    public static boolean canStartPush() {
        // True when the user allows this app's notifications.
        return NotificationManagerCompat.from(ApplicationData.context).areNotificationsEnabled();
    }

    public static boolean isBorrowEnabled() {
        return ApplicationData.context.getResources().getBoolean(R.bool.borrow_enabled);
    }
}
