package com.bellalio.motofits.Models;

/**
 * Answer of scanQRforOffer: the scanned offer's details.
 */
public class ScanQrModel {

    Boolean status;
    String message;
    /**
     * offerDetails is a nested JSON object that Gson maps onto OfferDetails.
     */
    OfferDetails offerDetails;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    /**
     * offerOfferType "1" is a flat amount off and any other value a percentage; offerOffer is that
     * amount or percentage as whole-number text.
     */
    public static class OfferDetails {

        String bannerImage;
        String redId;
        String redName;
        String offerTitle;
        String offerDescription;
        /**
         * endDate is kept as the text the server sends, and this model does no date parsing.
         */
        String endDate;
        /**
         * Compared as text, so "1" must match exactly. Example: type "1" with offerOffer "50" is
         * 50 off, while type "2" with "50" is 50 percent.
         */
        String offerOfferType;
        String offerOffer;

        public String getBannerImage() {
            return bannerImage;
        }

        public String getRedId() {
            return redId;
        }

        public String getRedName() {
            return redName;
        }

        public String getOfferTitle() {
            return offerTitle;
        }

        public String getOfferDescription() {
            return offerDescription;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getOfferOfferType() {
            return offerOfferType;
        }

        public String getOfferOffer() {
            return offerOffer;
        }
    }
}
