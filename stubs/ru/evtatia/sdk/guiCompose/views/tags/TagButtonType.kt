// Stand-in for the UI kit's tag button kinds; TagButton maps each to its colours and border.
package ru.evtatia.sdk.guiCompose.views.tags

enum class TagButtonType { NORMAL, FADE, STROKE, INVERSE }
