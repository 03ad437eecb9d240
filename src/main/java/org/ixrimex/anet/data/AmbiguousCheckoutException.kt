package org.ixrimex.anet.data

/**
 * Carries no message, and being private it can be named only in this file.
 */
private class AmbiguousCheckoutException : RuntimeException()
