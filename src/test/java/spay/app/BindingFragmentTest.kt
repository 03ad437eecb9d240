/*
 * Robolectric tests for BindingFragment hosted in RedirectActivity, whose viewModelFactory
 * supplies the fragment's view model. The fragment initialises its dependencies and uses the root
 * of createBinding as its view. It pads that root with the top and bottom system-bar insets, keeps
 * the left and right padding, and forwards its lifecycle steps as events to the view model.
 * Without a factory the activity finishes and no events reach a view model; without a binding,
 * adding the fragment throws MissingBindingException. Everything is logged in order to the shared
 * log list.
 */
package spay.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import spay.sdk.RedirectActivity

@RunWith(RobolectricTestRunner::class)
class BindingFragmentTest {
    private val log = mutableListOf<Any>()

    /**
     * Appends each lifecycle event it receives to the shared log, after the fragment's own
     * entries.
     */
    class LogViewModel(private val log: MutableList<Any>) : BaseViewModel() {
        override fun handleEvent(event: LifecycleEvent) { log += event }
    }

    class LogFragment(private val log: MutableList<Any>, private val root: View?) :
        BindingFragment<LogViewModel, ViewBinding>() {
        override val viewModelClass = LogViewModel::class.java
        override fun initDependencies() {
            // Sets the dependency and then logs, so the log shows this step came before attach.
            dependency = object : FragmentDependency {}
            log += "dependencies"
        }
        @Deprecated("logs the framework's attach step")
        override fun onAttach(activity: Activity) { super.onAttach(activity); log += "attach" }
        /**
         * A null root gives a null binding, which the third test expects to fail.
         */
        override fun createBinding(): ViewBinding? = root?.let { ViewBinding { it } }
    }

    /**
     * Always builds a LogViewModel that shares the test's log, whatever class is asked for.
     */
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LogViewModel(log) as T
    }

    @Test
    fun lifecycleStepsReachViewModelAndRootGetsSystemBarPadding() {
        val controller = Robolectric.buildActivity(RedirectActivity::class.java).setup()
        // The factory is set after setup but before the fragment is added, so the fragment finds
        // it.
        val activity = controller.get().apply { viewModelFactory = factory }
        val root = FrameLayout(activity).apply { setPadding(3, 0, 5, 0) }
        val fragment = LogFragment(log, root)
        // commitNow adds the fragment at once, so its view exists for the assertions that follow.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertSame(root, fragment.view)
        assertTrue(root.isShown)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 24, 10, 48)).build()
        ViewCompat.dispatchApplyWindowInsets(root, insets)
        // Trace: left 3 and right 5 stay, while top 24 and bottom 48 come from the insets; the
        // horizontal insets of 10 are not applied.
        assertEquals(listOf(3, 24, 5, 48), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))

        controller.pause().stop().destroy()
        assertEquals(
            listOf("dependencies", "attach", OnCreateEvent, OnStartEvent, OnResumeEvent, OnPauseEvent, OnStopEvent, OnDestroyEvent),
            log,
        )
    }

    @Test
    fun withoutFactoryActivityFinishes() {
        // Only created, with no factory set, which is the case this test covers.
        val controller = Robolectric.buildActivity(RedirectActivity::class.java).create()
        val fragment = LogFragment(log, FrameLayout(controller.get()))
        controller.get().supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        // Idling the main looper runs any posted work before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(controller.get().isFinishing)
        // The finishing activity still goes through its steps, which find no view model to tell.
        controller.start().resume().pause().stop().destroy()
        assertEquals(listOf<Any>("dependencies", "attach"), log)
    }

    @Test
    fun fragmentWithoutBindingFails() {
        val activity = Robolectric.buildActivity(RedirectActivity::class.java).setup().get()
        activity.viewModelFactory = factory
        val transaction = activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LogFragment(log, null))
        // The fragment's exception surfaces from commitNow itself.
        assertThrows(MissingBindingException::class.java) { transaction.commitNow() }
    }
}
