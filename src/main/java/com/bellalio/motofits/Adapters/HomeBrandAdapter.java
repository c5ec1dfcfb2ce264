/*
 * Binds brand tiles and turns a tap into a fragment switch inside DashboardActivity.
 * onBindViewHolder sets the name, loads the banner from AppConstant.IMAGE_PATH plus its relative
 * path or shows a stock icon when there is none, and installs a click handler that builds the
 * argument Bundle. categoryIdOf is the one hook subclasses override: here it yields null, while
 * BestOfferAdapter returns the brand's own category id, so the same code serves both the
 * all-categories list and the one-category list.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalio.motofits.Models.CategoryBrandResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.AllCategoryFragment;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.SeeAllCouponFragment;
import com.bellalio.motofits.Utils.AppConstant;

import java.util.List;

/**
 * Brand tiles (banner image and company name). A tap opens all of the brand's coupons or offers,
 * in every category, in SeeAllCouponFragment; the "View All" entry that OfferFragment appends
 * opens AllCategoryFragment with every brand. offerCoupon is passed on unchanged.
 */
public class HomeBrandAdapter extends RecyclerView.Adapter<HomeBrandAdapter.viewHolder> {

    /**
     * Wildcard type, so subclasses can pass lists of Brand subtypes such as
     * GetAllCategoryResponse.CategoryBrand without copying them.
     */
    List<? extends CategoryBrandResponse.Brand> brands;
    Context context;
    /**
     * Forwarded to the next fragment under the key "offerCoupon"; the adapter itself never reads
     * it.
     */
    String offerCoupon;

    public HomeBrandAdapter(List<? extends CategoryBrandResponse.Brand> brands, Context context, String offerCoupon) {
        this.brands = brands;
        this.context = context;
        this.offerCoupon = offerCoupon;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_brand_single, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        CategoryBrandResponse.Brand brand = brands.get(position);
        holder.nameTv.setText(brand.getCompanyName());
        // The "View All" entry has no image.
        if (TextUtils.isEmpty(brand.getBannerImage())) {
            // Setting a resource here also replaces any banner that a recycled holder still shows.
            holder.logoIv.setImageResource(android.R.drawable.ic_menu_more);
        } else {
            Glide.with(context).load(AppConstant.IMAGE_PATH + brand.getBannerImage()).into(holder.logoIv);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment;
                Bundle bundle = new Bundle();
                // The choice rests on the exact company name "View All", not on a separate flag.
                if (brand.getCompanyName().equals("View All")) {
                    fragment = new AllCategoryFragment();
                    // Tells AllCategoryFragment to list brands; HomeCategoryAdapter passes
                    // "category" under the same key.
                    bundle.putString("categoryBrand", "brand");
                } else {
                    fragment = new SeeAllCouponFragment();
                    // null from this class, the brand's categoryId from BestOfferAdapter.
                    bundle.putString("categoryId", categoryIdOf(brand));
                    bundle.putString("redId", brand.getRedId());
                    // All values travel as strings under fixed keys, which SeeAllCouponFragment
                    // must read back under the same names.
                    bundle.putString("count", brand.getCount());
                    bundle.putString("name", brand.getCompanyName());
                    bundle.putString("image", brand.getBannerImage());
                }
                bundle.putString("offerCoupon", offerCoupon);
                fragment.setArguments(bundle);
                // replace swaps the fragment shown in frameLayout, and addToBackStack lets Back
                // return to this list; DashboardActivity's static fragmentManager must already be
                // set when a tile is tapped.
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment, null)
                        .addToBackStack(null).commit();
            }
        });
    }

    /** No category: the server then lists the brand's coupons or offers in every category. */
    String categoryIdOf(CategoryBrandResponse.Brand brand) {
        return null;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        ImageView logoIv;
        TextView nameTv;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            logoIv = itemView.findViewById(R.id.logoIv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
