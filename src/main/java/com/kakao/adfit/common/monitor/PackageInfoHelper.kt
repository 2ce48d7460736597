package com.kakao.adfit.common.monitor

import android.content.Context
import android.content.pm.PackageManager

internal object PackageInfoHelper {

    /**
     * The hashCode of the package's first signature, or null when the package is not installed.
     */
    @Suppress("DEPRECATION")
    fun getSignatureHash(context: Context, packageName: String): Int? {
        return try {
            val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // A package with no signatures also yields null.
            info.signatures?.firstOrNull()?.hashCode()
        } catch (ex: PackageManager.NameNotFoundException) {
            null
        }
    }

}
