package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getLatestUpdatesForSingleUser: one user's posts, newest first.
 */
public class MyPostResponse {

    Boolean status;
    String message;
    /**
     * Gson fills each field from the JSON key of the same name, so renaming a field stops it being
     * parsed. The list is read only when status is true.
     */
    List<LatestUpdate> latestUpdates;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LatestUpdate> getLatestUpdates() {
        return latestUpdates;
    }

    /**
     * Same fields as the home feed's entry; createdDate is yyyy-MM-dd and createdTime HH:mm:ss.
     */
    public static class LatestUpdate extends HomeScreenResponse.LatestUpdate {
    }
}
