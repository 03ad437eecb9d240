package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * A text input view
 *
 * @param text Text
 * @param onTextChange Callback for text change
 * @param modifier [Modifier]
 * @param hint Hint text to be shown inside the text field in the normal font when field is empty
 * @param label Label text. Displayed inside the text field in the normal font when field is out of focus and empty,
 * otherwise displayed on top of the text field in the small font
 * @param error Error text to be shown in case of any errors in the text field.
 * If this parameter is specified then [description] will be ignored.
 * @param description Description text to be shown below text field. Ignored in case [error] is specified. Can be used
 * to clarify text field data type, the acceptable length of the value, symbols validation, etc
 * @param actionOptions Options of action button
 * @param enabled Controls the enabled state of the text field. When false, text input view is not editable,
 * doesn't focused and also uses different color values.
 * @param readOnly Controls the editable state of the input field. When true, the text input view is not editable
 * @param onFocusChange Callback for focus changes
 * @param visualTransformation An optional visual transformation of the text field. It allows you to create an
 * ObfuscatedTransformationMethod
 * @param keyboardOptions software keyboard options that contains configuration such as [KeyboardType] and [ImeAction]
 * @param keyboardActions when the input service emits an IME action, the corresponding callback is called
 * @param singleLine whether this text field should be a single line. If this is set, line break characters will be
 * replaced by spaces
 * @param maxLines the maximum height this text field can occupy in lines
 *
 * @see [Modifier]
 * @see [VisualTransformation]
 * @see [KeyboardOptions]
 * @see [KeyboardActions]
 * @see [KeyboardType]
 * @see [ImeAction]
 */
