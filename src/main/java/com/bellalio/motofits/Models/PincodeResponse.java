package com.bellalio.motofits.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the pincode lookup service, whose keys start with capitals. Status is "Success" when
 * the pincode is known.
 */
public class PincodeResponse {

    /**
     * Gson matches keys case-sensitively, so these annotations are needed for the capitalised
     * keys. The Java field names can change freely.
     */
    @SerializedName("Status")
    String status;
    @SerializedName("Message")
    String message;
    @SerializedName("PostOffice")
    List<PostOffice> postOffice;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PostOffice> getPostOffice() {
        return postOffice;
    }

    public static class PostOffice {

        /**
         * Only State and Circle are mapped. Any other key in a post office entry is dropped by
         * Gson.
         */
        @SerializedName("State")
        String state;
        @SerializedName("Circle")
        String circle;

        public String getState() {
            return state;
        }

        public String getCircle() {
            return circle;
        }
    }
}
