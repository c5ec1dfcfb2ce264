package com.bellalio.motofits.Adapters;

import android.content.Context;

import com.bellalio.motofits.Models.CategoryBrandResponse;
import com.bellalio.motofits.Models.GetAllCategoryResponse;

import java.util.List;

/**
 * The brands of one category, shown as HomeBrandAdapter shows brands; a tap opens that brand's
 * coupons or offers in this category in SeeAllCouponFragment.
 */
public class BestOfferAdapter extends HomeBrandAdapter {

    public BestOfferAdapter(List<GetAllCategoryResponse.CategoryBrand> categoryBrands, Context context, String offerCoupon) {
        super(categoryBrands, context, offerCoupon);
    }

    /**
     * Unlike the base class, which sends no category, this passes the brand's own categoryId, so
     * SeeAllCouponFragment lists only this category's coupons or offers.
     */
    @Override
    String categoryIdOf(CategoryBrandResponse.Brand brand) {
        return brand.getCategoryId();
    }
}
