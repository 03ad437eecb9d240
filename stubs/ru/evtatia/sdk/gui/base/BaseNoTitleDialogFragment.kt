// Stand-in for the UI kit's base dialog fragment (outside code): a dialog without a title bar.
package ru.evtatia.sdk.gui.base

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment

abstract class BaseNoTitleDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
}
