// Stand-in for the UI kit's notice: a message shown to the user as a success or an alert.
package ru.evtatia.sdk.guiCompose.views.notice

data class Notice(val message: String, val isAlert: Boolean) {
    companion object {
        fun success(message: String) = Notice(message, false)
        fun alert(message: String) = Notice(message, true)
    }
}
