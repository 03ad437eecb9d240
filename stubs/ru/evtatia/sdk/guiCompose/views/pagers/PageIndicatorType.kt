// Stand-in for the UI kit's pager indicator colour sets: on a plain or an inverse background.
package ru.evtatia.sdk.guiCompose.views.pagers

enum class PageIndicatorType { DEFAULT, INVERSE }
