// Stand-in for the analytics library's class of this name (that library is not served): one SIM's
// codes, roaming and carrier name.
package com.yandex.metrica.impl.telephony

data class SimInfo(
    val mcc: Int?,
    val mnc: Int?,
    val isRoaming: Boolean,
    val carrierName: String?
)
