package org.ixrimex.anet.data

/**
 * Причина отказа активации. [UNKNOWN] — запасной вариант для значения,
 * которое клиент не распознал.
 */
enum class ActivationReason {
    INVALID_CODE,
    NO_ACTIVE_SUBSCRIPTION,
    NO_FREE_SLOTS,
    PROVISIONING_UNAVAILABLE,
    /**
     * Keep this entry when adding reasons; unrecognised server values belong here.
     */
    UNKNOWN,
}
