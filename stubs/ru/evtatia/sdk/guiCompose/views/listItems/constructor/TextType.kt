// Stand-in for the UI kit's list-item text type: the two title colours/styles the list items pick from.
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

enum class TextType { PRIMARY, SECONDARY }
