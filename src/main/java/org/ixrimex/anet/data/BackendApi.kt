/*
 * Declares the backend's HTTP endpoints as suspend functions that Retrofit turns into calls, with
 * request and response bodies as DTO types decoded by the converter of the Retrofit instance that
 * creates it. Device endpoints take the device token in the Authorization header, and owner
 * endpoints take the owner session token there. Health, activation, both OTP steps, the tier
 * catalog and reading support messages send no Authorization header. Each header string is sent
 * unchanged, so any scheme prefix must already be part of it. Retrofit omits a query or header
 * whose value is null, so getSupportMessages with a null since sends no since parameter. A non-2xx
 * response makes these functions throw instead of returning a body, so callers catch exceptions
 * and turn them into result values.
 */
package org.ixrimex.anet.data

import org.ixrimex.anet.data.dto.AcceptLegalRequestDto
import org.ixrimex.anet.data.dto.ActivateRequestDto
import org.ixrimex.anet.data.dto.ActivateResponseDto
import org.ixrimex.anet.data.dto.CabinetSummaryDto
import org.ixrimex.anet.data.dto.CheckoutPreviewRequestDto
import org.ixrimex.anet.data.dto.CheckoutPreviewResponseDto
import org.ixrimex.anet.data.dto.CreateCheckoutRequestDto
import org.ixrimex.anet.data.dto.DeviceConfigDto
import org.ixrimex.anet.data.dto.DeviceListResponseDto
import org.ixrimex.anet.data.dto.DeviceMeDto
import org.ixrimex.anet.data.dto.HealthDto
import org.ixrimex.anet.data.dto.PaymentDto
import org.ixrimex.anet.data.dto.PaymentTiersDto
import org.ixrimex.anet.data.dto.RegisterPushTokenRequestDto
import org.ixrimex.anet.data.dto.RequestOtpRequestDto
import org.ixrimex.anet.data.dto.RequestOtpResponseDto
import org.ixrimex.anet.data.dto.SendSupportMessageRequestDto
import org.ixrimex.anet.data.dto.SubscriptionAckDto
import org.ixrimex.anet.data.dto.SupportMessageDto
import org.ixrimex.anet.data.dto.TokenCheckoutRequestDto
import org.ixrimex.anet.data.dto.VerifyOtpRequestDto
import org.ixrimex.anet.data.dto.VerifyOtpResponseDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit-интерфейс бэкенда. Пути — относительно base URL. */
interface BackendApi {

    /**
     * Unauthenticated probe that needs no token and returns HealthDto. It works before activation
     * or sign-in because it depends on no session.
     */
    @GET("health")
    suspend fun health(): HealthDto

    /** Публичная активация. */
    @POST("activation/activate")
    suspend fun activate(@Body body: ActivateRequestDto): ActivateResponseDto

    /** Конфигурация устройства. */
    @GET("device/config")
    suspend fun deviceConfig(@Header("Authorization") bearer: String): DeviceConfigDto

    /** Проверить сессию устройства. */
    @GET("device/me")
    suspend fun deviceMe(@Header("Authorization") bearer: String): DeviceMeDto

    // --- Поддержка обратной связи ---
    @GET("support/messages")
    suspend fun getSupportMessages(
        @Query("supportClientId") supportClientId: String,
        @Query("since") since: String?,
    ): List<SupportMessageDto>

    /**
     * Unlike the other authenticated calls, bearer is nullable. When it is null, Retrofit leaves
     * out the Authorization header entirely, so a support message can be posted without a device
     * session. The matching gateway method also takes a nullable device token, while the message
     * list is fetched by supportClientId with no header at all. Passing an empty string instead of
     * null would still send the header.
     */
    @POST("support/messages")
    suspend fun sendSupportMessage(
        @Header("Authorization") bearer: String?,
        @Body body: SendSupportMessageRequestDto,
    ): SupportMessageDto

    // --- Регистрация push-токена ---
    @POST("push/register")
    suspend fun registerPushToken(
        @Header("Authorization") bearer: String,
        @Body body: RegisterPushTokenRequestDto,
    )

    // --- Owner-аутентификация (email-OTP) ---

    /** Выслать email-код. */
    @POST("auth/request-otp")
    suspend fun requestOtp(
        @Body body: RequestOtpRequestDto,
    ): RequestOtpResponseDto

    /** Обменять код на owner session-токен. */
    @POST("auth/verify-otp")
    suspend fun verifyOtp(
        @Body body: VerifyOtpRequestDto,
    ): VerifyOtpResponseDto

    // --- Владелец: устройства и кабинет ---

    /** `GET devices` — список устройств аккаунта. */
    @GET("devices")
    suspend fun ownerDevices(
        @Header("Authorization") bearer: String,
    ): DeviceListResponseDto

    /** `DELETE devices/{id}` — удалить устройство. */
    @DELETE("devices/{id}")
    suspend fun deleteDevice(
        @Header("Authorization") bearer: String,
        @Path("id") id: String,
    )

    /** `GET cabinet/summary` — сводка owner-кабинета. */
    @GET("cabinet/summary")
    suspend fun cabinetSummary(
        @Header("Authorization") bearer: String,
    ): CabinetSummaryDto

    // --- Владелец: покупка ---

    /** `GET payments/tiers` — публичный каталог тиров. */
    @GET("payments/tiers")
    suspend fun paymentTiers(): PaymentTiersDto

    /** `POST payments/checkout/preview` — предпросмотр покупки. */
    @POST("payments/checkout/preview")
    suspend fun checkoutPreview(
        @Header("Authorization") bearer: String,
        @Body body: CheckoutPreviewRequestDto,
    ): CheckoutPreviewResponseDto

    /** `POST payments/checkout` — старт покупки. */
    @POST("payments/checkout")
    suspend fun createCheckout(
        @Header("Authorization") bearer: String,
        @Body body: CreateCheckoutRequestDto,
    ): PaymentDto

    /** `POST payments/token-checkout` — покупка по платёжному токену. */
    @POST("payments/token-checkout")
    suspend fun tokenCheckout(
        @Header("Authorization") bearer: String,
        @Body body: TokenCheckoutRequestDto,
    ): PaymentDto

    /** `GET payments/token-checkout/attempt/{attemptId}`. */
    @GET("payments/token-checkout/attempt/{attemptId}")
    suspend fun recoverTokenCheckout(
        @Header("Authorization") bearer: String,
        @Path("attemptId") attemptId: String,
    ): PaymentDto

    /** `GET payments/{id}` — статус платежа. */
    @GET("payments/{id}")
    suspend fun paymentStatus(
        @Header("Authorization") bearer: String,
        @Path("id") id: String,
    ): PaymentDto

    // --- Владелец: управление автопродлением ---

    /** `POST subscriptions/cancel-autorenewal` — выключить автопродление. */
    @POST("subscriptions/cancel-autorenewal")
    suspend fun cancelAutorenewal(@Header("Authorization") bearer: String): SubscriptionAckDto

    /** `POST subscriptions/resume-autorenewal` — включить автопродление. */
    @POST("subscriptions/resume-autorenewal")
    suspend fun resumeAutorenewal(@Header("Authorization") bearer: String): SubscriptionAckDto

    /** POST `trial/activate` — активировать пробный период. Тела нет. */
    @POST("trial/activate")
    suspend fun activateTrial(
        @Header("Authorization") bearer: String,
    )

    /** POST `legal/accept` — записать принятые версии документов. */
    @POST("legal/accept")
    suspend fun acceptLegal(
        @Header("Authorization") bearer: String,
        @Body body: AcceptLegalRequestDto,
    )
}
