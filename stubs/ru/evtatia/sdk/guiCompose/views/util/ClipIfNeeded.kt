// Stand-in for the UI kit's conditional clip modifier.
package ru.evtatia.sdk.guiCompose.views.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

fun Modifier.clipIfNeeded(needClip: Boolean, shape: Shape): Modifier = if (needClip) clip(shape) else this
