package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalio.motofits.Models.GetAllCategoryResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments.SeeAllCouponFragment;
import com.bellalio.motofits.Utils.AppConstant;

import java.util.List;

/**
 * The brands of one category (banner image and company name); a tap opens that brand's coupons
 * or offers in this category in SeeAllCouponFragment.
 */
public class BestOfferAdapter extends RecyclerView.Adapter<BestOfferAdapter.viewHolder> {

    List<GetAllCategoryResponse.CategoryBrand> categoryBrands;
    Context context;
    String offerCoupon;

    public BestOfferAdapter(List<GetAllCategoryResponse.CategoryBrand> categoryBrands, Context context, String offerCoupon) {
        this.categoryBrands = categoryBrands;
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
        GetAllCategoryResponse.CategoryBrand brand = categoryBrands.get(position);
        holder.nameTv.setText(brand.getCompanyName());
        Glide.with(context).load(AppConstant.IMAGE_PATH + brand.getBannerImage()).into(holder.logoIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", brand.getCategoryId());
                bundle.putString("redId", brand.getRedId());
                bundle.putString("count", brand.getCount());
                bundle.putString("name", brand.getCompanyName());
                bundle.putString("image", brand.getBannerImage());
                bundle.putString("offerCoupon", offerCoupon);
                SeeAllCouponFragment fragment = new SeeAllCouponFragment();
                fragment.setArguments(bundle);
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment, null)
                        .addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryBrands.size();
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
