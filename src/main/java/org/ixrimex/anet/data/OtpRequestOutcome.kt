package org.ixrimex.anet.data

/** Результат запроса кода. */
sealed interface OtpRequestOutcome {
    /** Код отправлен. [isNewAccount] — новый аккаунт, [alreadySent] — код уже был отправлен. */
    data class Sent(val isNewAccount: Boolean, val alreadySent: Boolean) : OtpRequestOutcome
    /** Одноразовый e-mail-домен. */
    data object DisposableEmail : OtpRequestOutcome
    /** Лимит запросов исчерпан. */
    data object RateLimited : OtpRequestOutcome
}
