/*
 * Converts each active subscription into a SimInfo, reading carrier codes through
 * SubscriptionInfoApi29 on Q and later, and returns an empty list when the lookup gives null.
 */
package com.yandex.metrica.impl.telephony

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import com.yandex.metrica.DoNotInline

@DoNotInline
@TargetApi(Build.VERSION_CODES.M)
object SubscriptionInfos {
    @JvmStatic
    fun getActiveSubscriptions(context: Context): List<SimInfo> {
        // The service is looked up by name and handed to the lambda; null means it was unavailable or failed
        return AndroidUtils.accessSystemServiceByNameSafely(
            { manager: SubscriptionManager -> manager.activeSubscriptionInfoList },
            context,
            "telephony_subscription_service",
            "getting active subcription info list", "SubscriptionManager"
        )?.map {
            // Before Q the older mcc and mnc accessors are read directly from the subscription.
            val mcc = if (AndroidUtils.isApiAchieved(Build.VERSION_CODES.Q)) SubscriptionInfoApi29.extractMcc(it) else it.mcc
            val mnc = if (AndroidUtils.isApiAchieved(Build.VERSION_CODES.Q)) SubscriptionInfoApi29.extractMnc(it) else it.mnc
            // isRoaming is true only for DATA_ROAMING_ENABLE, and carrierName stays null when
            // absent.
            SimInfo(
                mcc = mcc,
                mnc = mnc,
                isRoaming = it.dataRoaming == SubscriptionManager.DATA_ROAMING_ENABLE,
                carrierName = it.carrierName?.toString(),
            )
        } ?: emptyList()
    }
}
