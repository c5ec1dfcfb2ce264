/*
 * Carries the coupon list for one brand, optionally within one category, plus the status and
 * message of the reply. Each Coupon keeps its category and brand ids with its code, title, text,
 * link and end date. Every value is a string, so the date must be parsed before it can be
 * compared.
 */
package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getCouponsByCategoryAndBrand.
 */
public class GetAllCouponsAndBrand {

    /**
     * Boxed, so it stays null if it is never set.
     */
    Boolean status;
    String message;
    List<Coupon> coupons;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * endDate is yyyy-MM-dd; longDescription and couponLink are "" when absent.
     */
    public static class Coupon {

        String categoryId;
        String redId;
        String couponCode;
        String couponTitle;
        String longDescription;
        String couponLink;
        String endDate;

        public String getCategoryId() {
            return categoryId;
        }

        public String getRedId() {
            return redId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public String getLongDescription() {
            return longDescription;
        }

        public String getCouponLink() {
            return couponLink;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
