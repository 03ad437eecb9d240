package org.ixrimex.anet.data

/** Результат подтверждения кода. */
sealed interface OtpVerifyOutcome {
    /** Вход выполнен; [needsConsents] — ещё нужны согласия. */
    data class Verified(val accessToken: String, val needsConsents: Boolean, val accountStatus: String) : OtpVerifyOutcome
    /** Неверный код. */
    data object InvalidCode : OtpVerifyOutcome
    /** Код истёк. */
    data object Expired : OtpVerifyOutcome
    /** Заблокировано. */
    data object Blocked : OtpVerifyOutcome
}
