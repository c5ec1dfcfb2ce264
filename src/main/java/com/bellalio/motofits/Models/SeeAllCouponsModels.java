/*
 * Holds one coupon entry as five display strings plus a list of detail lines. The constructor sets
 * them, and paired getters and setters read or replace them. Nothing is validated, parsed or
 * converted, so any value the caller passes, including null, comes back unchanged.
 */
package com.bellalio.motofits.Models;

import java.util.List;

public class SeeAllCouponsModels {

    String upto;
    String saleText;
    String useThis;
    String couponCode;
    String validTill;
    /**
     * Stores the caller's List object itself, not a copy, so later changes to that list show
     * through getDetails.
     */
    List<String> details;

    /**
     * Arguments map one-to-one onto the fields in declaration order. validTill stays a String, so
     * no date handling happens here.
     */
    public SeeAllCouponsModels(String upto, String saleText, String useThis, String couponCode, String validTill, List<String> details) {
        this.upto = upto;
        this.saleText = saleText;
        this.useThis = useThis;
        this.couponCode = couponCode;
        this.validTill = validTill;
        this.details = details;
    }

    public String getUpto() {
        return upto;
    }

    public void setUpto(String upto) {
        this.upto = upto;
    }

    public String getSaleText() {
        return saleText;
    }

    public void setSaleText(String saleText) {
        this.saleText = saleText;
    }

    public String getUseThis() {
        return useThis;
    }

    public void setUseThis(String useThis) {
        this.useThis = useThis;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }
}
