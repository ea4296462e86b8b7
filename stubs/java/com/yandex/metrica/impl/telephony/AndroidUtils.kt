// Stand-in for the analytics library's helpers of this name (that library is not served): a
// system service looked up by name and used safely, and the API level check.
package com.yandex.metrica.impl.telephony

import android.content.Context
import android.os.Build
import android.util.Log

object AndroidUtils {
    /**
     * Hands the service to block and returns its result, or null when the service is missing,
     * is not of type T, or block throws; whatFor and serviceName only go into the log.
     */
    @JvmStatic
    inline fun <reified T, R> accessSystemServiceByNameSafely(
        block: (T) -> R?, context: Context, serviceName: String, whatFor: String, serviceClassName: String
    ): R? = try {
        (context.getSystemService(serviceName) as? T)?.let(block)
    } catch (e: Throwable) {
        Log.w("AndroidUtils", "Failed $whatFor with $serviceClassName", e)
        null
    }

    @JvmStatic
    fun isApiAchieved(apiLevel: Int): Boolean = Build.VERSION.SDK_INT >= apiLevel
}
