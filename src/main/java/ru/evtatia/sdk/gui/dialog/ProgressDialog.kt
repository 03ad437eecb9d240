package ru.evtatia.sdk.gui.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager

import ru.evtatia.sdk.gui.base.BaseNoTitleDialogFragment
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.gui.databinding.ProgressDialogBinding
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.text.TextCaption1View

/**
 * Progress dialog with possible success and failure results and text messages.
 *
 */
class ProgressDialog : BaseNoTitleDialogFragment(), ViewSwitcher.ViewFactory {

    /**
     * Whether to show only progress or with text.
     *
     */
    private val showWithoutDescription by lazy { arguments?.getBoolean(KEY_SHOW_WITHOUT_DESCRIPTION) ?: false }

    /**
     * Holds the last collapse animation so a new one or onDestroy can cancel it.
     */
    private var animator: ValueAnimator? = null

    private var viewBinding: ProgressDialogBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView.
     */
    private val binding: ProgressDialogBinding
        get() = requireNotNull(viewBinding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setBackground()
        // Back press and touches outside do not close it; only hide() or dismiss calls do.
        isCancelable = false
        viewBinding = ProgressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDescription()
    }

    override fun onStart() {
        super.onStart()

        // The window is sized here rather than at creation, once the dialog is being shown.
        setDialogSize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the dialog does not keep the destroyed view hierarchy.
        viewBinding = null
    }

    /**
     * Make and returns view for text animation.
     *
     * @return Text animation view.
     */
    override fun makeView(): View {
        return TextCaption1View(requireContext()).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Shows success result and message if not configured `withoutText` by arguments.
     *
     */
    fun showSuccess() {
        hideProgress()

        binding.result.showSuccess()

        // In this mode the description was never set up in setupDescription, so it is left
        // untouched.
        if (showWithoutDescription) {
            return
        }

        binding.description.setText(arguments?.getString(KEY_SUCCESS_TEXT))
    }

    /**
     * Shows failure result and message if not configured `withoutText` by arguments.
     *
     */
    @Suppress("UNUSED")
    fun showFailure() {
        hideProgress()

        binding.result.showFailure()

        if (showWithoutDescription) {
            return
        }

        binding.description.setText(arguments?.getString(KEY_FAILURE_TEXT))
    }

    /**
     * Update description text with animation.
     *
     * @param [text] New description text.
     */
    fun updateText(text: String) {
        // Without a description the switcher has no views to show the text in.
        if (showWithoutDescription) {
            return
        }

        binding.description.setText(text)
    }

    private fun setBackground() {
        dialog?.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.bg_rounded_20_essential)
        )
    }

    private fun setDialogSize() {
        val width = resources.getDimensionPixelSize(R.dimen.progress_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.progress_dialog_height)

        dialog?.window?.setLayout(width, height)
    }

    private fun setupDescription() {
        if (showWithoutDescription) {
            return
        }

        // setFactory creates the switcher's child views. It must run before setText.
        binding.description.setFactory(this)
        binding.description.inAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        binding.description.outAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)

        binding.description.setText(arguments?.getString(KEY_PROGRESS_TEXT))
        binding.description.show()
    }

    private fun hideProgress() {
        // Stops a running collapse so two animations do not write the same layout params.
        animator?.cancel()
        // Shrinks from the current height to zero. Width and height take the same value, so the
        // view collapses as a square.
        animator = ValueAnimator.ofInt(binding.progress.height, 0).apply {
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                with(binding.progress) {
                    layoutParams.height = it.animatedValue as Int
                    layoutParams.width = it.animatedValue as Int

                    requestLayout()
                }
            }

            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation so its listener no longer resizes the progress view.
        animator?.cancel()
    }

    companion object {
        private const val TAG = "ProgressDialog"

        private const val KEY_PROGRESS_TEXT = "progressText"
        private const val KEY_SUCCESS_TEXT = "successText"
        private const val KEY_FAILURE_TEXT = "failureText"
        private const val KEY_SHOW_WITHOUT_DESCRIPTION = "withoutText"

        /**
         * Shows progress dialog without text.
         *
         * @param [manager] FragmentManager to create transaction.
         * @return [ProgressDialog] instance.
         */
        fun show(manager: FragmentManager): ProgressDialog {
            // An already shown dialog is returned as is. It keeps its original arguments, so this
            // call changes neither its mode nor its texts.
            var fragment: ProgressDialog? = getIfShown(manager)
            if (fragment == null) {
                fragment = ProgressDialog().apply {
                    arguments = Bundle().apply {
                        putBoolean(KEY_SHOW_WITHOUT_DESCRIPTION, true)
                    }
                }
                fragment.show(manager, TAG)
                // Runs the transaction now so a following getIfShown finds this dialog instead of
                // adding a second one.
                manager.executePendingTransactions()
            }
            return fragment
        }

        /**
         * Shows progress dialog with text.
         *
         * @param [manager] FragmentManager to create transaction.
         * @param [progressText] Progress process description text.
         * @param [successText] Optional success message.
         * @param [failureText] Optional error message.
         * @return [ProgressDialog] instance
         */
        fun showWithDescription(
            manager: FragmentManager,
            progressText: String,
            successText: String? = null,
            failureText: String? = null
        ): ProgressDialog {
            var fragment: ProgressDialog? = getIfShown(manager)
            if (fragment == null) {
                fragment = ProgressDialog().apply {
                    arguments = Bundle().apply {
                        putString(KEY_PROGRESS_TEXT, progressText)
                        successText?.let { putString(KEY_SUCCESS_TEXT, it) }
                        failureText?.let { putString(KEY_FAILURE_TEXT, it) }
                    }
                }
                fragment.show(manager, TAG)
                manager.executePendingTransactions()
            }
            return fragment
        }

        /**
         * Hides progress dialog.
         *
         * @param [manager] FragmentManager for transactions.
         */
        fun hide(manager: FragmentManager) {
            // Allows hiding even after the host state is saved; does nothing if no dialog is
            // shown.
            getIfShown(manager)?.dismissAllowingStateLoss()
        }

        /**
         * Returns showing progress dialog. If isn't showed - returns null.
         *
         * @param [manager] FragmentManager for transactions.
         * @return [ProgressDialog] instance or null.
         */
        fun getIfShown(manager: FragmentManager): ProgressDialog? {
            // Returns null when no fragment carries this tag.
            return manager.findFragmentByTag(TAG) as ProgressDialog?
        }
    }
}
