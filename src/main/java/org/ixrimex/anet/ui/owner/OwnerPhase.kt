/*
 * Steps of owner sign-in. LOADING marks a backend call in progress.
 */
package org.ixrimex.anet.ui.owner

enum class OwnerPhase { EMAIL, OTP, CONSENTS, CABINET, LOADING }
