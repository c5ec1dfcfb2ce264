package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getPointHistory: the user's point credits, newest first.
 */
public class PointHistoyModel {

    Boolean status;
    String message;
    /**
     * Gson fills this from the key of the same name. MyPointsFragment reads it only when status is
     * true, and shows its notice when the list is empty.
     */
    List<PointHistory> pointHistory;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PointHistory> getPointHistory() {
        return pointHistory;
    }

    /**
     * createdAt is yyyy-MM-dd and time HH:mm:ss; pointsCredited is text so setText shows it.
     */
    public static class PointHistory {

        String pointsCredited;
        String createdAt;
        String time;
        String pointType;

        public String getPointsCredited() {
            return pointsCredited;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getTime() {
            return time;
        }

        public String getPointType() {
            return pointType;
        }
    }
}
