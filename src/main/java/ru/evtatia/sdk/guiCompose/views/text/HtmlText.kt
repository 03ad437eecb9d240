/*
 * Renders an HTML string as Compose text with tappable links. ClickableHtmlText passes its
 * arguments to HtmlText. HtmlText turns newlines into <br>, parses the markup with Html.fromHtml,
 * and copies bold and URL spans into an AnnotatedString; each URL span also gets a string
 * annotation under URL_TAG. BasicText stores its latest layout in textLayoutResult, which the tap
 * handler reads to map a touch to a character offset, so taps before the first layout do nothing.
 * A link at that offset goes to onUrlClick, or to the platform URI handler when no callback is
 * given.
 */
package ru.evtatia.sdk.guiCompose.views.text

import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * toAnnotateString writes this tag and the tap handler queries it, so links are only found while
 * both use the same tag.
 */
const val URL_TAG = "url"

@Composable
public fun ClickableHtmlText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    maxLines: Int? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    onUrlClick: ((String) -> Unit)? = null,
) {
    // baseSpanStyle and isHighlightLink keep their defaults here, so links always get the theme
    // link colour.
    HtmlText(
        modifier = modifier,
        text = text,
        style = style,
        onUrlClick = onUrlClick,
        maxLines = maxLines,
        overflow = overflow,
    )
}

@Composable
private fun HtmlText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    onUrlClick: ((String) -> Unit)? = null,
    baseSpanStyle: SpanStyle? = null,
    isHighlightLink: Boolean = true,
    maxLines: Int? = null,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    val urlHandler = LocalUriHandler.current
    // With highlighting off, Color.Unspecified leaves link text in the colour it would otherwise
    // have.
    val linkColor = if (isHighlightLink) YooTheme.colors.theme.button.textLink else Color.Unspecified
    // Rebuilt when the text, the link colour or the base style changes.
    val annotateLinkString = remember(text, linkColor, baseSpanStyle) {
        parseHtmlText(text, "<br>")
            .toAnnotateString(baseSpanStyle = baseSpanStyle, linkColor = linkColor)
    }
    var textLayoutResult: TextLayoutResult? by remember { mutableStateOf(null) }
    BasicText(
        text = annotateLinkString,
        modifier = modifier
            .pointerInput(annotateLinkString, onUrlClick) {
                // The detector restarts when the string or callback changes, so offsets are never
                // looked up in an outdated string.
                detectTapGestures { pos ->
                    textLayoutResult?.let { layoutResult ->
                        val position = layoutResult.getOffsetForPosition(pos)
                        // The range [position, position] returns annotations covering that offset.
                        // A tap on plain text yields an empty list and does nothing. A non-null
                        // onUrlClick returns Unit, so the elvis opens the URI only when there is
                        // no callback.
                        annotateLinkString
                            .getStringAnnotations(URL_TAG, position, position)
                            .firstOrNull()?.let { annotation ->
                                onUrlClick?.invoke(annotation.item) ?: urlHandler.openUri(annotation.item)
                            }
                    }
                }
            },
        style = style,
        onTextLayout = { textLayoutResult = it },
        overflow = overflow,
        maxLines = maxLines ?: Int.MAX_VALUE,
    )
}

private fun parseHtmlText(text: String, newLinePattern: String): Spanned {
    // Html.fromHtml treats raw newlines as whitespace, so each one becomes a line break first; for
    // example, "a\nb" becomes "a<br>b".
    val replacedResult = text.replace("\n", newLinePattern)
    return Html.fromHtml(replacedResult, Html.FROM_HTML_MODE_COMPACT)
}

private fun Spanned.toAnnotateString(
    baseSpanStyle: SpanStyle?,
    linkColor: Color,
): AnnotatedString {
    return AnnotatedString.Builder().apply {
        // The plain text is appended first so that span offsets from the Spanned point at the same
        // characters in the builder.
        append(this@toAnnotateString.toString())
        baseSpanStyle?.let {
            addStyle(baseSpanStyle, 0, length)
        }

        // Every span type is fetched, but only bold StyleSpan and URLSpan match below; the rest,
        // italic included, are dropped.
        getSpans(0, this@toAnnotateString.length, Any::class.java).forEach { span ->
            val start = getSpanStart(span)
            val end = getSpanEnd(span)

            when {
                // обработка жирного начертания StyleSpan(Typeface.BOLD)
                (span as? StyleSpan)?.style == Typeface.BOLD -> {
                    // аналог SpanStyle(fontWeight = FontWeight.Bold)
                    addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                }
                // обработка ссылок
                span is URLSpan -> {
                    // TextDecoration.None leaves links without an underline, so only the colour
                    // marks them.
                    addStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.None), start, end)
                    addStringAnnotation(tag = URL_TAG, annotation = span.url, start = start, end = end)
                }
            }
        }
    }.toAnnotatedString()
}
