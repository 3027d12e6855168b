/*
 * Checks the four ways one pop browser screen opens another. Each open call is caught as the next
 * started Intent, built by openNext() into a new PopBrowserActivity, and checked for its loaded
 * URL, toolbar, menu and close-on-back flag. The callback form also registers a listener in
 * ApplicationData's callbackMap under key 7. Destroying that page must call the listener once with
 * null, cancel a request handed to addCall, and remove the key.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.view.View;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.api.request.service.PresetService;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.TDMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import network.HttpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopBrowserActivityTest {
    private PopBrowserActivity opener;

    @Before
    public void setUp() {
        TDMainActivity.isActive = false;
        // The opener loads about:blank; it only serves to start the pages under test.
        opener = Robolectric.buildActivity(PopBrowserActivity.class, new Intent().putExtra("url", "about:blank")).setup().get();
    }

    /**
     * The one-slot array hands the controller back to the caller so the page can be destroyed
     * later; each call overwrites slot 0.
     */
    private PopBrowserActivity openNext(ActivityController<PopBrowserActivity>[] holder) {
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), next.getComponent().getClassName());
        holder[0] = Robolectric.buildActivity(PopBrowserActivity.class, next).setup();
        return holder[0].get();
    }

    @Test
    public void eachFormLoadsItsUrlWithItsCallersExtras() {
        @SuppressWarnings("unchecked")
        ActivityController<PopBrowserActivity>[] holder = new ActivityController[1];
        final List<Object> received = new ArrayList<>();
        // Key 7 is the same key passed to openPopBrowser, so the opened page reports back to this
        // listener.
        ApplicationData.instance.callbackMap.put(7L, new CallBackInterface() {
            @Override
            public Object callBack(Object message) {
                received.add(message);
                return null;
            }
        });
        opener.openPopBrowser("https://www.example.com/order", 7L);
        PopBrowserActivity page = openNext(holder);
        assertEquals("https://www.example.com/order", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.browser_menu).getVisibility());
        // The request is only built, never sent; addCall ties it to the page, so destroying the
        // page cancels it.
        HttpRequest<?> request = new ApiClientBuilder().create(PresetService.class).getPresetData();
        page.addCall(request);
        holder[0].pause().stop().destroy();
        assertEquals(1, received.size());
        assertEquals(null, received.get(0));
        assertTrue(request.isCanceled());
        assertFalse(ApplicationData.instance.callbackMap.containsKey(7L));

        opener.openPopBrowserWithoutToorbar("https://www.example.com/a");
        page = openNext(holder);
        assertEquals(View.GONE, page.findViewById(R.id.browser_toolbar).getVisibility());
        // The form without a toolbar passes no callback key.
        assertFalse(page.getIntent().hasExtra("callbackkey"));

        opener.openPopBrowserWithoutMenu("https://www.example.com/b");
        page = openNext(holder);
        assertEquals(View.GONE, page.findViewById(R.id.browser_menu).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.browser_toolbar).getVisibility());

        opener.openPopBrowserForcedClose("https://www.example.com/c");
        page = openNext(holder);
        assertTrue(page.closeOnBack);
        assertEquals("https://www.example.com/c", shadowOf(page.webView).getLastLoadedUrl());
    }
}
