/*
 * Holds one offer entry as four display strings and a list, in the same shape as the coupon
 * holder. The constructor stores everything as given, and getter and setter pairs expose it with
 * no checks or copying.
 */
package com.bellalio.motofits.Models;

import java.util.List;

public class SeeAllOfferModels {

    String upto;
    String offerText;
    String useThis;
    String validTill;
    /**
     * Keeps the caller's List reference directly, so edits made to that list elsewhere are visible
     * through getList.
     */
    List<String> list;

    public SeeAllOfferModels(String upto, String offerText, String useThis, String validTill, List<String> list) {
        this.upto = upto;
        this.offerText = offerText;
        this.useThis = useThis;
        this.validTill = validTill;
        this.list = list;
    }

    public String getUpto() {
        return upto;
    }

    public void setUpto(String upto) {
        this.upto = upto;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getUseThis() {
        return useThis;
    }

    public void setUseThis(String useThis) {
        this.useThis = useThis;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
