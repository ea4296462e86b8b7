/*
 * Feeds SIM subscriptions into Robolectric's SubscriptionManager shadow and checks that
 * SubscriptionInfos.getActiveSubscriptions turns each one into a SimInfo. It also checks that the
 * result is an empty list when there are no subscriptions or when the phone-state permission is
 * withheld.
 */
package com.yandex.metrica.impl.telephony

import android.content.Context
import android.telephony.SubscriptionManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
class SubscriptionInfosTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(context.getSystemService(SubscriptionManager::class.java))

    /**
     * Builds a SubscriptionInfo that sets only the fields the mapping reads.
     */
    private fun sim(id: Int, mcc: String, mnc: String, roaming: Int, carrier: String) =
        SubscriptionInfoBuilder.newBuilder().setId(id).setMcc(mcc).setMnc(mnc)
            .setDataRoaming(roaming).setCarrierName(carrier).buildSubscriptionInfo()

    @Test
    fun eachActiveSimIsReported() {
        manager.setActiveSubscriptionInfoList(listOf(
            sim(1, "250", "01", SubscriptionManager.DATA_ROAMING_ENABLE, "MTS"),
            sim(2, "310", "260", SubscriptionManager.DATA_ROAMING_DISABLE, "T-Mobile")))
        // MCC and MNC strings become numbers, so 01 turns into 1, and DATA_ROAMING_ENABLE maps to
        // true.
        assertEquals(
            listOf(SimInfo(250, 1, true, "MTS"), SimInfo(310, 260, false, "T-Mobile")),
            SubscriptionInfos.getActiveSubscriptions(context))
    }

    @Test
    fun noneOrAFailingServiceGivesAnEmptyList() {
        manager.setActiveSubscriptionInfoList(null)
        assertEquals(emptyList<SimInfo>(), SubscriptionInfos.getActiveSubscriptions(context))

        manager.setActiveSubscriptionInfoList(listOf(sim(1, "250", "01", 0, "MTS")))
        // With the permission off, the shadow refuses the read even though a subscription is set,
        // and the result must still be empty.
        manager.setReadPhoneStatePermission(false)
        assertEquals(emptyList<SimInfo>(), SubscriptionInfos.getActiveSubscriptions(context))
    }
}
