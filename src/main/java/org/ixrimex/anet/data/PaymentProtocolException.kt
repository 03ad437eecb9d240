package org.ixrimex.anet.data

/** Нарушение протокола оплаты. */
private class PaymentProtocolException : RuntimeException()
