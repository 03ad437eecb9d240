// Stand-in for the UI kit's progress result view (outside code): the success or failure mark that
// replaces the spinner in the progress dialog's layout.
package ru.evtatia.sdk.gui.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.show

class ProgressResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun showSuccess() = showResult(R.drawable.ic_progress_success)

    fun showFailure() = showResult(R.drawable.ic_progress_failure)

    private fun showResult(@DrawableRes icon: Int) {
        setImageResource(icon)
        show()
    }
}
