/*
 * Translates calls on BackendApi into BackendResult values for the BackendGateway interface,
 * mapping response DTOs onto domain types. Every gateway method runs its request inside call,
 * which wraps the value in Success and turns any thrown exception except cancellation into a
 * Failure with a reason string and a BackendFailureKind. Payment responses go through validators
 * that throw PaymentProtocolException when the currency, amount, slot limit, id or status
 * disagrees with what was asked for, so bad data becomes a protocol failure rather than a domain
 * value. Token checkout alone retries, through tokenCheckout, and keeps track of whether an
 * earlier attempt may already have reached the server.
 */
package org.ixrimex.anet.data

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import org.ixrimex.anet.data.dto.AcceptLegalRequestDto
import org.ixrimex.anet.data.dto.ActivateRequestDto
import org.ixrimex.anet.data.dto.CheckoutPreviewRequestDto
import org.ixrimex.anet.data.dto.CreateCheckoutRequestDto
import org.ixrimex.anet.data.dto.PaymentDto
import org.ixrimex.anet.data.dto.PaymentTiersDto
import org.ixrimex.anet.data.dto.RegisterPushTokenRequestDto
import org.ixrimex.anet.data.dto.RequestOtpRequestDto
import org.ixrimex.anet.data.dto.SendSupportMessageRequestDto
import org.ixrimex.anet.data.dto.TokenCheckoutRequestDto
import org.ixrimex.anet.data.dto.VerifyOtpRequestDto
import retrofit2.HttpException

