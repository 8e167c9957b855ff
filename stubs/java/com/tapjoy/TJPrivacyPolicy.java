/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): the privacy settings the app hands to Tapjoy; kept as given.
 */
package com.tapjoy;

public class TJPrivacyPolicy {
    private Boolean subjectToGDPR;
    private String userConsent;
    private Boolean belowConsentAge;
    private String usPrivacy;

    TJPrivacyPolicy() {
    }

    public synchronized void setSubjectToGDPR(boolean gdprApplicable) {
        this.subjectToGDPR = gdprApplicable;
    }

    public synchronized void setUserConsent(String consent) {
        this.userConsent = consent;
    }

    public synchronized void setBelowConsentAge(boolean isBelowConsentAge) {
        this.belowConsentAge = isBelowConsentAge;
    }

    public synchronized void setUSPrivacy(String privacyValue) {
        this.usPrivacy = privacyValue;
    }

    @Override
    public synchronized String toString() {
        return "TJPrivacyPolicy(subjectToGDPR=" + subjectToGDPR + ", userConsent=" + userConsent
                + ", belowConsentAge=" + belowConsentAge + ", usPrivacy=" + usPrivacy + ")";
    }
}
