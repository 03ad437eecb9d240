// Stand-in for the UI kit's popup dialog content: the texts, image, action state and list items
// that PopupDialog and PopupDialogBody show.
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.painter.Painter

open class PopupContent(
    val title: String? = null,
    val subTitle: String = "",
    val description: String? = null,
    val image: Painter? = null,
    val cancelText: String? = null,
    val actionText: String? = null,
    val hideText: String? = null,
    val actionEnabled: State<Boolean> = mutableStateOf(true),
    val listItems: List<ListItem>? = null,
    val titleListItems: List<TitleListItem>? = null,
) {
    /** [onClick] gets the character offset that was tapped. */
    class ListItem(val value: CharSequence, val onClick: ((Int) -> Unit)? = null)

    class TitleListItem(
        val image: Painter,
        val title: CharSequence,
        val subtitle: CharSequence? = null,
        val onTitleClick: ((Int) -> Unit)? = null,
        val onSubtitleClick: ((Int) -> Unit)? = null,
    )

    class ListContent(val content: List<ListItem>, title: String? = null, actionText: String? = null) :
        PopupContent(title = title, actionText = actionText, listItems = content)

    class TitleListContent(val content: List<TitleListItem>, title: String? = null, actionText: String? = null) :
        PopupContent(title = title, actionText = actionText, titleListItems = content)
}
