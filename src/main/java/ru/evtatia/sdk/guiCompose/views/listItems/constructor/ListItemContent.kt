package ru.evtatia.sdk.guiCompose.views.listItems.constructor

/**
 * Class that provide data classes for widget ListItemConstructor inner elements
 * @param contentElement element that fill IListItem, that can't be empty
 * @param leftElement element that place on left side of IListItem
 * @param rightElement element that place on right side of IListItem
 *
 * @param enabled switches enable/disable state of IListItem
 * @param hasDivider whether to add a divider to the list item or not
 * @param onClick lambda that executes when clicking on the list item
 */
data class ListItemContent(
    val contentElement: ContentElement,
    val leftElement: LeftElement? = null,
    val rightElement: RightElement? = null,
    val enabled: Boolean = true,
    val hasDivider: Boolean = false,
    val onClick: (() -> Unit)? = null,
)
