/*
 * Carries the offer list for one brand together with the status and message of the reply. It
 * mirrors GetAllCouponsAndBrand, except that an Offer has no code, only a title, description, link
 * and end date, all held as strings.
 */
package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getOffersByCategoryAndBrand.
 */
public class GetOfferCategoryBrand {

    /**
     * Boxed, so it stays null if it is never set.
     */
    Boolean status;
    String message;
    List<Offer> offers;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    /**
     * endDate is yyyy-MM-dd; offerDescription and offerLink are "" when absent.
     */
    public static class Offer {

        String categoryId;
        String redId;
        String offerTitle;
        String offerDescription;
        String offerLink;
        String endDate;

        public String getCategoryId() {
            return categoryId;
        }

        public String getRedId() {
            return redId;
        }

        public String getOfferTitle() {
            return offerTitle;
        }

        public String getOfferDescription() {
            return offerDescription;
        }

        public String getOfferLink() {
            return offerLink;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
