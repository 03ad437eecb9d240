// Stand-ins for the UI kit's card types (outside code): what CardDetailsModel carries.
package ru.evtatia.sdk.gui.widgetV2.card

import androidx.annotation.ColorInt

enum class BackgroundType { LIGHT, DARK }

data class ImageModel(
    @ColorInt val textColor: Int? = null,
    @ColorInt val loadingPlaceholderColor: Int? = null
)
