/*
 * Holds the interest list that ChipAdapter shows as chips. Each Interest gives the label that is
 * displayed and the id that is reported back when its chip is toggled.
 */
package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getAllInterest: every interest a user can pick.
 */
public class ChipModel {

    Boolean status;
    String message;
    List<Interest> interest;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Interest> getInterest() {
        return interest;
    }

    public static class Interest {

        String interestId;
        String interestArea;

        public String getInterestId() {
            return interestId;
        }

        public String getInterestArea() {
            return interestArea;
        }
    }
}
