/*
 * Five fixed checkout states; each constant's ordinal follows declaration order, so reordering
 * them changes ordinals.
 */
package org.ixrimex.anet.data

enum class CheckoutStatus { PENDING, SUCCEEDED, FAILED, EXPIRED, REQUIRES_REVIEW }
