/*
 * Binds category tiles and turns a tap into a fragment switch inside DashboardActivity's
 * frameLayout. Each bind sets the name, loads the logo from AppConstant.IMAGE_PATH plus its path
 * or shows a stock icon, and attaches a handler that picks the target fragment and fills its
 * Bundle. The flow mirrors HomeBrandAdapter, with BestOfferFragment as the next step instead of
 * SeeAllCouponFragment.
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
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.BestOfferFragment;
import com.bellalio.motofits.Utils.AppConstant;

import java.util.List;

/**
 * Category tiles (logo and name). A tap opens the category's brands in BestOfferFragment; the
 * "View All" entry that OfferFragment appends opens AllCategoryFragment with every category.
 * offerCoupon ("offer" or "coupon") is passed on unchanged.
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.viewHolder> {

    List<CategoryBrandResponse.Category> categories;
    Context context;
    /**
     * Only forwarded to the next fragment under the key "offerCoupon"; nothing here reads it.
     */
    String offerCoupon;

    public HomeCategoryAdapter(List<CategoryBrandResponse.Category> categories, Context context, String offerCoupon) {
        this.categories = categories;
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
        CategoryBrandResponse.Category category = categories.get(position);
        holder.nameTv.setText(category.getCategoryName());
        // The "View All" entry has no logo.
        if (TextUtils.isEmpty(category.getCategoryLogo())) {
            // Also replaces a logo left behind by a recycled holder.
            holder.logoIv.setImageResource(android.R.drawable.ic_menu_more);
        } else {
            Glide.with(context).load(AppConstant.IMAGE_PATH + category.getCategoryLogo()).into(holder.logoIv);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment;
                Bundle bundle = new Bundle();
                // The target depends only on the exact name "View All".
                if (category.getCategoryName().equals("View All")) {
                    fragment = new AllCategoryFragment();
                    // "category" makes AllCategoryFragment list categories; HomeBrandAdapter sends
                    // "brand" under this key.
                    bundle.putString("categoryBrand", "category");
                } else {
                    fragment = new BestOfferFragment();
                    bundle.putString("name", category.getCategoryName());
                    // BestOfferFragment receives the category's name and id under "name" and "id",
                    // and these keys must match what that fragment reads.
                    bundle.putString("id", category.getCategoryId());
                }
                bundle.putString("offerCoupon", offerCoupon);
                fragment.setArguments(bundle);
                // Back returns to this list because the transaction is added to the back stack.
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment, null)
                        .addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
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
