// Stand-in for the app's backend: the state it keeps in memory (owner accounts and their e-mail
// codes, consents, plans, activation codes, devices, payments, support messages) and its rules.
package org.ixrimex.anet.stub.backend

import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import org.ixrimex.anet.data.dto.AcceptLegalRequestDto
import org.ixrimex.anet.data.dto.ActivateRequestDto
import org.ixrimex.anet.data.dto.ActivateResponseDto
import org.ixrimex.anet.data.dto.CabinetCodeDto
import org.ixrimex.anet.data.dto.CabinetPlanDto
import org.ixrimex.anet.data.dto.CabinetSlotsDto
import org.ixrimex.anet.data.dto.CabinetSummaryDto
import org.ixrimex.anet.data.dto.CheckoutPreviewRequestDto
import org.ixrimex.anet.data.dto.CheckoutPreviewResponseDto
import org.ixrimex.anet.data.dto.CreateCheckoutRequestDto
import org.ixrimex.anet.data.dto.DeviceConfigDto
import org.ixrimex.anet.data.dto.DeviceItemDto
import org.ixrimex.anet.data.dto.DeviceListResponseDto
import org.ixrimex.anet.data.dto.DeviceMeDto
import org.ixrimex.anet.data.dto.PaymentDto
import org.ixrimex.anet.data.dto.PaymentTierDto
import org.ixrimex.anet.data.dto.PaymentTiersDto
import org.ixrimex.anet.data.dto.RegisterPushTokenRequestDto
import org.ixrimex.anet.data.dto.RequestOtpResponseDto
import org.ixrimex.anet.data.dto.SupportMessageDto
import org.ixrimex.anet.data.dto.TokenCheckoutRequestDto
import org.ixrimex.anet.data.dto.VerifyOtpAuthDto
import org.ixrimex.anet.data.dto.VerifyOtpRequestDto
import org.ixrimex.anet.data.dto.VerifyOtpResponseDto

internal class HttpError(val status: Int, message: String) : Exception(message)

internal class Otp(val code: String, val issuedAt: Instant) {
    var wrongTries = 0
    var used = false
}

internal class Account(val email: String, val activationCode: String) {
    var consents: AcceptLegalRequestDto? = null
    var planKind = "none"
    var slotLimit = 0
    var endsAt: Instant? = null
    var autoRenew: Boolean? = null
    var trialUsed = false
    /** Promo code of the last price preview per slot limit; token checkout charges that price. */
    val quotes = mutableMapOf<Int, String?>()
}

internal class Device(
    val id: String, val account: Account, val token: String, val request: ActivateRequestDto,
    val activatedAt: Instant, val address: String, val privateKey: String,
) {
    var pushToken: String? = null
    val configGeneration = 1
}

internal class Payment(
    val id: String, val account: Account, val amountMinor: Int, val slotLimit: Int,
    val autoRenew: Boolean, val createdAt: Instant, val confirmationUrl: String,
) {
    var status = "PENDING"
}

internal class StandInState(private val clock: () -> Instant) {
    private val random = SecureRandom()
    private val serverPublicKey = key()
    val otps = mutableMapOf<String, Otp>()
    private val otpRequests = mutableMapOf<String, MutableList<Instant>>()
    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Pair<Account, Instant>>()
    private val devices = mutableMapOf<String, Device>()
    private var addressesGiven = 0
    private val payments = mutableMapOf<String, Payment>()
    private val attempts = mutableMapOf<String, Payment>()
    private val support = mutableMapOf<String, MutableList<SupportMessageDto>>()
    private var lastStamp = Instant.EPOCH

