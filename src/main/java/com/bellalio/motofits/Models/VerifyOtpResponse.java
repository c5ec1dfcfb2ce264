package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of verifyOTP: the signed-in user's profile and the interests already chosen.
 */
public class VerifyOtpResponse {

    Boolean status;
    String message;
    Profile profile;
    /**
     * Reuses ChipModel.Interest, so each entry parses with that class's fields.
     */
    List<ChipModel.Interest> userInterest;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<ChipModel.Interest> getUserInterest() {
        return userInterest;
    }

    /**
     * Only userId, name and profile are mapped. Any other profile key in the answer is dropped by
     * Gson.
     */
    public static class Profile {

        String userId;
        String name;
        /** Relative path of the profile image under AppConstant.IMAGE_PATH, "" when none. */
        String profile;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }
    }
}
