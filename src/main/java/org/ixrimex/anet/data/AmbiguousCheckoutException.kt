package org.ixrimex.anet.data

/**
 * Carries no message.
 */
internal class AmbiguousCheckoutException : RuntimeException()
