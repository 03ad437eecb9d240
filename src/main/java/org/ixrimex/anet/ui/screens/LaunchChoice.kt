package org.ixrimex.anet.ui.screens

/** Onboarding outcome: which of the three Launch paths the user chose. */
enum class LaunchChoice {
    /** "Enter group lobby code". */
    ENTER_CODE,
    /** "Create free account". */
    CREATE_ACCOUNT,
    /** "Not now". */
    SKIP,
}
