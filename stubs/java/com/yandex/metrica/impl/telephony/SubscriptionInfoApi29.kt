// Stand-in for the analytics library's class of this name (that library is not served): reads the
// mobile country and network codes through the API 29 string getters.
package com.yandex.metrica.impl.telephony

import android.annotation.TargetApi
import android.os.Build
import android.telephony.SubscriptionInfo

@TargetApi(Build.VERSION_CODES.Q)
object SubscriptionInfoApi29 {
    @JvmStatic
    fun extractMcc(info: SubscriptionInfo): Int? = info.mccString?.toIntOrNull()

    @JvmStatic
    fun extractMnc(info: SubscriptionInfo): Int? = info.mncString?.toIntOrNull()
}
