/*
 * Read-only holder of the reply; getters return the fields as set, and status is a boxed Boolean
 * that may be null.
 */
package com.bellalio.motofits.Models;

/**
 * Answer of privacypolicy: the policy text.
 */
public class PrivacyPolicyModel {

    Boolean status;
    String message;
    String privacyPolicy;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
