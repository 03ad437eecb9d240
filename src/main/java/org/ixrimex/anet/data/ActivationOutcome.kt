package org.ixrimex.anet.data

/** Исход POST `activation/activate`. */
sealed interface ActivationOutcome {
    /** Устройство активировано; [deviceToken] — выпущенный сервером токен (может отсутствовать). */
    data class Activated(
        val deviceToken: String?,
        val deviceIdentityId: String,
    ) : ActivationOutcome

    /** Код не принят. */
    data class Rejected(val reason: ActivationReason) : ActivationOutcome
}
