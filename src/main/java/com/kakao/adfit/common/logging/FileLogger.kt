package com.kakao.adfit.common.logging

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends each message as a timestamped line to adfit.log in java.io.tmpdir; no Context is needed.
 */
class FileLogger private constructor(private val file: File) {

    /**
     * I/O errors are ignored, so logging never fails the caller.
     */
    @Synchronized
    fun log(message: String) {
        // A new formatter is made on every call, so no formatter instance is shared.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        try {
            // Opened in append mode and closed for each message, so nothing stays buffered between
            // calls.
            FileWriter(file, true).use { it.write("$time $message\n") }
        } catch (ex: IOException) {
        }
    }

    companion object {
        /**
         * Made when the class loads. FileWriter creates the file on the first write.
         */
        private val instance = FileLogger(File(System.getProperty("java.io.tmpdir"), "adfit.log"))

        @JvmStatic
        fun getInstance(): FileLogger {
            return instance
        }
    }

}
