/*
 * Provides a base fragment that ties a view binding and a view model to the fragment lifecycle.
 * Subclasses inject dependencies in initDependencies, build the binding in createBinding and name
 * the view model class. onCreate then gets the view model from the hosting RedirectActivity's
 * factory, and each later lifecycle callback is forwarded to it as an event. Views are set up once
 * the binding exists, and observers and listeners after the view is created.
 */
package spay.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import kotlinx.coroutines.launch

import spay.sdk.RedirectActivity

abstract class BindingFragment<VM : BaseViewModel, B : ViewBinding> : Fragment() {

    @JvmField
    var binding: ViewBinding? = null

    @JvmField
    var dependency: FragmentDependency? = null
    @JvmField
    var scopeHolder: ScopeHolder? = null

    lateinit var viewModel: VM
    abstract val viewModelClass: Class<VM>
    open fun createBinding(): ViewBinding? = null

    abstract fun initDependencies()
    /**
     * initDependencies runs before super.onAttach, so whatever a subclass injects is in place
     * before any later lifecycle step.
     */
    final override fun onAttach(context: Context) {
        initDependencies()
        super.onAttach(context)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no factory on the host activity, no view model can be built, so the activity is
        // finished in a coroutine. viewModel then stays uninitialized, which the later callbacks
        // check before sending events.
        if ((requireActivity() as RedirectActivity).viewModelFactory != null) {
            viewModel = ViewModelProvider(
                this,
                (requireActivity() as RedirectActivity).viewModelFactory,
            )[viewModelClass]
            viewModel.handleEvent(OnCreateEvent)
        } else {
            lifecycleScope.launch {
                requireActivity().finish()
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // createBinding returns null by default, so a subclass that does not override it fails
        // here with MissingBindingException. setupViews runs only after the binding field is set.
        val binding = createBinding()
        this.binding = binding
        if (binding == null) {
            throw MissingBindingException
        }
        val rootView = binding.root
        setupViews()
        return rootView
    }

    final override fun onDestroy() {
        super.onDestroy()
        // If onCreate skipped creating the view model, the activity is finished here instead of
        // sending OnDestroyEvent.
        if (!this::viewModel.isInitialized) {
            requireActivity().finish()
        } else {
            viewModel.handleEvent(OnDestroyEvent)
        }
    }

    override fun onStart() {
        super.onStart()
        if (this::viewModel.isInitialized) viewModel.handleEvent(OnStartEvent)
    }

    override fun onStop() {
        super.onStop()
        if (this::viewModel.isInitialized) viewModel.handleEvent(OnStopEvent)
    }

    override fun onResume() {
        super.onResume()
        if (this::viewModel.isInitialized) viewModel.handleEvent(OnResumeEvent)
    }

    override fun onPause() {
        super.onPause()
        if (this::viewModel.isInitialized) viewModel.handleEvent(OnPauseEvent)
    }

    open fun setupViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root gets system bar padding on each inset dispatch; observers and listeners are
        // then set up in that order.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding?.root ?: throw MissingBindingException
        ) { root, insets ->
            applySystemBarPadding(root, insets)
        }
        setupObservers()
        setupListeners()
    }

    open fun setupObservers() {}
    open fun setupListeners() {}

    companion object {
        /**
         * Only top and bottom padding are replaced by the system bar insets, so left and right
         * padding stay as they were. The insets are returned unchanged.
         */
        @JvmStatic
        fun applySystemBarPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                systemBars.top,
                view.paddingRight,
                systemBars.bottom
            )
            return insets
        }
    }
}
