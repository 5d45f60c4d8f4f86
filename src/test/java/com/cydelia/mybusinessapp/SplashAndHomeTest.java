package com.cydelia.mybusinessapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.App.MainActivity;
import com.cydelia.mybusinessapp.App.SplashActivity;
import com.cydelia.mybusinessapp.Utils.Const;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SplashAndHomeTest {

    @Test
    public void splashShowsLogoAndCopyrightThenOpensMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ImageView logo = splash.findViewById(R.id.Logo);
        // getCreatedFromResId matches the drawable against the Const.logo_Splash resource id, so
        // the logo must be set from that resource and not built in another way.
        assertEquals(Const.logo_Splash, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertNotNull(logo.getColorFilter());
        assertEquals(Const.COPYRIGHT, ((TextView) splash.findViewById(R.id.CopyRight)).getText().toString());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Idling the main looper for 3 s runs the delayed posts due in that window. If the delay
        // were longer, next would be null and the following line would throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A splash screen closed before the delay ends opens nothing later.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The post is still pending when the activity is finished and destroyed, so this passes
        // only if the gone splash never starts MainActivity.
        left.get().finish();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void homeLoadsBundledPageAndRemembersFinishedPage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Const.Item1, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));
        WebView web = main.findViewById(R.id.main_WebView);
        ShadowWebView shadowWeb = shadowOf(web);
        // ShadowWebView only records the URL handed to loadUrl and fetches nothing, so finished
        // loads are simulated by hand below.
        assertEquals("file:///android_asset/html/index.html", shadowWeb.getLastLoadedUrl());

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        String next = "file:///android_asset/html/index.html#more";
        shadowWeb.getWebViewClient().onPageFinished(web, next);
        assertEquals(View.GONE, main.findViewById(R.id.progress_Loading).getVisibility());
        assertTrue(!swipe.isRefreshing());
        // Because the field is static, it stays set to the #more URL for later tests in the same
        // process.
        assertEquals(next, Const.URL_TO_LOAD);

        // Pull-to-refresh reloads the remembered page.
        swipe.setRefreshing(true);
        TestUtil.pullToRefresh(swipe);
        // The reload uses the #more URL stored by onPageFinished, not the bundled index.
        assertEquals(next, shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_Loading).getVisibility());
    }
}
