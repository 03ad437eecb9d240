/*
 * Colors the status bar through the decor view background from Android 15 on, and through the
 * deprecated statusBarColor before that.
 */
package ru.evtatia.sdk.guiCompose.theme.utils

import android.os.Build
import android.view.Window

internal fun Window.setVersionedStatusBarColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        decorView.setBackgroundColor(color)
    } else {
        @Suppress("DEPRECATION")
        statusBarColor = color
    }
}
