package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getBrandsByCategoryForCoupon: the brands that have coupons or offers in one category.
 */
public class GetAllCategoryResponse {

    Boolean status;
    String message;
    List<CategoryBrand> categoryBrands;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoryBrand> getCategoryBrands() {
        return categoryBrands;
    }

    /**
     * This class adds nothing to Brand. It lets this answer's entries fill HomeBrandAdapter's
     * List<? extends Brand> through BestOfferAdapter.
     */
    public static class CategoryBrand extends CategoryBrandResponse.Brand {
    }
}
