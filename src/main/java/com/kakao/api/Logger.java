/*
 * Process-wide logger. getInstance lazily creates one shared instance under the class lock.
 * setLogLevel maps the SDK's LogLevel to an android.util.Log priority. Every d, w and e overload
 * goes through log, which drops any message whose priority is below the current level.
 */
package com.kakao.api;

import android.util.Log;

/**
 * SDK log, written to android.util.Log with the tag "Kakao". Messages below the set level are
 * dropped; the default level is Debug.
 */
public class Logger {
    private static final String TAG = "Kakao";
    private static Logger instance;

    /**
     * Holds an android.util.Log priority constant, which log compares as a number.
     */
    private int level = Log.DEBUG;

    private Logger() {
    }

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void setLogLevel(Kakao.LogLevel logLevel) {
        // Switches on a generated table indexed by the enum ordinal; a LogLevel that matches no
        // case leaves the level unchanged.
        switch (LogLevelSwitchMap.$SwitchMap$com$kakao$api$Kakao$LogLevel[logLevel.ordinal()]) {
            case 1:
                level = Log.VERBOSE;
                break;
            case 2:
                level = Log.DEBUG;
                break;
            case 3:
                level = Log.INFO;
                break;
            case 4:
                level = Log.WARN;
                break;
            case 5:
                level = Log.ERROR;
                break;
        }
    }

    public void d(String message) {
        log(Log.DEBUG, TAG, message);
    }

    public void d(Throwable t) {
        // A Throwable is logged as the full text of its stack trace.
        log(Log.DEBUG, TAG, Log.getStackTraceString(t));
    }

    public void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public void w(String message) {
        log(Log.WARN, TAG, message);
    }

    public void e(String message) {
        log(Log.ERROR, TAG, message);
    }

    public void e(Throwable t) {
        log(Log.ERROR, TAG, Log.getStackTraceString(t));
    }

    private void log(int priority, String tag, String message) {
        // Log priorities rise from Verbose to Error, so with the level at Info the d calls are
        // dropped while w and e still print.
        if (priority >= level) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.println.
            Log.println(priority, tag, String.valueOf(message));
        }
    }
}
