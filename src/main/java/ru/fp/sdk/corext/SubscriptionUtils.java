/*
 * Copies a telephony SubscriptionInfo into a SubscriptionSnapshot, one field at a time. Each read
 * is wrapped so that a failure gives a null field instead of aborting the whole copy. Roaming is
 * looked up through the SubscriptionManager using the subscription id read first, so it depends on
 * that earlier read. The operator code is built from MCC and MNC in a way that differs by API
 * level.
 */
package ru.fp.sdk.corext;

import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class SubscriptionUtils {

    /**
     * A null subscriptionInfo returns null straight away. Otherwise a snapshot is always returned,
     * possibly with every field null; subscriptionManager is touched only when the id could be
     * read.
     */
    public static SubscriptionSnapshot fromSubscriptionInfo(final SubscriptionInfo subscriptionInfo, final SubscriptionManager subscriptionManager) {
        Object displayNameResult;
        Object subscriptionIdResult;
        Object countryIsoResult;
        Object carrierNameResult;
        Object embeddedResult;
        String operator;
        Object roamingResult;
        if (subscriptionInfo == null) {
            return null;
        }
        try {
            subscriptionIdResult = Integer.valueOf(subscriptionInfo.getSubscriptionId());
        } catch (CancellationException e) {
            throw e;
        } catch (Throwable th) {
            subscriptionIdResult = ResultKt.createFailure(th);
        }
        Integer subscriptionId = (Integer) (subscriptionIdResult instanceof Result.Failure ? null : subscriptionIdResult);
        Boolean roaming = null;
        // Roaming needs the id, so a failed id read leaves roaming null without querying the
        // manager.
        if (subscriptionId != null) {
            try {
                roamingResult = Boolean.valueOf(subscriptionManager.isNetworkRoaming(subscriptionId));
            } catch (Throwable th2) {
                roamingResult = ResultKt.createFailure(th2);
            }
            roaming = (Boolean) (roamingResult instanceof Result.Failure ? null : roamingResult);
        }
        try {
            // getDisplayName returns a CharSequence; if it is null, the toString call throws, and
            // the field becomes null through the failure path.
            displayNameResult = subscriptionInfo.getDisplayName().toString();
        } catch (CancellationException e2) {
            throw e2;
        } catch (Throwable th3) {
            displayNameResult = ResultKt.createFailure(th3);
        }
        String displayName = (String) (displayNameResult instanceof Result.Failure ? null : displayNameResult);
        try {
            countryIsoResult = subscriptionInfo.getCountryIso();
        } catch (CancellationException e3) {
            throw e3;
        } catch (Throwable th4) {
            countryIsoResult = ResultKt.createFailure(th4);
        }
        String countryIso = (String) (countryIsoResult instanceof Result.Failure ? null : countryIsoResult);
        try {
            carrierNameResult = subscriptionInfo.getCarrierName().toString();
        } catch (CancellationException e4) {
            throw e4;
        } catch (Throwable th5) {
            carrierNameResult = ResultKt.createFailure(th5);
        }
        String carrierName = (String) (carrierNameResult instanceof Result.Failure ? null : carrierNameResult);
        try {
            // isEmbedded exists from API 28; below that the value is null without any call, and
            // the catch absorbs every Throwable here too.
            embeddedResult = Build.VERSION.SDK_INT >= 28 ? Boolean.valueOf(subscriptionInfo.isEmbedded()) : null;
        } catch (Throwable th6) {
            embeddedResult = ResultKt.createFailure(th6);
        }
        Boolean embedded = (Boolean) (embeddedResult instanceof Result.Failure ? null : embeddedResult);
        try {
            // From API 29 the MCC and MNC strings are concatenated only if both are present, and
            // getMncString is skipped when the MCC is null. For example, "250" and "01" give
            // "25001".
            if (Build.VERSION.SDK_INT >= 29) {
                String mccString = subscriptionInfo.getMccString();
                String mncString = mccString != null ? subscriptionInfo.getMncString() : null;
                operator = mccString != null && mncString != null ? mccString.concat(mncString) : null;
            } else {
                // Before API 29 the integer getters are used, so leading zeros drop out: MCC 250
                // with MNC 1 yields "2501", and a zero value still produces digits rather than
                // null.
                operator = String.valueOf(subscriptionInfo.getMcc()).concat(String.valueOf(subscriptionInfo.getMnc()));
            }
        } catch (CancellationException e5) {
            throw e5;
        } catch (Throwable th7) {
            Object createFailure = ResultKt.createFailure(th7);
            operator = (String) (createFailure instanceof Result.Failure ? null : createFailure);
        }
        // The argument order must match the SubscriptionSnapshot constructor, since several
        // parameters share the same type and a swap would still compile.
        return new SubscriptionSnapshot(subscriptionId, roaming, displayName, countryIso, carrierName, embedded, operator);
    }
}
