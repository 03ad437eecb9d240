package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

/**
 * Wire format for accepting the legal documents.
 * All six fields are required.
 */
@Serializable
data class AcceptLegalRequestDto(
    val acceptTerms: Boolean,
    val acceptPrivacy: Boolean,
    val acceptPersonalData: Boolean,
    val termsVersion: String,
    val privacyVersion: String,
    val personalDataVersion: String,
)
