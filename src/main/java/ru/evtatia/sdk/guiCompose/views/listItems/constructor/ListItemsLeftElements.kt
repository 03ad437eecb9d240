/*
 * Draws the leading slot of a list item by matching each LeftElement variant to its icon
 * composable, or to the caller's own content for Custom. The enabled and inverse flags come from
 * the caller and default to false. Every built-in icon view gets enabled, but only the Vector case
 * gets inverse. Each variant passes its painter or text, and all but Value also pass a shapeType.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.runtime.Composable

import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconImageView
import ru.evtatia.sdk.guiCompose.views.icons.IconValueFadeView
import ru.evtatia.sdk.guiCompose.views.icons.IconValuePrimaryView
import ru.evtatia.sdk.guiCompose.views.icons.IconValueView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorPrimaryView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorView

@Composable
fun LeftElement.View(
    enabled: Boolean = false,
    inverse: Boolean = false,
) {
    when (this) {
        is LeftElement.Custom -> {
            // Custom runs its stored composable lambda as it is, so enabled and inverse have no
            // effect on it.
            content()
        }

        is LeftElement.Image -> {
            IconImageView(
                painter = painter,
                enabled = enabled,
                shapeType = shapeType,
            )
        }

        is LeftElement.Vector -> {
            // A null painterColor falls back to the theme's default symbol colour, read during
            // composition, so it follows the current theme.
            IconVectorView(
                painter = painter,
                painterColor = painterColor ?: YooTheme.colors.theme.icon.symbolDefault,
                enabled = enabled,
                shapeType = shapeType,
                inverse = inverse,
            )
        }

        is LeftElement.VectorFade -> {
            // The Fade and Primary vector variants pass no colour, so only the plain Vector
            // variant can set one.
            IconVectorFadeView(
                painter = painter,
                enabled = enabled,
                shapeType = shapeType,
            )
        }

        is LeftElement.VectorPrimary -> {
            IconVectorPrimaryView(
                painter = painter,
                enabled = enabled,
                shapeType = shapeType,
            )
        }

        is LeftElement.Value -> {
            // Unlike ValueFade and ValuePrimary, Value passes no shapeType to its view.
            IconValueView(
                text = text,
                enabled = enabled,
            )
        }

        is LeftElement.ValueFade -> {
            IconValueFadeView(
                text = text,
                enabled = enabled,
                shapeType = shapeType,
            )
        }

        is LeftElement.ValuePrimary -> {
            IconValuePrimaryView(
                text = text,
                enabled = enabled,
                shapeType = shapeType,
            )
        }
    }
}
