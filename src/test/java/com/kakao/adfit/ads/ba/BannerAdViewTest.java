/*
 * Loads the Adfit BannerAdView with a client id and checks its load, failure, click, impression
 * and teardown through an AdListener that records events. An impression is detected by reading
 * adfit.log in the temp directory, which setUp deletes so each test starts without one. The tests
 * show an impression only for a banner that is attached, in a focused, app-visible window and not
 * paused. receiverLeft looks for a connectivity receiver on the application, and destroy must
 * remove it.
 */
package com.kakao.adfit.ads.ba;

import static android.os.Looper.getMainLooper;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.kakao.adfit.ads.AdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    /**
     * Shared by every test and deleted in setUp, so a match in it comes from the current test.
     */
    private final File log = new File(System.getProperty("java.io.tmpdir"), "adfit.log");
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(int code) { events.add("failed " + code); }
        @Override public void onAdClicked() { events.add("clicked"); }
    };
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        log.delete();
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The window manager's part: Robolectric leaves the activity's window not app-visible.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The main looper is idled once after loadAd so the load's outcome reaches the listener before
     * this returns. An unattached view can still load but has no window.
     */
    private BannerAdView load(String clientId, boolean attached) {
        BannerAdView view = new BannerAdView(controller.get());
        if (attached) {
            // As AdfitBanner lays it out: an empty banner must still measure tall enough to be seen.
            controller.get().setContentView(view, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
        view.setAdListener(listener);
        view.setClientId(clientId);
        view.loadAd();
        shadowOf(getMainLooper()).idle();
        return view;
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean impressionLogged() throws Exception {
        // Rereads the whole file each call, and a missing file counts as no impression yet.
        return log.exists() && new String(Files.readAllBytes(log.toPath())).contains("impression DAN-test");
    }

    private boolean receiverLeft() {
        android.app.Application app = controller.get().getApplication();
        return !shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty();
    }

    @Test
    public void loadsWhenConnectedAndClickReachesListener() {
        // Not attached to any window, yet it loads and passes the click on.
        BannerAdView view = load("DAN-test", false);
        view.performClick();
        assertEquals(Arrays.asList("loaded", "clicked"), events);
        view.destroy();
    }

    @Test
    public void emptyClientIdAndOfflineFailWithoutClicks() {
        BannerAdView empty = load("", false);
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set after the empty-id load, so only the second load sees no network. The empty id gives
        // 301 and offline gives 202, and clicks on the failed views add no "clicked".
        shadowOf(cm).setActiveNetworkInfo(null);
        BannerAdView offline = load("DAN-test", false);
        empty.performClick();
        offline.performClick();
        assertEquals(Arrays.asList("failed 301", "failed 202"), events);
        offline.destroy();
    }

    @Test
    public void impressionLoggedWhenAttachedFocusedAndVisible() throws Exception {
        BannerAdView view = load("DAN-test", true);
        // Focus comes after attachment, and 500 ms of looper time is then enough for the
        // impression line to be written.
        controller.windowFocusChanged(true);
        idle(500);
        assertTrue(impressionLogged());
        view.destroy();
    }

    @Test
    public void pauseResumeAndDestroyDriveTheLifecycle() throws Exception {
        BannerAdView view = load("DAN-test", true);
        idle(1000);
        // Attached but without window focus, 1000 ms passes with no impression.
        assertFalse(impressionLogged());
        view.pause();
        controller.windowFocusChanged(true);
        // While paused, focus alone still writes nothing. resume then writes the impression after
        // idle(0) runs pending tasks, with no further time.
        idle(1000);
        assertFalse(impressionLogged());
        view.resume();
        idle(0);
        assertTrue(impressionLogged());
        // The receiver is registered while the view is live and resumed, and destroy removes it.
        assertTrue(receiverLeft());
        view.destroy();
        assertFalse(receiverLeft());
    }
}
