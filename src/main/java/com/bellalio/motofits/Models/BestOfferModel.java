package com.bellalio.motofits.Models;

/**
 * Placeholder element type of the list BestOfferFragment declares; the screen binds
 * GetAllCategoryResponse entries instead.
 */
public class BestOfferModel {
}
