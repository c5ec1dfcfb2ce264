/*
 * Shows a read-only list of point-history entries, one row per entry. Each row has the credited
 * points, a formatted date and time, and the point type, all read from the list at bind time.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.PointHistoyModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Utils.AppConstant;

import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.viewHolder> {

    /**
     * Held by reference; the adapter only reads it, and getItemCount follows its size.
     */
    List<PointHistoyModel.PointHistory> list;
    Context context;

    public PointHistoryAdapter(List<PointHistoyModel.PointHistory> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.point_history_single_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // The credited value appears twice: inside the sentence here and on its own on the card.
        holder.tvEarnedPoint.setText("You Earned " + list.get(position).getPointsCredited() + " Points");
        // Date and time go through the AppConstant formatters and are then given fixed labels.
        holder.date.setText("Date: " + AppConstant.parseDateToddMMyyyy(list.get(position).getCreatedAt()));
        holder.time.setText("Time: " + AppConstant.formatTime(list.get(position).getTime()));
        holder.cardPoint.setText(list.get(position).getPointsCredited());
        holder.descTv.setText(list.get(position).getPointType());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five text views found once when the row is inflated.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView tvEarnedPoint, date, time, cardPoint, descTv;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            tvEarnedPoint = itemView.findViewById(R.id.tvEarnedPoint);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            cardPoint = itemView.findViewById(R.id.cardPoint);
            descTv = itemView.findViewById(R.id.descTv);

        }
    }
}
