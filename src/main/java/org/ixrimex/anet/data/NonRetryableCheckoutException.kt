package org.ixrimex.anet.data

/** Ошибка оформления платежа, которую не следует повторять. */
private class NonRetryableCheckoutException : RuntimeException()
