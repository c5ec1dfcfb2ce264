/*
 * Carries the user's profile in a nested ProfileData beside the reply's status and message. Every
 * profile field is a string with a getter only, so the object can be read and shown but not edited
 * in place. Because pincode stays text, any leading zero is kept.
 */
package com.bellalio.motofits.Models;

/**
 * Answer of getProfile.
 */
public class GetProfileResponse {

    Boolean status;
    String message;
    /**
     * Has no initializer, so it is null until set.
     */
    ProfileData profileData;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public static class ProfileData {

        String name;
        /** Relative path of the profile image under AppConstant.IMAGE_PATH, "" when none. */
        String profile;
        String mobile;
        String email;
        String address;
        String pincode;
        String state;
        String city;

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }
    }
}
