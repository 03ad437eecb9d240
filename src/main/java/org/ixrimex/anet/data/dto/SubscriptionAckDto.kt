package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

/** Acknowledgement without fields. */
@Serializable
class SubscriptionAckDto
