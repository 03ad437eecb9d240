// Stand-in for the UI kit's bottom-sheet dismiss helper: hides the sheet with its animation and
// then tells the caller, who removes it from composition.
package ru.evtatia.sdk.guiCompose.theme.bottomSheets

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun SheetState.dismiss(scope: CoroutineScope, onDismissed: () -> Unit) {
    scope.launch { hide() }.invokeOnCompletion { if (!isVisible) onDismissed() }
}
