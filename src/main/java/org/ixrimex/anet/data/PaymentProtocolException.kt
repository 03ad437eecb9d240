package org.ixrimex.anet.data

/** Нарушение протокола оплаты. */
internal class PaymentProtocolException : RuntimeException()
