package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of homeData: the user's card and points, the two home cards and the latest updates of all
 * users, newest first.
 */
public class HomeScreenResponse {

    Boolean status;
    String message;
    Profile profile;
    /**
     * The card list comes as sent, so code must not assume exactly two entries without checking
     * the size.
     */
    List<Card> card;
    /**
     * Updates are bound in list order, so the feed shows the newest post first.
     */
    List<LatestUpdate> latestUpdates;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Card> getCard() {
        return card;
    }

    public List<LatestUpdate> getLatestUpdates() {
        return latestUpdates;
    }

    public static class Profile {

        /** Sixteen digits in four groups of four separated by single spaces. */
        String cardNumber;
        String points;

        /**
         * The card number has 16 digits plus 3 spaces, which is 19 characters. Removing the spaces
         * gives the 16 digits.
         */
        public String getCardNumber() {
            return cardNumber;
        }

        /**
         * Points arrive as text and must be parsed before any arithmetic.
         */
        public String getPoints() {
            return points;
        }
    }

    public static class Card {

        String cardDescription;
        String cardOffer;

        public String getCardDescription() {
            return cardDescription;
        }

        public String getCardOffer() {
            return cardOffer;
        }
    }

    /**
     * One post of the feed; userProfile and image are paths under AppConstant.IMAGE_PATH, "" when
     * absent, and description is "" for a photo-only post.
     */
    public static class LatestUpdate {

        /**
         * The id identifies the post but is not shown in the feed row.
         */
        String latestUpdateId;
        String userName;
        String userProfile;
        /**
         * createdDate and createdTime are raw server strings that LatestUpdateAdapter reformats
         * through AppConstant.
         */
        String createdDate;
        String createdTime;
        String description;
        String image;

        public String getLatestUpdateId() {
            return latestUpdateId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserProfile() {
            return userProfile;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
