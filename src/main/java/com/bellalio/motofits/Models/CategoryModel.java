package com.bellalio.motofits.Models;

/**
 * Placeholder element type of the category and brand lists that OfferFragment and
 * AllCategoryFragment declare; the screens bind CategoryBrandResponse entries instead.
 */
public class CategoryModel {
}
