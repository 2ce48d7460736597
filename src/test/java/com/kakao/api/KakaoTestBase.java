package com.kakao.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.standin.KakaoStandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fresh SDK state and a reset stand-in server for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class KakaoTestBase {
    KakaoStandInServer server;
    Application app;
    Kakao kakao;
    /**
     * Each token change is recorded as "access/refresh"; null tokens read as "null".
     */
    final List<String> told = new ArrayList<String>();

    /** Records what the SDK tells a handler. */
    class Recorder extends KakaoResponseHandler {
        /**
         * Callback names in order of arrival: success, failure, complete.
         */
        final List<String> events = new ArrayList<String>();
        int http;
        int status;
        JSONObject body;

        Recorder() {
            super(app);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject json) {
            events.add("success");
            http = httpStatus;
            status = kakaoStatus;
            body = json;
        }

        @Override
        protected void onFailure(int httpStatus, int kakaoStatus, JSONObject json) {
            events.add("failure");
            http = httpStatus;
            status = kakaoStatus;
            body = json;
        }

        /**
         * Returns once success or failure has arrived; complete may still be pending.
         */
        Recorder await() throws Exception {
            KakaoTestBase.await(() -> events.contains("success") || events.contains("failure"));
            return this;
        }
    }

    @Before
    public void setUpKakao() throws Exception {
        server = KakaoStandInServer.shared();
        server.reset();
        Config.setEnvironment(Config.Environment.Sandbox);
        app = RuntimeEnvironment.getApplication();
        // Nulls the private static instance fields so that each getInstance builds a fresh store;
        // otherwise tokens and caches from an earlier test would carry over.
        for (Class<?> c : new Class<?>[] { PreferenceStore.class, TokenStore.class }) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The tests expect these credentials and this redirect URI in the URLs and token requests
        // they check.
        kakao = new Kakao(app, "cid", "secret", "kakaocid://oauth");
        kakao.setTokenListener((access, refresh) -> told.add(access + "/" + refresh));
    }

    /**
     * Makes the server accept AT/RT and gives the client the same pair without any request.
     */
    void login() {
        server.addTokens("AT", "RT");
        kakao.setTokens("AT", "RT");
    }

    Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; tasks run on the SDK's own thread. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds at most. Each pass drains the main looper before testing the condition and
        // fails the test once the deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search in child order; returns the first match or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
