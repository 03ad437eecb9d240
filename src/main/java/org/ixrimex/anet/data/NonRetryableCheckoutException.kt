package org.ixrimex.anet.data

/** Ошибка оформления платежа, которую не следует повторять. */
internal class NonRetryableCheckoutException : RuntimeException()
