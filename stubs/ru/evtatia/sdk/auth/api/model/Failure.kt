// Stand-in for the sign-in SDK's API failures: a failure of a feature carries the service's error.
package ru.evtatia.sdk.auth.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface Failure : Parcelable

@Parcelize
data class FeatureFailure(val error: Parcelable?) : Failure

@Parcelize
data object ErrorContactTechnicalSupport : Parcelable
