package org.ixrimex.anet.data

/**
 * Names are persisted as strings; renaming SUPPORT makes stored replies load as USER.
 */
enum class SupportDirection {
    /** Message authored by the end user (support chat). */
    USER,

    /** Reply from the support team. */
    SUPPORT,
}
