/*
 * Reports whether the device has a connected active network; it returns false when the
 * connectivity service or the active network is missing.
 */
package com.kakao.adfit.common.monitor

import android.content.Context
import android.net.ConnectivityManager

internal object NetworkUtils {

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

}
