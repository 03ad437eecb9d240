// Stand-in for the UI kit's text-input action options: when the action shows, its icon and its click.
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.ui.graphics.painter.Painter

data class ActionOptions(
    val painter: Painter? = null,
    val predicate: (() -> Boolean)? = null,
    val onClick: (() -> Unit)? = null
)
