/*
 * Checks that CabinetViewModel recovers from a failed load through retry, and that a failed
 * cabinet action keeps the loaded cabinet with a message. Gateway replies come from the answers
 * map; a call whose method is not in the map throws. A saved owner token lets load reach the
 * gateway.
 */
package org.ixrimex.anet.ui.cabinet

import androidx.test.core.app.ApplicationProvider
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.CabinetCode
import org.ixrimex.anet.data.CabinetPlan
import org.ixrimex.anet.data.CabinetSlots
import org.ixrimex.anet.data.CabinetSummary
import org.ixrimex.anet.data.PrefsSessionStore
import org.ixrimex.anet.data.backendDown
import org.ixrimex.anet.data.fakeGateway
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CabinetViewModelTest {
    private val store = PrefsSessionStore(ApplicationProvider.getApplicationContext())
    private val answers = mutableMapOf<String, BackendResult<*>>()
    private val vm = CabinetViewModel(fakeGateway(answers), store)
    /**
     * The slots are 0 used out of 2, and the cabinet code is ABCD; the test only compares this
     * object as a whole.
     */
    private val summary = CabinetSummary("active", CabinetPlan("subscription", 2, null, true, "active"),
        CabinetSlots(0, 2, 2), CabinetCode("ABCD", "available"))

    @Test
    fun aFailedLoadIsRetriedAndAFailedActionKeepsTheCabinetWithItsMessage() {
        store.saveOwnerToken("t")
        answers["ownerCabinetSummary"] = backendDown
        answers["ownerDevices"] = BackendResult.Success(emptyList<Any>())
        vm.load()
        // A failing summary yields Error(true) in place of a loaded cabinet.
        assertEquals(CabinetUiState.Error(true), vm.uiState.value)
        answers["ownerCabinetSummary"] = BackendResult.Success(summary)
        vm.retry()
        // The empty devices list and the empty action error come from the ownerDevices answer and
        // the successful load.
        val loaded = CabinetUiState.Loaded("", summary, emptyList())
        assertEquals(loaded, vm.uiState.value)
        // All four actions fail through the same retryable backend failure.
        answers += listOf("ownerDeleteDevice", "ownerActivateTrial", "ownerCancelAutorenewal", "ownerResumeAutorenewal").map { it to backendDown }
        listOf(
            { vm.deleteDevice("d1") } to "Не удалось удалить устройство",
            vm::activateTrial to "Не удалось начать пробный период",
            vm::cancelAutorenewal to "Не удалось изменить автопродление",
            vm::resumeAutorenewal to "Не удалось изменить автопродление",
        ).forEach { (action, message) ->
            action()
            // Each failure keeps the same summary and devices and sets only actionError; deleting
            // a device and changing autorenewal have their own texts.
            assertEquals(loaded.copy(actionError = message), vm.uiState.value)
        }
        // A later success loads the cabinet again without the message.
        answers["ownerActivateTrial"] = BackendResult.Success(Unit)
        vm.activateTrial()
        // A successful action reloads the cabinet, which clears the earlier action error.
        assertEquals(loaded, vm.uiState.value)
    }
}
