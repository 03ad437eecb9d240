// Stand-in for the UI kit's ripple presets, as RippleTheme picks them.
package ru.evtatia.sdk.guiCompose.theme

enum class RippleType { Default, Inverse, Colored, AlwaysWhite, AlwaysBlack }