class HttpBackendGateway(
    private val api: BackendApi,
    private val tokenCheckoutMaxAttempts: Int = 3,
    private val tokenCheckoutRetryDelayMs: Long = 250,
) : BackendGateway {
    /**
     * With zero attempts, repeat in tokenCheckout would never call the API and would go straight
     * to AmbiguousCheckoutException, so construction fails fast instead.
     */
    init {
        require(tokenCheckoutMaxAttempts > 0)
        require(tokenCheckoutRetryDelayMs >= 0)
    }

    override suspend fun health() = call {
        // The status is compared without regard to case, so "OK" counts as healthy, and any other
        // value yields HealthStatus(false).
        with(api.health()) { HealthStatus(status.equals("ok", ignoreCase = true)) }
    }

    override suspend fun activate(code: String, idempotencyKey: String, deviceLabel: String, osVersion: String) = call {
        with(api.activate(ActivateRequestDto(code, idempotencyKey, deviceLabel = deviceLabel, osVersion = osVersion))) {
            // A missing device identity id becomes an empty string; a rejection reason goes
            // through mapReason, which falls back to UNKNOWN.
            if (activated) ActivationOutcome.Activated(deviceToken, deviceIdentityId.orEmpty())
            else ActivationOutcome.Rejected(mapReason(reason))
        }
    }

    override suspend fun deviceMe(token: String) = call {
        with(api.deviceMe("Bearer $token")) {
            DeviceMe(deviceId, label, status, accessAvailable, configGeneration)
        }
    }

    override suspend fun deviceConfig(token: String) = call { api.deviceConfig("Bearer $token").config }

    override suspend fun ownerCabinetSummary(token: String) = call {
        with(api.cabinetSummary("Bearer $token")) {
            CabinetSummary(accessStatus,
                CabinetPlan(plan.kind, plan.slotLimit, plan.endsAt, plan.autoRenew, plan.userFacingStatus),
                CabinetSlots(slots.used, slots.free, slots.limit),
                CabinetCode(code.value, code.availability))
        }
    }

    override suspend fun ownerDevices(token: String) = call {
        api.ownerDevices("Bearer $token").devices.map {
            CabinetDevice(it.id, it.label, it.platform, it.osVersion, it.status, it.activatedAt)
        }
    }

    override suspend fun ownerDeleteDevice(token: String, deviceId: String) = call {
        // The response is discarded, so a Success here carries only Unit.
        api.deleteDevice("Bearer $token", deviceId)
        Unit
    }

    override suspend fun ownerActivateTrial(token: String) = call {
        api.activateTrial("Bearer $token")
        Unit
    }

    override suspend fun ownerCancelAutorenewal(token: String) = call {
        api.cancelAutorenewal("Bearer $token")
        Unit
    }

    override suspend fun ownerResumeAutorenewal(token: String) = call {
        api.resumeAutorenewal("Bearer $token")
        Unit
    }

    override suspend fun ownerRequestOtp(email: String) = call {
        with(api.requestOtp(RequestOtpRequestDto(email))) {
            // "already_sent" gives Sent with the second flag true, and any status not listed,
            // including an unexpected one, is treated as a fresh send with the flag false.
            when (status) {
                "rate_limited" -> OtpRequestOutcome.RateLimited
                "disposable_email" -> OtpRequestOutcome.DisposableEmail
                "already_sent" -> OtpRequestOutcome.Sent(isNewAccount, true)
                else -> OtpRequestOutcome.Sent(isNewAccount, false)
            }
        }
    }

    override suspend fun ownerVerifyOtp(email: String, code: String) = call {
        with(api.verifyOtp(VerifyOtpRequestDto(email, code))) {
            val session = auth
            // "verified" without an auth session falls into the when below, where it matches no
            // branch and becomes InvalidCode. The second Verified argument is true for any
            // nextStep other than "cabinet_start", null included.
            if (status == "verified" && session != null)
                OtpVerifyOutcome.Verified(session.accessToken, nextStep != "cabinet_start", status)
            else when (status) {
                "expired" -> OtpVerifyOutcome.Expired
                "blocked" -> OtpVerifyOutcome.Blocked
                else -> OtpVerifyOutcome.InvalidCode
            }
        }
    }

    override suspend fun acceptLegal(token: String, versions: LegalVersions) = call {
        // All three consent flags are always sent as true, together with the accepted document
        // versions.
        api.acceptLegal("Bearer $token", AcceptLegalRequestDto(true, true, true,
            versions.terms, versions.privacy, versions.personalData))
        Unit
    }

    override suspend fun ownerPaymentTiers(): BackendResult<PaymentCatalog> = call {
        // Validation errors thrown by validateCatalog are caught by call and reported as PROTOCOL
        // failures.
        validateCatalog(api.paymentTiers())
    }

    override suspend fun ownerTokenCheckout(token: String, checkoutAttemptId: String, slotLimit: Int, expectedAmountMinor: Int, paymentToken: String, enableAutoRenewal: Boolean): BackendResult<CheckoutStarted> = call {
        tokenCheckout(token, TokenCheckoutRequestDto(
            checkoutAttemptId, slotLimit, expectedAmountMinor, paymentToken, enableAutoRenewal))
    }

    override suspend fun ownerCheckoutPreview(token: String, slotLimit: Int, enableAutoRenewal: Boolean, promoCode: String?) = call {
        val dto = api.checkoutPreview("Bearer $token", CheckoutPreviewRequestDto(slotLimit, enableAutoRenewal, promoCode))
        // If a blocked response omits its counts, occupied defaults to 0 and target to the
        // requested slotLimit; a priced response without an amount gives 0.
        if (dto.blocked) CheckoutPreview.Blocked(dto.occupied ?: 0, dto.target ?: slotLimit)
        else CheckoutPreview.Priced(dto.cashAmountMinor ?: 0)
    }

    override suspend fun ownerCheckout(token: String, slotLimit: Int, enableAutoRenewal: Boolean, promoCode: String?) = call {
        val body = CreateCheckoutRequestDto(slotLimit, enableAutoRenewal, promoCode)
        // Unlike token checkout, there is no expected amount to compare here, so the amount only
        // has to be positive and the slot limit has to match the request.
        api.createCheckout("Bearer $token", body).validateCreatedCheckout(slotLimit)
    }

    override suspend fun ownerPaymentStatus(token: String, paymentId: String) = call {
        // The returned id must equal paymentId, so a response for a different payment is rejected.
        api.paymentStatus("Bearer $token", paymentId).validatePayment(paymentId)
    }

    override suspend fun ownerRecoverTokenCheckout(token: String, checkoutAttemptId: String) = call {
        // The response is checked against its own id, so the id-equality check always passes and
        // only the blank, amount, currency, slot and status checks apply.
        api.recoverTokenCheckout("Bearer $token", checkoutAttemptId).let { it.validatePayment(it.id) }
    }

    override suspend fun sendSupportMessage(supportClientId: String, text: String, diagnostics: Map<String, String>, deviceToken: String?) = call {
        api.sendSupportMessage(deviceToken?.let { "Bearer $it" }, SendSupportMessageRequestDto(supportClientId, text, diagnostics)).toDomain()
    }

    override suspend fun getSupportMessages(supportClientId: String, since: String?, deviceToken: String?) = call {
        api.getSupportMessages(supportClientId, since).map { it.toDomain() }
    }

    override suspend fun registerPushToken(token: String, deviceToken: String) = call {
        // The request authenticates with the device token, while token is the push token being
        // registered under the platform "ANDROID".
        api.registerPushToken("Bearer $deviceToken", RegisterPushTokenRequestDto(token, "ANDROID"))
        Unit
    }

    /**
     * CancellationException is rethrown so that coroutine cancellation propagates instead of being
     * reported as a backend Failure.
     */
    private suspend inline fun <T> call(block: suspend () -> T): BackendResult<T> = try {
        BackendResult.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        BackendResult.Failure(e.failureReason(), e.failureKind())
    }

    /**
     * If attempt one fails with an IOException, the flag becomes true and the loop waits; if
     * attempt two then gets a 409, AmbiguousCheckoutException is thrown rather than the 409,
     * because the first request may already have created a payment.
     */
    private suspend fun tokenCheckout(token: String, body: TokenCheckoutRequestDto): CheckoutStarted {
        var ambiguousOutcome = false
        // Only failures that leave the server-side outcome unknown are retried.
        repeat(tokenCheckoutMaxAttempts) { attempt ->
            try {
                // This is a non-local return out of the inline repeat, which ends the loop on the
                // first response that validates.
                return api.tokenCheckout("Bearer $token", body).validateCheckout(body)
            } catch (e: CancellationException) {
                throw e
            } catch (error: Exception) {
                val ambiguityCapable = error.isCheckoutAmbiguityCapable()
                ambiguousOutcome = ambiguousOutcome || ambiguityCapable
                // A 4xx is a definitive answer and is never retried; it is rethrown as is only
                // when no earlier attempt left the outcome unknown.
                if (error is HttpException && error.code() in 400..499) {
                    if (ambiguousOutcome) throw AmbiguousCheckoutException()
                    throw error
                }
                // Other errors, such as unexpected runtime exceptions, stop the loop; they are
                // reported as non-retryable unless an earlier attempt was ambiguous.
                if (!ambiguityCapable) {
                    if (ambiguousOutcome) throw AmbiguousCheckoutException()
                    throw NonRetryableCheckoutException()
                }
                // There is no wait after the last attempt: with three attempts, at most two delays
                // happen.
                if (attempt + 1 < tokenCheckoutMaxAttempts) delay(tokenCheckoutRetryDelayMs)
            }
        }
        // This is reached only when every attempt failed with a 5xx, IO, serialization or protocol
        // error.
        throw AmbiguousCheckoutException()
    }

    private fun Throwable.isCheckoutAmbiguityCapable(): Boolean = when (this) {
        is HttpException -> code() >= 500
        is IOException, is SerializationException, is PaymentProtocolException -> true
        else -> false
    }

    private fun validateCatalog(dto: PaymentTiersDto): PaymentCatalog {
        // The catalog must be in RUB, billed monthly, and have exactly ten tiers.
        if (dto.currency != "RUB" || dto.billingPeriod != "monthly" || dto.tiers.size != 10) {
            throw PaymentProtocolException()
        }
        return dto.tiers.map { tier ->
            if (tier.slotLimit !in 1..10 || tier.monthlyPriceRub <= 0) {
                throw PaymentProtocolException()
            }
            val amountMinor = try {
                // Rubles are converted to minor units, e.g. 299 becomes 29900; an overflowing
                // product is reported as a protocol error instead of wrapping around.
                Math.multiplyExact(tier.monthlyPriceRub, 100)
            } catch (e: ArithmeticException) {
                throw PaymentProtocolException()
            }
            PaymentTier(tier.slotLimit, amountMinor)
        }.also { tiers ->
            if (tiers.map(PaymentTier::slotLimit).toSet() != (1..10).toSet()) {
                throw PaymentProtocolException()
            }
        }.sortedBy(PaymentTier::slotLimit).let {
            PaymentCatalog(dto.currency, dto.billingPeriod, it)
        }
    }

    private fun PaymentDto.validateCheckout(body: TokenCheckoutRequestDto): CheckoutStarted {
        // The server must echo the request exactly: an expected 29900 answered with 29000, or a
        // different slot limit, is rejected.
        if (id.isBlank() || amountMinor != body.expectedAmountMinor
            || currency != "RUB" || slotLimit != body.slotLimit) {
            throw PaymentProtocolException()
        }
        return CheckoutStarted(id, mapPaymentStatus(status), amountMinor, currency,
            slotLimit, confirmationUrl)
    }

    private fun PaymentDto.validateCreatedCheckout(requestedSlotLimit: Int): CheckoutStarted {
        if (id.isBlank() || amountMinor <= 0 || currency != "RUB"
            || slotLimit != requestedSlotLimit) {
            throw PaymentProtocolException()
        }
        return CheckoutStarted(id, mapPaymentStatus(status), amountMinor, currency,
            slotLimit, confirmationUrl)
    }

    private fun PaymentDto.validatePayment(requestedId: String): OwnerPaymentStatus {
        // Status responses carry no request body to compare against, so only general sanity is
        // checked, including a slot limit within 1..10.
        if (
            id.isBlank() ||
            id != requestedId ||
            amountMinor <= 0 ||
            currency != "RUB" ||
            slotLimit !in 1..10
        ) {
            throw PaymentProtocolException()
        }
        return OwnerPaymentStatus(id, mapPaymentStatus(status), amountMinor, currency,
            slotLimit, confirmationUrl)
    }

    /**
     * IOException and SerializationException fall to "protocol_error" here even though failureKind
     * classifies them as RETRYABLE.
     */
    private fun Throwable.failureReason(): String = when {
        this is AmbiguousCheckoutException -> "ambiguous_outcome"
        this is HttpException && code() in 400..499 -> "http_definitive"
        this is HttpException && code() >= 500 -> "http_server"
        else -> "protocol_error"
    }

    private fun Throwable.failureKind(): BackendFailureKind = when {
        // The ambiguous check must come first so that it takes precedence over every other
        // classification.
        this is AmbiguousCheckoutException -> BackendFailureKind.AMBIGUOUS
        this is HttpException && code() in 400..499 -> BackendFailureKind.DEFINITIVE
        this is HttpException && code() >= 500 -> BackendFailureKind.RETRYABLE
        this is PaymentProtocolException -> BackendFailureKind.PROTOCOL
        this is IOException || this is SerializationException -> BackendFailureKind.RETRYABLE
        else -> BackendFailureKind.PROTOCOL
    }

    /**
     * A null or unlisted reason maps to UNKNOWN.
     */
    private fun mapReason(reason: String?) = when (reason) {
        "provisioning_unavailable" -> ActivationReason.PROVISIONING_UNAVAILABLE
        "no_free_slots" -> ActivationReason.NO_FREE_SLOTS
        "invalid_code" -> ActivationReason.INVALID_CODE
        "no_active_subscription" -> ActivationReason.NO_ACTIVE_SUBSCRIPTION
        else -> ActivationReason.UNKNOWN
    }

    /**
     * An unknown status throws, failing the whole response; in tokenCheckout that counts as
     * ambiguity-capable and is retried.
     */
    private fun mapPaymentStatus(status: String) = when (status) {
        "EXPIRED" -> CheckoutStatus.EXPIRED
        "SUCCEEDED" -> CheckoutStatus.SUCCEEDED
        "PENDING" -> CheckoutStatus.PENDING
        "REQUIRES_REVIEW" -> CheckoutStatus.REQUIRES_REVIEW
        "FAILED" -> CheckoutStatus.FAILED
        else -> throw PaymentProtocolException()
    }
}