    private fun now() = clock().truncatedTo(ChronoUnit.MILLIS)
    private fun id(prefix: String) = prefix + "_" + token().take(16)
    private fun token() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also(random::nextBytes))
    private fun key() = Base64.getEncoder().encodeToString(ByteArray(32).also(random::nextBytes))

    // --- Owner sign-in ---

    fun email(raw: String): String = raw.trim().lowercase().also {
        if (!EMAIL.matches(it)) throw HttpError(400, "invalid_email")
    }

    fun requestOtp(rawEmail: String): RequestOtpResponseDto {
        val email = email(rawEmail)
        val isNew = email !in accounts
        if (email.substringAfter('@') in DISPOSABLE_DOMAINS) return RequestOtpResponseDto("disposable_email", isNew)
        val recent = otpRequests.getOrPut(email) { mutableListOf() }
        recent.removeAll { it.isBefore(now().minus(RATE_WINDOW)) }
        if (recent.size >= MAX_OTP_REQUESTS) return RequestOtpResponseDto("rate_limited", isNew)
        recent += now()
        otps[email]?.takeIf(::live)?.let { return RequestOtpResponseDto("already_sent", isNew) }
        val code = (0 until 6).joinToString("") { random.nextInt(10).toString() }
        otps[email] = Otp(code, now())
        println("[backend stand-in] e-mail code for $email: $code")
        return RequestOtpResponseDto("sent", isNew)
    }

    private fun expired(otp: Otp) = !now().isBefore(otp.issuedAt.plus(OTP_TTL))
    private fun live(otp: Otp) = !otp.used && otp.wrongTries < MAX_WRONG_TRIES && !expired(otp)

    fun verifyOtp(req: VerifyOtpRequestDto): VerifyOtpResponseDto {
        val email = email(req.email)
        val otp = otps[email]?.takeUnless { it.used } ?: return VerifyOtpResponseDto("invalid")
        if (otp.wrongTries >= MAX_WRONG_TRIES) return VerifyOtpResponseDto("blocked")
        if (expired(otp)) return VerifyOtpResponseDto("expired")
        if (otp.code != req.code.trim()) {
            otp.wrongTries++
            return VerifyOtpResponseDto(if (otp.wrongTries >= MAX_WRONG_TRIES) "blocked" else "invalid")
        }
        otp.used = true
        val account = accounts.getOrPut(email) { Account(email, newActivationCode()) }
        val token = token()
        sessions[token] = account to now().plus(SESSION_DAYS)
        return VerifyOtpResponseDto("verified", VerifyOtpAuthDto("Bearer", token, SESSION_DAYS.toDays().toInt()),
            if (account.consents == null) "accept_legal" else "cabinet_start")
    }

    private fun newActivationCode(): String {
        while (true) {
            val code = (0 until 12).map { CODE_ALPHABET[random.nextInt(CODE_ALPHABET.length)] }
                .chunked(4).joinToString("-") { it.joinToString("") }
            if (accounts.values.none { it.activationCode == code }) return code
        }
    }

    fun owner(bearer: String?): Account {
        val (account, until) = bearer?.let(sessions::get) ?: throw HttpError(401, "unauthorized")
        if (!now().isBefore(until)) throw HttpError(401, "session_expired")
        return account
    }

    fun acceptLegal(account: Account, req: AcceptLegalRequestDto) {
        if (!req.acceptTerms || !req.acceptPrivacy || !req.acceptPersonalData ||
            listOf(req.termsVersion, req.privacyVersion, req.personalDataVersion).any(String::isBlank)
        ) throw HttpError(400, "all_consents_required")
        account.consents = req
    }

    // --- Plan, slots and code ---

    private fun Account.active() = endsAt?.isAfter(now()) == true
    private fun devicesOf(account: Account) = devices.values.filter { it.account === account }

    fun summary(a: Account): CabinetSummaryDto {
        val used = devicesOf(a).size
        val free = if (a.active()) maxOf(0, a.slotLimit - used) else 0
        val access = when {
            a.active() -> if (a.planKind == "trial") "trial" else "active"
            a.planKind == "none" -> "none"
            else -> "expired"
        }
        val availability = when {
            !a.active() -> "no_active_subscription"
            free == 0 -> "no_free_slots"
            else -> "available"
        }
        return CabinetSummaryDto(access,
            CabinetPlanDto(a.planKind, a.slotLimit, a.endsAt?.toString(), a.autoRenew,
                if (access == "active" && a.autoRenew == false) "ending" else access),
            CabinetSlotsDto(used, free, a.slotLimit), CabinetCodeDto(a.activationCode, availability))
    }

    fun activateTrial(a: Account) {
        if (a.trialUsed || a.active()) throw HttpError(409, "trial_unavailable")
        a.trialUsed = true
        a.planKind = "trial"
        a.slotLimit = TRIAL_SLOTS
        a.endsAt = now().plus(TRIAL_DAYS)
        a.autoRenew = null
    }

    fun setAutoRenew(a: Account, on: Boolean) {
        if (a.planKind != "subscription" || !a.active()) throw HttpError(409, "no_active_subscription")
        a.autoRenew = on
    }

    // --- Devices ---

    fun activate(req: ActivateRequestDto): ActivateResponseDto {
        if (req.code.isBlank() || req.idempotencyKey.isBlank()) throw HttpError(400, "code_and_key_required")
        val wanted = req.code.uppercase().filter(Char::isLetterOrDigit)
        val account = accounts.values.firstOrNull { it.activationCode.replace("-", "") == wanted }
            ?: return ActivateResponseDto(false, "invalid_code")
        devicesOf(account).firstOrNull { it.request.idempotencyKey == req.idempotencyKey }
            ?.let { return ActivateResponseDto(true, null, it.id, it.token) }
        if (!account.active()) return ActivateResponseDto(false, "no_active_subscription")
        if (devicesOf(account).size >= account.slotLimit) return ActivateResponseDto(false, "no_free_slots")
        val n = addressesGiven++
        val device = Device(id("dev"), account, token(), req, now(), "10.8.${n / 250}.${n % 250 + 2}/32", key())
        devices[device.id] = device
        return ActivateResponseDto(true, null, device.id, device.token)
    }

    fun device(bearer: String?): Device =
        devices.values.firstOrNull { it.token == bearer } ?: throw HttpError(401, "unauthorized")

    fun deviceMe(d: Device) = DeviceMeDto(d.id, d.request.deviceLabel, "ACTIVE", d.account.active(), d.configGeneration)

    /** [host] is the host the request came to; the tunnel endpoint is announced on it. */
    fun deviceConfig(d: Device, host: String): DeviceConfigDto {
        if (!d.account.active()) throw HttpError(403, "no_access")
        return DeviceConfigDto("""
            |[Interface]
            |PrivateKey = ${d.privateKey}
            |Address = ${d.address}
            |DNS = 10.8.0.1
            |MTU = 1420
            |
            |[Peer]
            |PublicKey = $serverPublicKey
            |Endpoint = $host:51820
            |AllowedIPs = 0.0.0.0/0, ::/0
            |""".trimMargin())
    }

    fun devices(a: Account) = DeviceListResponseDto(devicesOf(a).map {
        DeviceItemDto(it.id, it.request.deviceLabel, it.request.devicePlatform, it.request.osVersion, "ACTIVE",
            it.activatedAt.toString())
    })

    fun deleteDevice(a: Account, id: String) {
        if (devices[id]?.account !== a) throw HttpError(404, "no_such_device")
        devices.remove(id)
    }

    fun registerPush(d: Device, req: RegisterPushTokenRequestDto) {
        if (req.token.isBlank()) throw HttpError(400, "token_required")
        d.pushToken = req.token
    }

    // --- Payments ---

    fun tiers() = PaymentTiersDto("RUB", "monthly", TIER_PRICES.mapIndexed { i, rub -> PaymentTierDto(i + 1, rub) })

    private fun price(slotLimit: Int, promo: String?) =
        TIER_PRICES[slotLimit - 1] * 100 * (100 - (PROMOS[promo?.trim()?.uppercase()] ?: 0)) / 100

    /** Throws 400 for a slot limit outside the tiers; returns the devices in use. */
    private fun checkTarget(a: Account, slotLimit: Int): Int {
        if (slotLimit !in 1..TIER_PRICES.size) throw HttpError(400, "unknown_tier")
        return devicesOf(a).size
    }

    fun preview(a: Account, req: CheckoutPreviewRequestDto): CheckoutPreviewResponseDto {
        val used = checkTarget(a, req.slotLimit)
        if (req.slotLimit < used) return CheckoutPreviewResponseDto(true, used, req.slotLimit)
        a.quotes[req.slotLimit] = req.promoCode
        return CheckoutPreviewResponseDto(false, used, req.slotLimit, price(req.slotLimit, req.promoCode))
    }

    fun checkout(a: Account, req: CreateCheckoutRequestDto, base: String): PaymentDto {
        if (req.slotLimit < checkTarget(a, req.slotLimit)) throw HttpError(409, "below_devices_in_use")
        return newPayment(a, price(req.slotLimit, req.promoCode), req.slotLimit, req.enableAutoRenewal, base).dto()
    }

    fun tokenCheckout(a: Account, req: TokenCheckoutRequestDto, base: String): PaymentDto {
        if (req.checkoutAttemptId.isBlank() || req.paymentToken.isBlank()) throw HttpError(400, "attempt_and_token_required")
        attempts[req.checkoutAttemptId]?.let {
            if (it.account !== a) throw HttpError(409, "attempt_taken")
            return it.dto()
        }
        if (req.slotLimit < checkTarget(a, req.slotLimit)) throw HttpError(409, "below_devices_in_use")
        val amount = price(req.slotLimit, a.quotes[req.slotLimit])
        if (amount != req.expectedAmountMinor) throw HttpError(409, "amount_mismatch")
        return newPayment(a, amount, req.slotLimit, req.enableAutoRenewal, base)
            .also { attempts[req.checkoutAttemptId] = it }.dto()
    }

    private fun newPayment(a: Account, amount: Int, slotLimit: Int, autoRenew: Boolean, base: String): Payment {
        val id = id("pay")
        return Payment(id, a, amount, slotLimit, autoRenew, now(), "${base}payments/$id/confirm")
            .also { payments[id] = it }
    }

    private fun Payment.dto(): PaymentDto {
        if (status == "PENDING" && !now().isBefore(createdAt.plus(PAYMENT_TTL))) status = "EXPIRED"
        return PaymentDto(id, status, amountMinor, "RUB", slotLimit, confirmationUrl)
    }

    fun recover(a: Account, attemptId: String) =
        attempts[attemptId]?.takeIf { it.account === a }?.dto() ?: throw HttpError(404, "no_such_attempt")

    fun payment(a: Account, id: String) =
        payments[id]?.takeIf { it.account === a }?.dto() ?: throw HttpError(404, "no_such_payment")

    /** The payer opened the confirmation page: a pending payment succeeds and the plan follows it. */
    fun confirm(id: String): String {
        val p = payments[id] ?: throw HttpError(404, "no_such_payment")
        if (p.dto().status == "EXPIRED") throw HttpError(410, "payment_expired")
        if (p.status == "PENDING") {
            val a = p.account
            val from = if (a.planKind == "subscription" && a.active()) a.endsAt!! else now()
            a.planKind = "subscription"
            a.slotLimit = p.slotLimit
            a.autoRenew = p.autoRenew
            a.endsAt = from.plus(PERIOD_DAYS)
            p.status = "SUCCEEDED"
        }
        return "Payment ${p.id}: ${p.status}\n"
    }

    // --- Support ---

    fun supportMessages(clientId: String?, since: String?): List<SupportMessageDto> {
        if (clientId.isNullOrBlank()) throw HttpError(400, "supportClientId_required")
        val after = since?.let { runCatching { Instant.parse(it) }.getOrNull() ?: throw HttpError(400, "bad_since") }
        return support[clientId].orEmpty().filter { after == null || Instant.parse(it.createdAt).isAfter(after) }
    }

    fun postSupport(clientId: String, direction: String, text: String): SupportMessageDto {
        if (clientId.isBlank() || text.isBlank()) throw HttpError(400, "client_and_text_required")
        // Stamps strictly increase, so "newer than since" never skips a message.
        val stamp = now().let { if (it.isAfter(lastStamp)) it else lastStamp.plusMillis(1) }
        lastStamp = stamp
        return SupportMessageDto(id("msg"), direction, text, stamp.toString())
            .also { support.getOrPut(clientId) { mutableListOf() } += it }
    }

    private companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")
        val DISPOSABLE_DOMAINS = setOf("mailinator.com", "yopmail.com", "guerrillamail.com", "10minutemail.com",
            "temp-mail.org", "tempmail.com", "trashmail.com", "sharklasers.com")
        const val MAX_OTP_REQUESTS = 5
        val RATE_WINDOW: Duration = Duration.ofHours(1)
        val OTP_TTL: Duration = Duration.ofMinutes(10)
        const val MAX_WRONG_TRIES = 5
        val SESSION_DAYS: Duration = Duration.ofDays(30)
        const val CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        const val TRIAL_SLOTS = 1
        val TRIAL_DAYS: Duration = Duration.ofDays(7)
        val PERIOD_DAYS: Duration = Duration.ofDays(30)
        val PAYMENT_TTL: Duration = Duration.ofHours(1)
        val TIER_PRICES = listOf(199, 349, 479, 599, 699, 799, 889, 969, 1049, 1119)
        val PROMOS = mapOf("WELCOME20" to 20)
    }
}
