/*
 * Holds the server answer that feeds the category and brand grids. Its category list goes to
 * HomeCategoryAdapter and its brand list to HomeBrandAdapter. The setters on Category and Brand
 * let a caller build an entry by hand, and the adapters recognise such an entry by its name.
 */
package com.bellalio.motofits.Models;

import java.util.List;

/**
 * Answer of getBrandsAndCategories: every category and every brand.
 */
public class CategoryBrandResponse {

    /**
     * Boxed Boolean with no initializer, so it is null until set; unboxing a null value would
     * throw.
     */
    Boolean status;
    String message;
    List<Category> categories;
    List<Brand> brands;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public static class Category {

        /**
         * Sent on to BestOfferFragment under "id" when the tile is tapped.
         */
        String categoryId;
        String categoryName;
        /**
         * Relative path appended to AppConstant.IMAGE_PATH; an empty value makes
         * HomeCategoryAdapter show a stock icon.
         */
        String categoryLogo;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryLogo() {
            return categoryLogo;
        }

        public void setCategoryLogo(String categoryLogo) {
            this.categoryLogo = categoryLogo;
        }
    }

    /**
     * A brand (redeemer); count is its number of coupons and offers together.
     */
    public static class Brand {

        String redId;
        /**
         * Read only by BestOfferAdapter; HomeBrandAdapter sends no category.
         */
        String categoryId;
        String companyName;
        String bannerImage;
        /**
         * Kept as text and forwarded unchanged as "count" to SeeAllCouponFragment.
         */
        String count;

        public String getRedId() {
            return redId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        public String getCount() {
            return count;
        }
    }
}
