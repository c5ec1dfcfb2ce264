/*
 * Two-field reply holder; the boxed Boolean status may be null if never set.
 */
package com.bellalio.motofits.Models;

/**
 * Answer of addUserInterest.
 */
public class PostInterestModel {

    Boolean status;
    String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
