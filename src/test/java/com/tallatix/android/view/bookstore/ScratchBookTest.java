package com.tallatix.android.view.bookstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.TaduTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchBookTest {
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), c);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        PreferenceUtil.putBoolean("isShowBookShelfGuide", true);
        PreferenceUtil.putBoolean("isShowBookStoreGuide", true);
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class, new Intent()).setup().get();
        settle();
        ((TaduTabStrip) main.findViewById(R.id.tab_strip)).getChildAt(1).performClick();
        settle();
        View store = main.findViewById(R.id.bookstore_categories);
        System.out.println("=== STORE");
        dump(store, "");
        GridView grid = (GridView) find(store, GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("=== started " + intent + " " + intent.getExtras());
        store.findViewById(R.id.update).performClick();
        System.out.println("=== started " + shadowOf(main).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        Activity list = Robolectric.buildActivity(CategoryBookListActivity.class, intent).setup().get();
        settle();
        System.out.println("=== LIST finishing=" + list.isFinishing());
        dump(list.getWindow().getDecorView(), "");
        ListView lv = (ListView) list.findViewById(R.id.book_list_lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        intent = shadowOf(list).getNextStartedActivity();
        System.out.println("=== started " + intent + " " + intent.getExtras());
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        settle();
        System.out.println("=== INFO finishing=" + info.isFinishing());
        dump(info.getWindow().getDecorView(), "");
    }
}
