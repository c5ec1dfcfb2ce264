/*
 * Binds feed posts to the my_post_single layout. Each bind loads the author photo, formats the
 * date and time through AppConstant helpers and hides the row's more icon. It then shows or hides
 * the text and image blocks depending on whether those fields are empty. Both branches set the
 * visibility, so a recycled holder does not keep the previous post's layout.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.bellalio.motofits.Models.HomeScreenResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Utils.AppConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The home feed: each row shows a post's author, date, time, optional text and optional image,
 * like MyPostAdapter but without the edit and delete menu.
 */
public class LatestUpdateAdapter extends RecyclerView.Adapter<LatestUpdateAdapter.viewHolder> {

    List<HomeScreenResponse.LatestUpdate> list;
    Context context;

    public LatestUpdateAdapter(List<HomeScreenResponse.LatestUpdate> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_post_single, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        HomeScreenResponse.LatestUpdate latestUpdate = list.get(position);
        // An empty path means the post has no author photo, so no load is started.
        if (!latestUpdate.getUserProfile().equals("")) {
            Glide.with(context).load(AppConstant.IMAGE_PATH + latestUpdate.getUserProfile()).into(holder.profileIv);
        }

        holder.dateTv.setText(AppConstant.parseDateToddMMyyyy(latestUpdate.getCreatedDate()));
        holder.timeTv.setText(AppConstant.formatTime(latestUpdate.getCreatedTime()));
        holder.profileNameTv.setText(latestUpdate.getUserName());
        // Hidden on every bind, so feed rows never show the menu icon that the shared layout
        // contains.
        holder.moreIv.setVisibility(View.GONE);

        // Example: a photo-only post has description "", so the text view is gone and only the
        // image card shows.
        if (latestUpdate.getDescription().equals("")) {
            holder.textTv.setVisibility(View.GONE);
        } else {
            holder.textTv.setVisibility(View.VISIBLE);
            holder.textTv.setText(latestUpdate.getDescription());
        }
        if (latestUpdate.getImage().equals("")) {
            holder.imageCard.setVisibility(View.GONE);
        } else {
            holder.imageCard.setVisibility(View.VISIBLE);
            // In Glide, thumbnail(0.1f) shows a copy at a tenth of the size while the full image
            // loads.
            Glide.with(context).load(AppConstant.IMAGE_PATH + latestUpdate.getImage()).thumbnail(0.1f).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView profileNameTv, dateTv, timeTv, textTv;
        CircleImageView profileIv;
        ImageView image, moreIv;
        MaterialCardView imageCard;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            profileNameTv = itemView.findViewById(R.id.profileNameTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            textTv = itemView.findViewById(R.id.textTv);
            profileIv = itemView.findViewById(R.id.profileIv);
            image = itemView.findViewById(R.id.image);
            imageCard = itemView.findViewById(R.id.imageCard);
            moreIv = itemView.findViewById(R.id.moreIv);
        }
    }
}
