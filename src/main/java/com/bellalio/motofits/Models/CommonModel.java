package com.bellalio.motofits.Models;

/**
 * Plain status and message answer that most server calls return.
 */
public class CommonModel {

    /**
     * status is boxed and stays null when never set, so test it with Boolean.TRUE.equals.
     */
    Boolean status;
    String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
