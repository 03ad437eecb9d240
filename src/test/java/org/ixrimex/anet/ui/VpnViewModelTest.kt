/*
 * Checks the activation flow of VpnViewModel against fakeGateway, whose answers map is edited
 * between steps so that each gateway call gets the reply the step needs. A call whose method has
 * no entry in the map makes the gateway throw, so an empty map also proves that a call was not
 * made. The store is a PrefsSessionStore on the Robolectric application, so the stored device
 * token and the config generation can be read back after each step.
 */
package org.ixrimex.anet.ui

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.ActivationOutcome
import org.ixrimex.anet.data.ActivationReason
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.DeviceMe
import org.ixrimex.anet.data.PrefsSessionStore
import org.ixrimex.anet.data.backendDown
import org.ixrimex.anet.data.fakeGateway
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnViewModelTest {
    private val store = PrefsSessionStore(ApplicationProvider.getApplicationContext())
    private val answers = mutableMapOf<String, BackendResult<*>>()
    private val vm = VpnViewModel(fakeGateway(answers), store)
    private val unavailable = "Не удалось активировать, попробуйте ещё раз"

    /**
     * The last argument, 3, is the config generation that the first test expects start() to save.
     */
    private fun me(access: Boolean) = BackendResult.Success(DeviceMe("d1", null, "ACTIVE", access, 3))

    @Test
    fun startChecksAStoredSessionOnly() {
        vm.start()
        // No device token is stored and the map is still empty, so start() must settle on
        // NEEDS_CODE without calling deviceMe.
        assertEquals(VpnUiState(ActivationPhase.NEEDS_CODE), vm.uiState.value)
        store.saveDeviceToken("tok")
        answers["deviceMe"] = me(true)
        vm.start()
        assertEquals(VpnUiState(ActivationPhase.ACTIVATED), vm.uiState.value)
        // With access granted, start() reaches ACTIVATED and stores the config generation 3 from
        // the reply.
        assertEquals(3, store.configGeneration())
        answers["deviceMe"] = me(false)
        vm.start()
        // A device without access goes back to asking for a code.
        assertEquals(VpnUiState(ActivationPhase.NEEDS_CODE), vm.uiState.value)
        answers["deviceMe"] = backendDown
        vm.start()
        // A backend failure also shows the code entry, flagged as unreachable.
        assertEquals(VpnUiState(ActivationPhase.NEEDS_CODE, backendReachable = false), vm.uiState.value)
    }

    @Test
    fun eachRejectionHasItsMessageInTheModeItCameFrom() {
        vm.start()
        // PROVISIONING_UNAVAILABLE and UNKNOWN share the generic retry message; each other reason
        // has its own message.
        listOf(ActivationReason.INVALID_CODE to "Неверный код", ActivationReason.NO_FREE_SLOTS to "Нет свободных слотов",
            ActivationReason.NO_ACTIVE_SUBSCRIPTION to "Нет активного доступа",
            ActivationReason.PROVISIONING_UNAVAILABLE to unavailable, ActivationReason.UNKNOWN to unavailable,
        ).forEach { (reason, message) ->
            answers["activate"] = BackendResult.Success(ActivationOutcome.Rejected(reason))
            vm.submitCode("c")
            assertEquals(VpnUiState(ActivationPhase.NEEDS_CODE, message), vm.uiState.value)
        }
        answers["activate"] = backendDown
        vm.startChangeCode()
        vm.submitCode("c")
        // In change-code mode a transport failure keeps CHANGING_CODE, with the generic message
        // and the backend flagged as unreachable.
        assertEquals(VpnUiState(ActivationPhase.CHANGING_CODE, unavailable, backendReachable = false), vm.uiState.value)
    }

    @Test
    fun anAcceptedCodeStoresTheTokenAndConnects() {
        val commands = mutableListOf<VpnCommand>()
        // Dispatchers.Unconfined lets the collector receive commands emitted during submitCode
        // before it is cancelled.
        val collecting = GlobalScope.launch(Dispatchers.Unconfined) { vm.commands.collect { commands += it } }
        answers["activate"] = BackendResult.Success(ActivationOutcome.Activated("tok", "id"))
        answers["deviceConfig"] = BackendResult.Success("[Interface]")
        vm.submitCode(" c ")
        collecting.cancel()
        assertEquals(VpnUiState(ActivationPhase.ACTIVATED), vm.uiState.value)
        assertEquals("tok", store.deviceToken())
        // Exactly one command is emitted, carrying the config text returned by deviceConfig.
        assertEquals(listOf(VpnCommand.RequestConnect("[Interface]")), commands)
    }
}
