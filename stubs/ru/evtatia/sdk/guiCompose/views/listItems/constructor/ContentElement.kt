// Stand-in for the UI kit's list-item content element: the texts a ListItem shows in its middle.
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

sealed class ContentElement {
    data class Default(
        val title: String,
        val titleType: TextType = TextType.PRIMARY,
        val htmlTextEnabled: Boolean = false
    ) : ContentElement()

    data class Large(
        val title: String,
        val subtitle: String,
        val titleType: TextType = TextType.PRIMARY,
        val htmlTextEnabled: Boolean = false
    ) : ContentElement()
}