@Suppress("LambdaParameterEventTrailing")
@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun TextInputView(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    label: String? = null,
    error: String? = null,
    description: String? = null,
    actionOptions: ActionOptions? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onFocusChange: (Boolean) -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()

    var hasFocus by remember { mutableStateOf(false) }

    // Recomputed only when the text or the transformation changes. The transformed string can be
    // non-empty while the raw text is empty, and the label checks below test both.
    val transformed = remember(text, visualTransformation) { visualTransformation.filter(AnnotatedString(text)) }
    val transformedText = transformed.text.text
    // With a label, exactly one of labelOnTop and labelOnPlaceholder is true, because the next
    // line is the exact negation of this condition.
    val labelOnTop = label != null && (hasFocus || text.isNotEmpty() || transformedText.isNotEmpty())
    val labelOnPlaceholder = label != null && !hasFocus && text.isEmpty() && transformedText.isEmpty()
    // A hint stays visible on an empty field even while focused, unless the transformation shows
    // something for it (an input mask). The label is shown as the placeholder only when unfocused,
    // and it takes precedence over the hint in the placeholder text.
    val showPlaceholder = (text.isEmpty() && transformedText.isEmpty() && hint != null) || labelOnPlaceholder

    Column(
        modifier = modifier
            .testTag("TextInputView.root")
            .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The top label is faded rather than removed, so the space it takes stays the same
                // and the field does not jump when the label moves. With no label it is an empty,
                // invisible text.
                val alpha by animateFloatAsState(
                    targetValue = if (labelOnTop) 1.0f else 0.0f
                )
                // Top label
                Text(
                    modifier = Modifier
                        .alpha(alpha),
                    text = label ?: "",
                    color = if (error?.isNotEmpty() == true && enabled) {
                        YooTheme.colors.background.alert
                    } else {
                        YooTheme.colors.type.ghost
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = YooTheme.typography.caption1
                )

                // Text field with placeholder
                Box(contentAlignment = Alignment.TopStart) {
                    // Local focus state is updated before the caller is notified. Remembered per
                    // callback so a new lambda from the caller is picked up.
                    val onFocusChanged = remember(onFocusChange) {
                        { state: FocusState ->
                            hasFocus = state.hasFocus
                            onFocusChange(state.hasFocus)
                        }
                    }
                    // Each gain of focus schedules one bring-into-view request 300 ms later. The
                    // scope is the composition's, so pending requests are cancelled when this view
                    // leaves the composition.
                    val onFocusEvent = remember(coroutineScope, bringIntoViewRequester) {
                        { state: FocusState ->
                            if (state.hasFocus) {
                                coroutineScope.launch {
                                    delay(300)
                                    bringIntoViewRequester.bringIntoView()
                                }
                            }
                        }
                    }
                    // Disabled text uses the same ghost colour as the label and placeholder.
                    val textColor = if (enabled) YooTheme.colors.type.primary else YooTheme.colors.type.ghost
                    val textStyle = YooTheme.typography.body.copy(color = textColor)
                    // The vertical padding comes after the focus modifiers and matches the
                    // placeholder's padding, so the placeholder lines up with the typed text.
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .testTag("TextInputView.field")
                            .fillMaxWidth()
                            .onFocusChanged(onFocusChanged)
                            .onFocusEvent(onFocusEvent)
                            .padding(vertical = YooTheme.dimens.spaceXS),
                        enabled = enabled,
                        readOnly = readOnly,
                        textStyle = textStyle,
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = singleLine,
                        maxLines = maxLines,
                        visualTransformation = visualTransformation,
                        cursorBrush = SolidColor(YooTheme.colors.theme.tintTextInput)
                    )
                    // Declared after the field in the same box, so the placeholder is drawn over
                    // it rather than replacing it.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = showPlaceholder,
                        enter = fadeIn(animationSpec = spring(stiffness = 1500f)),
                        exit = fadeOut(animationSpec = spring(stiffness = 1500f))
                    ) {
                        // Placeholder
                        Text(
                            modifier = Modifier
                                .padding(vertical = YooTheme.dimens.spaceXS),
                            text = if (labelOnPlaceholder) label ?: "" else hint ?: "",
                            color = YooTheme.colors.type.ghost,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = YooTheme.typography.body
                        )
                    }
                }
            }
            // Action holder
            Box(
                modifier = Modifier
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceXS
                    )
                    .size(YooTheme.dimens.spaceXL)
            ) {
                // When disabled, the action slot stays sized but empty.
                if (enabled) {
                    // A supplied predicate replaces the default rule entirely. Without one, the
                    // action shows only for non-empty, focused, editable text.
                    if (
                        actionOptions?.predicate?.invoke() ?: (text.isNotEmpty() && hasFocus && !readOnly)
                    ) {
                        RippleTheme(type = RippleType.Colored) {
                            // Remembered inside the conditional, so a new source is created each
                            // time the icon reappears.
                            val interactionSource = remember { MutableInteractionSource() }
                            Icon(
                                painter = actionOptions?.painter ?: painterResource(R.drawable.ic_close_m),
                                contentDescription = null,
                                modifier = Modifier
                                    .testTag("TextInputView.action")
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = ripple(false),
                                        enabled = enabled,
                                        onClick = remember(actionOptions, onTextChange) {
                                            {
                                                // A supplied click handler replaces the default,
                                                // which clears the text.
                                                actionOptions?.onClick?.invoke() ?: onTextChange("")
                                            }
                                        }
                                    ),
                                tint = YooTheme.colors.theme.tintTextInput
                            )
                        }
                    }
                }
            }
        }

        // Divider
        Box(
            modifier = Modifier.height(2.dp),
            contentAlignment = Alignment.Center
        ) {
            // The outer box is fixed at 2 dp and centres the line, so switching between 1 and 2 dp
            // does not move the content below.
            val dividerHeight = if (hasFocus) 2.dp else 1.dp
            // Order matters: disabled overrides error, and error overrides focus.
            val dividerColor = when {
                !enabled -> YooTheme.colors.background.divider
                error?.isNotEmpty() == true -> YooTheme.colors.background.alert
                hasFocus -> YooTheme.colors.theme.tintTextInput
                else -> YooTheme.colors.background.divider
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dividerHeight)
                    .background(color = dividerColor)
            )
        }

        // Bottom message
        BottomMessage(
            error = error,
            description = description,
            enabled = enabled
        )
    }
}

/**
 * Shows either the error or the description below the divider, never both.
 */
@Composable
private fun BottomMessage(error: String?, description: String?, enabled: Boolean) {
    // Any non-null error, even an empty one, suppresses the description. When disabled, the text
    // is blanked but its padding is kept.
    if (error != null) {
        Text(
            modifier = Modifier
                .testTag("TextInputView.error")
                .padding(top = YooTheme.dimens.spaceXS),
            text = if (enabled) error else "",
            color = YooTheme.colors.background.alert,
            style = YooTheme.typography.caption2
        )
    } else if (description != null) {
        Text(
            modifier = Modifier.padding(top = YooTheme.dimens.spaceXS),
            text = if (enabled) description else "",
            color = YooTheme.colors.type.ghost,
            style = YooTheme.typography.caption2
        )
    }
}
