/*
 * Builds Material Snackbar notices in success, error and normal styles, anchored to the receiving
 * View. Each resource-id overload resolves its strings and passes them to the matching text
 * overload. The text overload gets a restyled Snackbar from createSnackbar, then sets its
 * background tint and text colors. createSnackbar chooses the duration from whether a usable
 * action exists, caps the message lines, and restyles the message and action TextViews from
 * theme-referenced styles.
 */
package ru.evtatia.sdk.gui.utils.notice

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getThemedColor
import ru.evtatia.sdk.gui.utils.extensions.withAlphaPercent

private const val ACTION_TEXT_ALPHA_PERCENT: Int = 60

/**
 * Passed to setMaxInlineActionWidth; with a one-pixel limit, any action wider than that goes over
 * the inline width limit.
 */
private const val MAX_INLINE_ACTION_WIDTH_PX: Int = 1

private const val MESSAGE_TEXT_MAX_LINES: Int = 3

@JvmOverloads
fun View.makeSuccessNotice(
    messageResId: Int,
    actionResId: Int? = null,
    onActionClick: (() -> Unit)? = null
): Snackbar {
    return makeSuccessNotice(
        message = resources.getString(messageResId),
        actionText = actionResId?.let { resources.getString(it) },
        onActionClick = onActionClick
    )
}

/**
 * Success notices use the fixed success color behind inverse-colored text.
 */
@JvmOverloads
fun View.makeSuccessNotice(
    message: CharSequence,
    actionText: CharSequence? = null,
    onActionClick: (() -> Unit)? = null
): Snackbar {
    return this.createSnackbar(message, actionText, onActionClick)
        .apply {
            setBackgroundTint(
                ContextCompat.getColor(
                    view.context,
                    R.color.color_success
                )
            )
            withTextColor(ContextCompat.getColor(context, R.color.color_type_inverse))
        }
}

@JvmOverloads
fun View.makeErrorNotice(
    messageResId: Int,
    actionResId: Int? = null,
    onActionClick: (() -> Unit)? = null
): Snackbar {
    return makeErrorNotice(
        message = resources.getString(messageResId),
        actionText = actionResId?.let { resources.getString(it) },
        onActionClick = onActionClick
    )
}

/**
 * Same build as the success notice, but with the alert color as the background.
 */
@JvmOverloads
fun View.makeErrorNotice(
    message: CharSequence,
    actionText: CharSequence? = null,
    onActionClick: (() -> Unit)? = null
): Snackbar {
    return this.createSnackbar(message, actionText, onActionClick)
        .apply {
            setBackgroundTint(
                ContextCompat.getColor(
                    this.view.context,
                    R.color.color_alert
                )
            )
            withTextColor(ContextCompat.getColor(this.context, R.color.color_type_inverse))
        }
}

@JvmOverloads
fun View.makeNormalNotice(
    messageResId: Int,
    actionResId: Int? = null,
    onActionClick: (() -> Unit)? = null
): Snackbar {
    return makeNormalNotice(
        message = resources.getString(messageResId),
        actionText = actionResId?.let { resources.getString(it) },
        onActionClick = onActionClick
    )
}

/**
 * Unlike the other two styles, colors come from theme attributes, so the notice follows the
 * current theme.
 */
@JvmOverloads
fun View.makeNormalNotice(
    message: CharSequence,
    actionText: CharSequence? = null,
    onActionClick: (() -> Unit)? = null
): Snackbar {
    return this.createSnackbar(message, actionText, onActionClick)
        .apply {
            setBackgroundTint(
                context.getThemedColor(
                    R.attr.colorFadeTint
                )
            )
            withTextColor(context.getThemedColor(R.attr.colorNormalNotice))
        }
}

/**
 * The action text gets the message color adjusted by withAlphaPercent with
 * ACTION_TEXT_ALPHA_PERCENT, tying both colors to one input.
 */
private fun Snackbar.withTextColor(@ColorInt color: Int) {
    setTextColor(color)
    setActionTextColor(withAlphaPercent(color, ACTION_TEXT_ALPHA_PERCENT))
}

private fun View.createSnackbar(
    message: CharSequence,
    actionText: CharSequence?,
    actionClick: (() -> Unit)?
): Snackbar {
    // An action needs both non-empty text and a callback; for example, text "Retry" with a null
    // callback shows no button and uses LENGTH_LONG.
    val hasAction = !(actionText.isNullOrEmpty() || actionClick == null)
    // An indefinite notice stays up until it is dismissed, so the user has time to reach the
    // action.
    val duration = if (hasAction) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG

    return Snackbar.make(this, message, duration).apply {
        with(view.findViewById<TextView>(R.id.snackbar_text)) {
            maxLines = MESSAGE_TEXT_MAX_LINES
            applyStyledAttributes(R.attr.snackbarStyle)
        }
        with(view.findViewById<TextView>(R.id.snackbar_action)) {
            // Keeps the action label in the case the caller passed instead of forcing uppercase.
            isAllCaps = false
            applyStyledAttributes(R.attr.snackbarButtonStyle)
        }

        setMaxInlineActionWidth(MAX_INLINE_ACTION_WIDTH_PX)
        if (hasAction) {
            setAction(actionText) { actionClick?.invoke() }
        }
    }
}

private fun TextView.applyStyledAttributes(
    @AttrRes resId: Int
) {
    // Turns the theme attribute into the style resource it points to, which supplies the font and
    // size.
    val themeId = context.theme.resolveStyleRes(resId)

    val attrs = intArrayOf(R.attr.ym_font, R.attr.ym_text_size)

    // The ym_Notice styleable indices read this array, so the order of attrs must match them.
    context.theme.obtainStyledAttributes(themeId, attrs).apply {
        getResourceId(R.styleable.ym_Notice_ym_font, 0).let { fontId ->
            typeface = if (fontId > 0) {
                ResourcesCompat.getFont(context, fontId)
            } else {
                Typeface.create("sans-serif", Typeface.NORMAL)
            }
        }

        // The dimension is already in pixels, hence COMPLEX_UNIT_PX; a size of 0 leaves the
        // current text size unchanged.
        getDimension(R.styleable.ym_Notice_ym_text_size, 0f).let { textSize ->
            if (textSize > 0f) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }

        // Recycling comes after both reads, because the typed array can't be used once it is
        // returned.
        recycle()
    }
}

private fun Resources.Theme.resolveStyleRes(@AttrRes res: Int): Int {
    val themeEntry = TypedValue()
    // With resolveRefs true, references are followed, so data holds the final style resource id.
    resolveAttribute(res, themeEntry, true)
    return themeEntry.data
}
