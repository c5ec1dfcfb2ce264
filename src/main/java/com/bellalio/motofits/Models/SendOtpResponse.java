package com.bellalio.motofits.Models;

/**
 * Answer of signUp: whether the OTP was sent, with the server's message.
 */
public class SendOtpResponse {

    /**
     * Field names match the JSON keys of signUp's answer, because Gson maps them by name.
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
