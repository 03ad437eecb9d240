/*
 * Defines every backend operation the app uses. Each one suspends and returns BackendResult, so
 * callers branch on Success or Failure instead of catching exceptions. Device calls take the
 * device token issued at activation, and owner calls take an owner session token. Health,
 * activation, both OTP steps and the tier catalog need neither token. Checkout preview and
 * checkout come as pairs of overloads, so three-argument calls reach an implementation through its
 * four-argument method.
 */
package org.ixrimex.anet.data

/**
 * Шлюз к бэкенду. Ошибки возвращаются значениями ([BackendResult.Failure]).
 */
interface BackendGateway {
    suspend fun health(): BackendResult<HealthStatus>

    /** Обмен кода на токен устройства; [idempotencyKey] задаёт вызывающий. */
    suspend fun activate(
        code: String,
        idempotencyKey: String,
        deviceLabel: String,
        osVersion: String,
    ): BackendResult<ActivationOutcome>

    /**
     * The device configuration comes back as a String, not a parsed model.
     */
    suspend fun deviceConfig(token: String): BackendResult<String>

    /** `GET device/me` — проверка сохранённой сессии устройства. */
    suspend fun deviceMe(token: String): BackendResult<DeviceMe>

    // --- Поддержка обратной связи ---
    suspend fun getSupportMessages(
        supportClientId: String,
        since: String?,
        deviceToken: String?,
    ): BackendResult<List<SupportMessage>>

    suspend fun sendSupportMessage(
        supportClientId: String,
        text: String,
        diagnostics: Map<String, String>,
        deviceToken: String?,
    ): BackendResult<SupportMessage>

    // --- Регистрация push-токена ---
    suspend fun registerPushToken(token: String, deviceToken: String): BackendResult<Unit>

    // --- Owner auth (email-OTP) и устройства ---
    suspend fun ownerRequestOtp(email: String): BackendResult<OtpRequestOutcome>
    /**
     * Its outcome carries the owner session. The owner methods below take that token, not the
     * device token used by deviceMe and deviceConfig.
     */
    suspend fun ownerVerifyOtp(email: String, code: String): BackendResult<OtpVerifyOutcome>
    suspend fun ownerDevices(token: String): BackendResult<List<CabinetDevice>>
    /**
     * A successful delete returns Unit, so there is no updated device list to read. Callers call
     * ownerDevices again to see the change.
     */
    suspend fun ownerDeleteDevice(token: String, deviceId: String): BackendResult<Unit>
    suspend fun ownerCabinetSummary(token: String): BackendResult<CabinetSummary>

    // --- Владелец: покупка ---

    suspend fun ownerPaymentTiers(): BackendResult<PaymentCatalog>

    /** [slotLimit] — слот из тиров. */
    suspend fun ownerCheckoutPreview(
        token: String,
        slotLimit: Int,
        enableAutoRenewal: Boolean,
        promoCode: String? = null,
    ): BackendResult<CheckoutPreview>

    /**
     * Forwards to the four-argument overload with a null promoCode. Kotlin prefers the candidate
     * that needs no default arguments, so a three-argument call resolves here. An implementation
     * therefore only has to override the four-argument method.
     */
    suspend fun ownerCheckoutPreview(
        token: String,
        slotLimit: Int,
        enableAutoRenewal: Boolean,
    ): BackendResult<CheckoutPreview> = ownerCheckoutPreview(token, slotLimit, enableAutoRenewal, null)

    suspend fun ownerCheckout(
        token: String,
        slotLimit: Int,
        enableAutoRenewal: Boolean,
        promoCode: String? = null,
    ): BackendResult<CheckoutStarted>

    /**
     * Same forwarding as the preview overload: three arguments land here and go on with a null
     * promoCode.
     */
    suspend fun ownerCheckout(
        token: String,
        slotLimit: Int,
        enableAutoRenewal: Boolean,
    ): BackendResult<CheckoutStarted> = ownerCheckout(token, slotLimit, enableAutoRenewal, null)

    suspend fun ownerPaymentStatus(
        token: String,
        paymentId: String,
    ): BackendResult<OwnerPaymentStatus>

    /**
     * checkoutAttemptId is the same value that ownerRecoverTokenCheckout takes later for this
     * attempt. expectedAmountMinor is an amount in minor units, so 299.00 is passed as 29900.
     */
    suspend fun ownerTokenCheckout(
        token: String,
        checkoutAttemptId: String,
        slotLimit: Int,
        expectedAmountMinor: Int,
        paymentToken: String,
        enableAutoRenewal: Boolean,
    ): BackendResult<CheckoutStarted>

    /**
     * Looks up the outcome of an earlier ownerTokenCheckout by its checkoutAttemptId. It returns a
     * payment status, not CheckoutStarted.
     */
    suspend fun ownerRecoverTokenCheckout(
        token: String,
        checkoutAttemptId: String,
    ): BackendResult<OwnerPaymentStatus>

    /** Выключает автопродление. */
    suspend fun ownerCancelAutorenewal(token: String): BackendResult<Unit>

    // --- Владелец: пробный период и автопродление ---
    suspend fun ownerActivateTrial(token: String): BackendResult<Unit>

    /** Включает автопродление. */
    suspend fun ownerResumeAutorenewal(token: String): BackendResult<Unit>

    /** Записывает принятые версии юридических документов. */
    suspend fun acceptLegal(token: String, versions: LegalVersions): BackendResult<Unit>
}
