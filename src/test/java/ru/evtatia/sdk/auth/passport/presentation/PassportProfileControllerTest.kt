/*
 * Renders PassportProfileController in a Robolectric ComponentActivity and checks both directions.
 * Clicks and activity results become actions recorded by the RuntimeViewModel. States, exceptions
 * and effects emitted on its flows change the screen, push routes, start activities or finish the
 * activity with a result. show(), effect() and click() each wait for idle, so an assertion sees
 * the recomposed UI.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider.ESIA
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider.SBER
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider.VK
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.passport.*
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.NavigationActions
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

@RunWith(RobolectricTestRunner::class)
class PassportProfileControllerTest {
    /**
     * An empty rule because the content is set on the test's own activity.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val actions = mutableListOf<Any>()
    /**
     * Every action the controller dispatches is appended here.
     */
    private val vm = RuntimeViewModel<PassportUiEvent, Any, Any> { actions += it }
    private val router = NavigationActions()
    private val names = mutableListOf<String>()
    private val resultData = ResultData()
    /**
     * VK is the only social account offered, and "at-1" is the token expected in the revoke
     * actions.
     */
    private val config = Config(availableSocialAccounts = listOf(VK), accessToken = "at-1")
    private val route = AuthRoute.PassportProfile(config, account = "acc-1")

    private fun show(config: Config = this.config) {
        activity.setContent {
            PassportProfileController(vm, route, config, RemoteConfig(), resultData, ResourceMapper(activity), router) { names += it }
        }
        rule.waitForIdle()
    }

    private fun effect(effect: Any) = vm.effects.tryEmit(effect).also { rule.waitForIdle() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    /**
     * Pops the newest action, so the closing checks that the list is empty show no stray actions
     * remain.
     */
    private fun lastAction() = actions.removeAt(actions.lastIndex)

    @Test
    fun screenStatesAndEffectsReachViewModelAndRouter() {
        show()
        // Each click yields one action in order; under the default process type "Sign out" revokes
        // only this token, while the EMAIL case below revokes all.
        listOf("Link VK ID", "Unlink VK ID", "Sign out", "Back").forEach(::click)
        assertEquals(listOf(SocialLinkAction(VK), SocialUnlinkAction(VK), AccessTokenRevokeAction("at-1"), BackPressedAction), actions)
        // A loaded email both shows the address and marks resultData.userHasEmail.
        vm.states.tryEmit(EmailLoaded(Profile(Profile.Field("a@example.org"))))
        rule.onNodeWithText("a@example.org").assertExists()
        assertTrue(resultData.userHasEmail)
        vm.states.tryEmit(LoadError(FeatureFailure(null)))
        rule.onNodeWithText("Something went wrong. Try again later").assertExists()
        // An IOException on the exceptions flow shows the no-connection text, not the generic
        // error.
        vm.exceptions.tryEmit(IOException("down"))
        rule.onNodeWithText("No connection. Check the network and try again").assertExists()
        effect(ShowError("Oops"))
        rule.onNodeWithText("Oops").assertExists()
        // Opening the profile with a replaced email pushes the same config with the FINISH extra.
        effect(OpenProfileView(EmailState.REPLACED))
        assertEquals(listOf(AuthRoute.PassportProfile(config, Screen.PassportProfile.AddEmailExtra.FINISH)), router.backStack)
        effect(ChangeNameAction("Ann"))
        assertEquals(listOf("Ann"), names)

        // The VK screen is started by package; an OK result with a silent token becomes a success
        // action with that token, a null value and the return URL.
        effect(OpenVkIdView("https://localhost/vk"))
        val vkId = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.vkontakte.android", vkId.`package`)
        shadowOf(activity).receiveResult(vkId, Activity.RESULT_OK, Intent().putExtra("ru.evtatia.sdk.auth.VkIdSilentToken", "tok"))
        rule.waitForIdle()
        assertEquals(VkIdSuccessAction("tok", null, "https://localhost/oauth/vk"), lastAction())
        // A tel: URI opens the dialer, and any result from it, even OK, comes back as
        // ActivityCanceledAction.
        effect(ReadUri("tel:100"))
        val dial = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_DIAL to "tel:100", dial.action to dial.dataString)
        shadowOf(activity).receiveResult(dial, Activity.RESULT_OK, null)
        rule.waitForIdle()
        assertEquals(ActivityCanceledAction, lastAction())
    }

    @Test
    fun sheetsAndDialogsOpenFromEffectsAndClose() {
        show()
        // Each sheet shows the provider's name, and "Close" removes it.
        listOf(
            OpenSocialConfirmationBottomSheet(SBER, link = true) to "SberID",
            OpenSocialBottomSheet(Config.ProcessType.EMAIL, ESIA, link = true) to "Gosuslugi",
            OpenSocialBottomSheet(Config.ProcessType.AUTHORIZATION, SBER, link = false) to "SberID",
            SocialLinkingError(VK, isLinking = true) to "VK ID",
            OpenSocialLinkingBottomSheet(Config.ProcessType.AUTHORIZATION, ESIA, isLinking = true) to "Gosuslugi",
        ).forEach { (effect, text) ->
            effect(effect)
            rule.onNodeWithText(text).assertExists()
            click("Close")
            rule.onNodeWithText(text).assertDoesNotExist()
        }
        // "OK" dispatches the listed action and leaves the dialog shown; "Cancel" closes it
        // without an action, which the empty check below confirms.
        listOf(
            Triple(ShowLogoutDialog, "Log out?", AlertDismissAction),
            Triple(ShowEmailDialog, "Change e-mail?", AlertConfirmAction),
            Triple(ShowDeleteConfirmDialog, "Delete the account?", AlertCancelAction),
            Triple(ShowUnbindPopup(SBER), "Unlink SberID account?", SocialUnbindAction(SBER)),
            Triple(SocialShowConfirmationDialog(VK), "Link VK ID?", SocialProviderAction(VK)),
        ).forEach { (effect, text, action) ->
            effect(effect)
            click("OK")
            assertEquals(action, lastAction())
            click("Cancel")
            rule.onNodeWithText(text).assertDoesNotExist()
        }
        assertEquals(emptyList<Any>(), actions)
    }

    @Test
    fun finishingAndRevokingFollowProcessTypeAndAccount() {
        // The EMAIL process type changes both "Sign out" and how the activity finishes.
        show(config.copy(processType = Config.ProcessType.EMAIL))
        click("Sign out")
        assertEquals(AccessTokenRevokeAllAction("at-1"), lastAction())
        // Closing the process finishes with RESULT_CANCELED.
        effect(CloseProcess)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Finishing with a result sets RESULT_OK with the route's account under "userAccount".
        effect(FinishActivityWithResult)
        assertEquals(Activity.RESULT_OK to "acc-1", shadowOf(activity).resultCode to shadowOf(activity).resultIntent.getStringExtra("userAccount"))
        // With the result reset and the account marked updated, Back returns OK with the account
        // instead of dispatching BackPressedAction.
        activity.setResult(Activity.RESULT_CANCELED)
        resultData.userAccountWasUpdated = true
        click("Back")
        assertEquals(Activity.RESULT_OK to "acc-1", shadowOf(activity).resultCode to shadowOf(activity).resultIntent.getStringExtra("userAccount"))
        assertEquals(emptyList<Any>(), actions)
    }
}
