/*
 * Robolectric tests for SubscriptionUtils.fromSubscriptionInfo. It builds a SubscriptionSnapshot
 * from a SubscriptionInfo plus the roaming status read from the SubscriptionManager. A null info
 * gives null, and fields that are absent or fail to read become null.
 */
package ru.fp.sdk.corext

import android.content.Context
import android.telephony.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
class SubscriptionUtilsTest {
    private val manager = RuntimeEnvironment.getApplication()
        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

    @Test
    fun fromSubscriptionInfoReadsEveryField() {
        // Roaming status is registered for subscription id 3, the same id the info below carries,
        // so the lookup matches it.
        shadowOf(manager).setNetworkRoamingStatus(3, true)
        val info = SubscriptionInfoBuilder.newBuilder().setId(3).setDisplayName("Sim").setCountryIso("ru")
            .setCarrierName("Carrier").setIsEmbedded(true).setMcc("250").setMnc("01").buildSubscriptionInfo()
        assertEquals(
            SubscriptionSnapshot(3, true, "Sim", "ru", "Carrier", true, "25001"),
            SubscriptionUtils.fromSubscriptionInfo(info, manager),
        )
    }

    @Test
    fun absentOrFailingFieldsAreNull() {
        assertNull(SubscriptionUtils.fromSubscriptionInfo(null, manager))
        // No manager: the roaming query fails. No names or codes: toString fails, the MNC is not read.
        val info = SubscriptionInfoBuilder.newBuilder().setId(4).setCountryIso(null).buildSubscriptionInfo()
        assertEquals(
            SubscriptionSnapshot(4, null, null, null, null, false, null),
            SubscriptionUtils.fromSubscriptionInfo(info, null),
        )
    }
}
