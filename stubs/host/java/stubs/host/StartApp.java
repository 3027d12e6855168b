package stubs.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.view.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's home screen (not part of the app): starts the backend stand-in, taps
 * the app's launcher icon (LoadingActivity with the launcher intent) under Robolectric, follows
 * each screen the app opens (tapping the shortcut prompt's add button) until the main screen
 * shows, then prints what it shows and saves it as target/start-screen.png. Run it with the README's start command; `mvn test` does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        String url = server.start(Integer.getInteger("backend.port", 0));
        System.setProperty("backend.url", url);
        System.out.println("backend stand-in at " + url);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        Activity screen = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        System.out.println("started " + screen.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !screen.getClass().getSimpleName().equals("TDMainActivity")) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Dialog prompt = ShadowDialog.getLatestDialog();
            if (prompt != null && prompt.isShowing() && prompt.findViewById(R.id.dialog_cutshort_layout_btn_2) != null) {
                System.out.println("tapped the shortcut prompt's button");
                prompt.findViewById(R.id.dialog_cutshort_layout_btn_2).performClick();
            }
            // Under Robolectric, starting an activity only records its intent; nothing launches it
            // the way Android would on a device. So each recorded intent is built into a screen
            // here by hand, and the screen it leaves stays as it was: on a device that screen
            // would be paused and stopped.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("opened " + type.getSimpleName());
            }
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("=== " + screen.getClass().getSimpleName() + " shows:");
        print(root, "");
        save(root, new File("target/start-screen.png"));
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            text = " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (text.length() > 0 || id.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, File file) {
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("saved " + file.getAbsolutePath());
        } catch (Exception e) {
            System.out.println("no picture: " + e);
        }
    }
}
