/*
 * Feeds events to PassportEventHandler and checks what each changes. The targets are the sheet
 * states, five boolean flags, the Notice channel, the callback list, the router back stack,
 * started activities and the activity's finish result. The handler takes all of these
 * positionally, plus three activity-result launchers, and it is a suspend function, so each test
 * runs in runBlocking. Expected texts are the strings resolved through ResourceMapper.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.*
import ru.evtatia.sdk.auth.api.account.socialAccount.model.*
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider.*
import ru.evtatia.sdk.auth.api.model.*
import ru.evtatia.sdk.auth.passport.*
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.*
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthRouter
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel

@RunWith(RobolectricTestRunner::class)
class PassportEventHandlerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Unlimited, so sending a notice never suspends the handler; tests read the notices afterwards
     * in the order they were sent.
     */
    private val notices = Channel<Notice>(Channel.UNLIMITED)
    private val router = AuthRouter()
    /**
     * The handler's own route; the navigation test expects the back stack to start with it.
     */
    private val profile = AuthRoute.PassportProfile(Config(), account = "acc-1")
    private val callbacks = mutableListOf<Any?>()
    private val unbind = mutableStateOf<UnbindSheetState?>(null)
    private val social = mutableStateOf<SocialSheetState?>(null)
    private val email = mutableStateOf<EmailSheetState?>(null)
    private val support = mutableStateOf<ProviderSheetState?>(null)
    /**
     * Passed to the handler in index order; the test expects SetEmailState to drive flags[3].
     */
    private val flags = List(5) { mutableStateOf(false) }
    private val supportFailure = FeatureFailure(ErrorContactTechnicalSupport)

    /**
     * Lazy, so the launchers are created only when a handler is first built. They must be
     * registered inside composition, so the main looper is idled until setContent has run and
     * filled the list with three.
     */
    private val launchers by lazy {
        val launchers = mutableListOf<ManagedActivityResultLauncher<Intent, ActivityResult>>()
        activity.setContent { repeat(3) { launchers += rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {} } }
        shadowOf(Looper.getMainLooper()).idle()
        launchers
    }

    /**
     * The handler's RemoteConfig supplies the "Open SberID" dialog text that the oauth test
     * expects in the Sber intent.
     */
    private fun handler(config: Config = Config()) = PassportEventHandler(
        notices, config, activity, ResourceMapper(activity), router, profile, { callbacks += it },
        unbind, social, email, support, flags[0], flags[1], flags[2], flags[3], flags[4], activity, ResultData(),
        RuntimeViewModel<Any, Any, Any>(), RemoteConfig(openSberIdDialogText = "Open SberID"), launchers[0], launchers[1], launchers[2]
    )

    /**
     * Reads the state and resets it to null, so the next assertion sees only what the next event
     * sets.
     */
    private fun <T> MutableState<T?>.take() = value.also { value = null }

    @Test
    fun eventsChangeTheirDialogAndFlagStates() = runBlocking {
        val handle = handler()
        // A bound SBER account opens the unbind sheet with the linked message and a "Done" action;
        // a bind error with no cause gives the generic message and "Close".
        handle(SocialAccountBound(SBER))
        assertEquals(UnbindSheetState(message = "SberID account is linked", closeActionDescription = "Done"), unbind.take())
        handle(SocialAccountBindError(FeatureFailure(null)))
        assertEquals(UnbindSheetState(message = "Something went wrong. Try again later", closeActionDescription = "Close"), unbind.take())
        handle(ShowSocialSheet(VK, "Link"))
        assertEquals(SocialSheetState(VK, actionText = "Link"), social.value)
        handle(ShowEmailSheet("a@example.org"))
        assertEquals(EmailSheetState("a@example.org"), email.value)
        // A failure carrying ErrorContactTechnicalSupport opens the support sheet; a failure with
        // no cause instead sends an alert notice and leaves that sheet null.
        handle(ShowFailure(supportFailure))
        assertEquals(ProviderSheetState("Contact support to finish this"), support.value)
        // Each of these five events sets one flag, so together they turn all five on.
        listOf(ShowLoading, ShowProgress, ShowRefresh, SetEmailState(true), SetPhoneState(true)).forEach { handle(it) }
        assertTrue(flags.all { it.value })
        handle(SetEmailState(false))
        assertEquals(false, flags[3].value)
        // A success text in the Config's remote config replaces the default linked message.
        handler(Config(remoteConfig = RemoteConfig(sberIdBoundSuccessText = "Bound!")))(SocialAccountBound(SBER))
        assertEquals("Bound!", unbind.value?.message)
    }

    @Test
    fun noticesAndCallbacksAreSent() = runBlocking {
        val handle = handler()
        handle(SuccessNoticeEvent("Saved"))
        handle(ShowFailure(FeatureFailure(null)))
        // An oauth start with null parameters starts nothing and only sends the generic alert.
        handle(OauthStart(EnterOauthCode(SBER, null)))
        handle(AuthCallback("token"))
        // Notices come out in event order: success for "Saved", then one alert each for the
        // failure and the oauth start.
        assertEquals(Notice.success("Saved"), notices.receive())
        assertEquals(Notice.alert("Something went wrong. Try again later"), notices.receive())
        assertEquals(Notice.alert("Something went wrong. Try again later"), notices.receive())
        assertEquals(listOf<Any?>("token"), callbacks)
        assertEquals(null, support.value)
    }

    @Test
    fun navigatesOpensProfileAndFinishesWithFailure() = runBlocking {
        val handle = handler()
        val next = AuthRoute.PassportProfile(Config(processType = Config.ProcessType.EMAIL))
        // Navigate pushes onto the back stack that holds the handler's profile.
        handle(Navigate(next))
        assertEquals(listOf(profile, next), router.backStack)
        handle(OpenPassportProfile)
        // The profile screen is started with the handler's route under the "route" extra.
        assertEquals(profile, shadowOf(activity).nextStartedActivity.getParcelableExtra("route", AuthRoute::class.java))
        // Finishing with a failure cancels and puts the failure under "failure".
        handle(FinishWithResult(supportFailure))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(supportFailure, shadowOf(activity).resultIntent.getParcelableExtra("failure", FeatureFailure::class.java))
    }

    @Test
    fun oauthStartOpensEachServiceScreen() = runBlocking {
        val handle = handler()
        handle(OauthStart(EnterOauthCode(SBER, SberOauthCodeParameters("sber"))))
        handle(OauthStart(EnterOauthCode(VK, VkOauthCodeParameters("vk"))))
        handle(OauthStart(EnterOauthCode(ESIA, EsiaOauthCodeParameters("esia"))))
        // Parameters that do not match the provider start no screen and send an alert instead.
        handle(OauthStart(EnterOauthCode(VK, EsiaOauthCodeParameters("wrong"))))
        // The three intents are reversed so that index 0 is the SBER launch, as the assertions
        // below expect.
        val started = List(3) { shadowOf(activity).nextStartedActivityForResult.intent }.reversed()
        assertEquals(listOf(SberIdActivity::class.java, VkIdActivity::class.java, EsiaActivity::class.java).map { it.name }, started.map { it.component?.className })
        assertEquals("https://localhost/oauth/sber", started[0].getStringExtra("ru.evtatia.sdk.auth.sberReturnUrl"))
        assertEquals("Open SberID", started[0].getStringExtra("ru.evtatia.sdk.auth.sberOauthDialogText"))
        assertEquals(EsiaOauthCodeParameters("esia"), started[2].getParcelableExtra("ru.evtatia.sdk.auth.esiaOauthCodeParameters", EsiaOauthCodeParameters::class.java))
        // The VK screen gets the handler's Config.
        assertEquals(Config(), started[1].getParcelableExtra("config", Config::class.java))
        // Only three screens were started; the mismatched fourth event added none.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        // tryReceive does not suspend, so a missing alert gives null instead of hanging the test.
        assertEquals(Notice.alert("Something went wrong. Try again later"), notices.tryReceive().getOrNull())
    }
}
