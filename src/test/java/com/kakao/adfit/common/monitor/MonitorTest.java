/*
 * Robolectric tests of two monitor pieces: a network monitor that passes connectivity changes to
 * subscribers, and a logger that writes to both logcat and a file. The network test switches the
 * shadow ConnectivityManager's active network and sends the connectivity broadcast. It then checks
 * what each subscriber received and whether a receiver is still registered after each dispose. The
 * logging test compares which levels reach logcat with what lands in the log file.
 */
package com.kakao.adfit.common.monitor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The default active network, captured once so that broadcast(true) can restore it after
     * broadcast(false) has set it to null.
     */
    private final NetworkInfo online = cm.getActiveNetworkInfo();

    private Disposable observe(List<Boolean> seen) {
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        return NetworkMonitor.INSTANCE.observe(app, connected -> {
            seen.add(connected);
            return Unit.INSTANCE;
        });
    }

    private void broadcast(boolean connected) {
        // A null active network is what makes the monitor see "disconnected"; the looper idle then
        // runs the receiver on the main thread before the test asserts anything.
        shadowOf(cm).setActiveNetworkInfo(connected ? online : null);
        app.sendBroadcast(change);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void networkMonitorTellsOnlyChangesAndUnregistersWithLastSubscriber() {
        List<Boolean> first = new ArrayList<>();
        List<Boolean> second = new ArrayList<>();
        Disposable a = observe(first);
        broadcast(true);
        // The second subscriber joins after the true broadcast, yet its expected list starts with
        // true, so observe is expected to deliver the current state on subscribing.
        Disposable b = observe(second);
        broadcast(false);
        // A repeated false is not a change, so each list holds only one false.
        broadcast(false);
        a.dispose();
        // Disposing one of two subscribers must leave the receiver registered; only the last
        // dispose removes it.
        assertFalse(shadowOf(app).getReceiversForIntent(change).isEmpty());
        broadcast(true);
        b.dispose();
        assertTrue(shadowOf(app).getReceiversForIntent(change).isEmpty());
        assertEquals(Arrays.asList(true, false), first);
        assertEquals(Arrays.asList(true, false, true), second);
    }

    @Test
    public void logcatDropsVerboseAndDebugWhileFileKeepsEveryLevel() throws Exception {
        // The log file is deleted first so its contents come only from this run.
        File log = new File(System.getProperty("java.io.tmpdir"), "adfit.log");
        log.delete();
        AdLogger.INSTANCE.init(app);
        AdLogger.v("m-v");
        AdLogger.d("m-d");
        AdLogger.i("m-i");
        AdLogger.w("m-w");
        AdLogger.e("m-e", new IllegalStateException("boom"));
        List<Integer> levels = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdFit3.0.8")) {
            levels.add(item.type);
        }
        // Verbose and debug calls never reach logcat; only info, warn and error do, in call order.
        assertEquals(Arrays.asList(Log.INFO, Log.WARN, Log.ERROR), levels);
        String file = new String(Files.readAllBytes(log.toPath()));
        // Each file entry is the tag, a space, the message and a newline; for the error the
        // message is followed by the exception's first stack line.
        for (String m : new String[] {"m-v", "m-d", "m-i", "m-w", "m-e\njava.lang.IllegalStateException: boom"}) {
            assertTrue(m, file.contains("AdFit3.0.8 " + m + "\n"));
        }
    }
}
