/*
 * Lists coupons, one row per entry, showing the title, code and end date. Each row has an
 * expandable long description, a website button that opens WebViewActivity, a share action and a
 * copy-code button. The four extra constructor strings are never displayed. They are only put into
 * the query of the shared link, together with the coupon's category id and redId.
 */
package com.bellalio.motofits.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.bellalio.motofits.Models.GetAllCouponsAndBrand;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Uis.Extra.WebViewActivity;
import com.bellalio.motofits.Utils.AppConstant;

import java.util.List;

public class SeeAllCouponAdapter extends RecyclerView.Adapter<SeeAllCouponAdapter.viewHolder> {

    /**
     * Held by reference; the adapter only reads it.
     */
    List<GetAllCouponsAndBrand.Coupon> list;
    Context context;
    /**
     * Used only when building the share link, where each one is URL-encoded.
     */
    String name, count, imagePath, offerCoupon;

    public SeeAllCouponAdapter(List<GetAllCouponsAndBrand.Coupon> list, Context context, String name, String count, String imagePath, String offerCoupon) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.see_all_coupon_single, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // Captured by the click listeners below, so each row's actions act on the coupon bound to
        // that row.
        GetAllCouponsAndBrand.Coupon models = list.get(position);
        // A recycled row may still have the previous item's details open: each binding starts
        // closed.
        holder.detailsView.setVisibility(View.GONE);
        holder.moreDetailsTv.setVisibility(View.GONE);
        holder.showDetailsTV.setText(R.string.more_details);
        // With an empty long description the toggle is hidden.
        if (models.getLongDescription().equals("")) {
            holder.showDetailsTV.setVisibility(View.GONE);
        } else {
            holder.moreDetailsTv.setText(models.getLongDescription());
            holder.showDetailsTV.setVisibility(View.VISIBLE);
        }

        // The website button appears only when the coupon has a link.
        if (models.getCouponLink().equals("")) {
            holder.openWebsiteTV.setVisibility(View.GONE);
        } else {
            holder.openWebsiteTV.setVisibility(View.VISIBLE);
        }

        // The coupon title goes into percOffTv, and the code into couponTv, which the copy button
        // later reads.
        holder.percOffTv.setText(models.getCouponTitle());
        holder.couponTv.setText(models.getCouponCode());
        // parseCustomDate gets the end date with the pattern "d MMM y", and the result is prefixed
        // with Valid Till.
        holder.validTillTv.setText("Valid Till " + AppConstant.parseCustomDate(models.getEndDate(), "d MMM y"));
        // Opens the in-app web view, passing the coupon link under the url extra.
        holder.openWebsiteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", models.getCouponLink());
                context.startActivity(intent);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text ACTION_SEND, wrapped in a chooser so the user picks the target app on
                // each share.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Autoperks - Get Set Advertise");
                // Each query value is URL-encoded, so spaces or & in name or imagePath keep the
                // link whole.
                String shareMessage = "Autoperks - Get Set Advertise" + "\n\n" + models.getCouponTitle() + "\n" + models.getLongDescription() + "\nhttps://www.autoperks.example/seeAllCoupons?categoryId=" + Uri.encode(models.getCategoryId()) + "&redId=" + Uri.encode(models.getRedId()) + "&count=" + Uri.encode(count) + "&name=" + Uri.encode(name) + "&image=" + Uri.encode(imagePath) + "&offerCoupon=" + Uri.encode(offerCoupon);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                context.startActivity(Intent.createChooser(shareIntent, "Share With"));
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

        // Copies what couponTv currently shows, which is the code set at bind time, and confirms
        // with a toast.
        holder.copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system clipboard is fetched on each click from the adapter's context.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", holder.couponTv.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Coupon Code Copied", Toast.LENGTH_SHORT).show();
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
        TextView percOffTv, shortDescTv, validTillTv, moreDetailsTv, couponTv, showDetailsTV, openWebsiteTV;
        View detailsView;
        ImageView share;
        MaterialCardView copyLayout;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            detailsView = itemView.findViewById(R.id.detailsView);
            percOffTv = itemView.findViewById(R.id.percOffTv);
            shortDescTv = itemView.findViewById(R.id.shortDescTv);
            validTillTv = itemView.findViewById(R.id.validTillTv);
            moreDetailsTv = itemView.findViewById(R.id.moreDetailsTv);
            copyLayout = itemView.findViewById(R.id.copyLayout);
            couponTv = itemView.findViewById(R.id.couponTv);
            showDetailsTV = itemView.findViewById(R.id.showDetailsTV);
            openWebsiteTV = itemView.findViewById(R.id.openWebsiteTV);
            share = itemView.findViewById(R.id.share);
        }
    }
}
