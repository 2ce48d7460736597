/*
 * Sends every log call to two outputs: a sink that appends each message at any level to the shared
 * FileLogger, and a writer that forwards to Android logcat. The public level methods funnel into
 * the two private log overloads, which write to the sink first and then to the writer. The writer
 * starts as a logcat writer that passes only INFO, WARN and ERROR. A single init call may swap it
 * for one that passes every level and prefixes the caller's file and line.
 */
package com.kakao.adfit.common.monitor

import android.content.Context
import android.util.Log
import com.kakao.adfit.common.logging.FileLogger

object AdLogger {

    private const val VERBOSE = Log.VERBOSE
    private const val DEBUG = Log.DEBUG
    private const val INFO = Log.INFO
    private const val WARN = Log.WARN
    private const val ERROR = Log.ERROR
    private const val TAG = "AdFit3.0.8"

    /**
     * Set by the first init call; later calls return at once, so the writer is chosen only once.
     */
    private var initialized = false

    private var writer: LogWriter = LogcatWriter()
    private val sink: LogSink = FileLogSink()

    @JvmStatic
    fun v(message: String?) {
        log(VERBOSE, message)
    }

    @JvmStatic
    fun v(message: String?, throwable: Throwable?) {
        log(VERBOSE, message, throwable)
    }

    @JvmStatic
    fun d(message: String?) {
        log(DEBUG, message)
    }

    @JvmStatic
    fun d(message: String?, throwable: Throwable?) {
        log(DEBUG, message, throwable)
    }

    @JvmStatic
    fun i(message: String?) {
        log(INFO, message)
    }

    @JvmStatic
    fun i(message: String?, throwable: Throwable?) {
        log(INFO, message, throwable)
    }

    @JvmStatic
    fun w(message: String?) {
        log(WARN, message)
    }

    @JvmStatic
    fun w(message: String?, throwable: Throwable?) {
        log(WARN, message, throwable)
    }

    @JvmStatic
    fun e(message: String?) {
        log(ERROR, message)
    }

    @JvmStatic
    fun e(message: String?, throwable: Throwable?) {
        log(ERROR, message, throwable)
    }

    /**
     * Until this runs, or when the signature check does not match, VERBOSE and DEBUG messages
     * reach only the file sink.
     */
    fun init(context: Context) {
        if (initialized) return
        if (isQaBuild(context) && writer !is DebugLogWriter) {
            writer = DebugLogWriter()
        }
        initialized = true
    }

    // Verbose logging is enabled only when the QA app with the expected signature hash is installed.
    private fun isQaBuild(context: Context): Boolean {
        val expected = -325445849
        val current = PackageInfoHelper.getSignatureHash(context, "com.kakao.adfit.libraryqa")
        return expected == current
    }

    private fun log(level: Int, message: String?) {
        // The sink goes first and accepts every level, so a message is kept in the file even when
        // the writer drops its level.
        sink.write(level, TAG, message)
        writer.write(level, TAG, message)
    }

    private fun log(level: Int, message: String?, throwable: Throwable?) {
        // The file gets only the throwable's toString after a newline, while the writer passes the
        // throwable itself so logcat can print its stack trace.
        sink.write(level, TAG, message, throwable)
        writer.write(level, TAG, message, throwable)
    }

    private interface LogWriter {
        fun write(level: Int, tag: String, message: String?)
        fun write(level: Int, tag: String, message: String?, throwable: Throwable?)
    }

    /**
     * VERBOSE and DEBUG match no branch in either when, so this writer silently drops them.
     */
    private class LogcatWriter : LogWriter {

        override fun write(level: Int, tag: String, message: String?) {
            when (level) {
                INFO -> Log.i(tag, message)
                WARN -> Log.w(tag, message)
                ERROR -> Log.e(tag, message)
            }
        }

        override fun write(level: Int, tag: String, message: String?, throwable: Throwable?) {
            when (level) {
                INFO -> Log.i(tag, message, throwable)
                WARN -> Log.w(tag, message, throwable)
                ERROR -> Log.e(tag, message, throwable)
            }
        }

    }

    private class DebugLogWriter : LogWriter {
        override fun write(level: Int, tag: String, message: String?) {
            // Index 3 skips this method, AdLogger.log and the public logging method.
            val caller = Throwable().stackTrace[3]
            val formattedMessage = "(${caller.fileName}:${caller.lineNumber}) $message"
            when (level) {
                VERBOSE -> Log.v(tag, formattedMessage)
                DEBUG -> Log.d(tag, formattedMessage)
                INFO -> Log.i(tag, formattedMessage)
                WARN -> Log.w(tag, formattedMessage)
                ERROR -> Log.e(tag, formattedMessage)
            }
        }

        override fun write(level: Int, tag: String, message: String?, throwable: Throwable?) {
            val caller = Throwable().stackTrace[3]
            val formattedMessage = "(${caller.fileName}:${caller.lineNumber}) $message"
            when (level) {
                VERBOSE -> Log.v(tag, formattedMessage, throwable)
                DEBUG -> Log.d(tag, formattedMessage, throwable)
                INFO -> Log.i(tag, formattedMessage, throwable)
                WARN -> Log.w(tag, formattedMessage, throwable)
                ERROR -> Log.e(tag, formattedMessage, throwable)
            }
        }

    }

    private interface LogSink {
        fun write(level: Int, tag: String, message: String?)
        fun write(level: Int, tag: String, message: String?, throwable: Throwable?)
    }

    private class NullLogSink : LogSink {
        override fun write(level: Int, tag: String, message: String?) {
        }

        override fun write(level: Int, tag: String, message: String?, throwable: Throwable?) {
        }
    }

    private class FileLogSink : LogSink {
        override fun write(level: Int, tag: String, message: String?) {
            // A null message is written as the text null, since string templates render null that
            // way.
            FileLogger.getInstance().log("$tag $message")
        }

        override fun write(level: Int, tag: String, message: String?, throwable: Throwable?) {
            FileLogger.getInstance().log("$tag $message\n$throwable")
        }
    }

}
