/*
 * Lists offers, one row per entry, showing the title, description and end date. Each row has an
 * expandable details section, a website button that opens WebViewActivity, a share action and a
 * deal card that starts QrActivity. The four extra constructor strings are never displayed. Like
 * the coupon adapter, it only puts them into the query of the shared link, together with the
 * offer's category id and redId.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.bellalio.motofits.Models.GetOfferCategoryBrand;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities.QrActivity;
import com.bellalio.motofits.Uis.Extra.WebViewActivity;
import com.bellalio.motofits.Utils.AppConstant;

import java.util.List;

public class SeeAllOfferAdapter extends RecyclerView.Adapter<SeeAllOfferAdapter.viewHolder> {

    /**
     * Held by reference; the adapter only reads it.
     */
    List<GetOfferCategoryBrand.Offer> list;
    Context context;

    /**
     * Used only when building the share link, where each one is URL-encoded.
     */
    String name, count, imagePath, offerCoupon;

    public SeeAllOfferAdapter(List<GetOfferCategoryBrand.Offer> list, Context context, String name, String count, String imagePath, String offerCoupon) {
        this.list = list;
        this.context = context;
        this.name = name;
        this.count = count;
        this.imagePath = imagePath;
        this.offerCoupon = offerCoupon;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.see_all_offers_single, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // Captured by the click listeners, so each row's actions refer to this offer.
        GetOfferCategoryBrand.Offer models = list.get(position);
        // A recycled row may still have the previous item's details open: each binding starts
        // closed.
        holder.detailsView.setVisibility(View.GONE);
        holder.moreDetailsTv.setVisibility(View.GONE);
        holder.showDetailsTV.setText(R.string.more_details);

        // The same offer description feeds both the short text and the expandable details; an
        // empty one hides the toggle.
        if (models.getOfferDescription().equals("")) {
            holder.showDetailsTV.setVisibility(View.GONE);
        } else {
            holder.moreDetailsTv.setText(models.getOfferDescription());
            holder.showDetailsTV.setVisibility(View.VISIBLE);
        }

        // The website button appears only when the offer has a link.
        if (models.getOfferLink().equals("")) {
            holder.openWebsiteTV.setVisibility(View.GONE);
        } else {
            holder.openWebsiteTV.setVisibility(View.VISIBLE);
        }

        holder.percOffTv.setText(models.getOfferTitle());
        holder.shortDescTv.setText(models.getOfferDescription());
        // parseCustomDate gets the end date with the pattern "d MMM y", and the result is prefixed
        // with Valid Till.
        holder.validTillTv.setText("Valid Till " + AppConstant.parseCustomDate(models.getEndDate(), "d MMM y"));
        // Opens the in-app web view, passing the offer link under the url extra.
        holder.openWebsiteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", models.getOfferLink());
                context.startActivity(intent);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text ACTION_SEND, and the chooser below asks for the target app on each
                // share.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                Log.e("STRING", models.getCategoryId() + "\n" + models.getOfferTitle() + models.getRedId());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Autoperks - Get Set Advertise");
                // The link points at the same seeAllCoupons path that the coupon adapter uses, and
                // each value is URL-encoded.
                String shareMessage = "Autoperks - Get Set Advertise" + "\n\n" + models.getOfferTitle() + "\n" + models.getOfferDescription() + "\nhttps://www.autoperks.example/seeAllCoupons?categoryId=" + Uri.encode(models.getCategoryId()) + "&redId=" + Uri.encode(models.getRedId()) + "&count=" + Uri.encode(count) + "&name=" + Uri.encode(name) + "&image=" + Uri.encode(imagePath) + "&offerCoupon=" + Uri.encode(offerCoupon);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                context.startActivity(Intent.createChooser(shareIntent, "Share With"));
            }
        });

        // Starts QrActivity without any extras, so the activity gets nothing about which offer was
        // tapped.
        holder.dealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, QrActivity.class));
            }
        });

        // The details view's visibility is the toggle's state: open collapses both views and
        // resets the label, and closed expands both and shows the less_details label.
        holder.showDetailsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.detailsView.getVisibility() == View.VISIBLE) {
                    holder.detailsView.setVisibility(View.GONE);
                    holder.moreDetailsTv.setVisibility(View.GONE);
                    holder.showDetailsTV.setText(R.string.more_details);
                } else {
                    holder.showDetailsTV.setText(R.string.less_details);
                    holder.detailsView.setVisibility(View.VISIBLE);
                    holder.moreDetailsTv.setVisibility(View.VISIBLE);

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the live list size.
        return list.size();
    }

    /**
     * Finds each child view once when the row is inflated; detailsView is the part the toggle
     * shows and hides.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        RecyclerView detailsRecycle;
        TextView percOffTv, shortDescTv, validTillTv, moreDetailsTv, openWebsiteTV, showDetailsTV;
        View detailsView;
        ImageView share;
        MaterialCardView dealLayout;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            detailsView = itemView.findViewById(R.id.detailsView);
            detailsRecycle = itemView.findViewById(R.id.detailsRecycle);
            percOffTv = itemView.findViewById(R.id.percOffTv);
            shortDescTv = itemView.findViewById(R.id.shortDescTv);
            validTillTv = itemView.findViewById(R.id.validTillTv);
            moreDetailsTv = itemView.findViewById(R.id.moreDetailsTv);
            openWebsiteTV = itemView.findViewById(R.id.openWebsiteTV);
            showDetailsTV = itemView.findViewById(R.id.showDetailsTV);
            share = itemView.findViewById(R.id.share);
            dealLayout = itemView.findViewById(R.id.dealLayout);
        }
    }
}
