/*
 * Shows interests as chips and keeps their selection in a boolean array parallel to the list.
 * onBindViewHolder paints each chip from that array. The chip's click handler flips the entry,
 * repaints the chip and reports the change to the SelectedInterest callback, so the adapter owns
 * the selection and the caller only hears of changes.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.ChipModel;
import com.bellalio.motofits.R;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * One tappable chip per interest. A tap toggles that chip's selected look (blue with white text)
 * and reports the interest with its new state.
 */
public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.viewHolder> {

    List<ChipModel.Interest> list;
    Context context;
    SelectedInterest selectedInterest;
    /**
     * One flag per interest, indexed by list position and sized once from the list in the
     * constructor, so every chip starts unselected; the state lives here because holders are
     * recycled.
     */
    boolean[] selected;

    public ChipAdapter(List<ChipModel.Interest> list, Context context, SelectedInterest selectedInterest) {
        this.list = list;
        this.context = context;
        this.selectedInterest = selectedInterest;
        this.selected = new boolean[list.size()];
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chip_single_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        holder.chipTv.setText(list.get(position).getInterestArea());
        // Repainting on every bind is needed because a recycled holder still shows the previous
        // chip's colours.
        showSelected(holder, selected[position]);

        holder.chipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so the handler follows the holder if items shift.
                int pos = holder.getAdapterPosition();
                selected[pos] = !selected[pos];
                showSelected(holder, selected[pos]);
                // Example: tapping an unselected chip sets its flag to true, turns it blue and
                // calls myInterest with its area, true and its id; a second tap sends false.
                selectedInterest.myInterest(list.get(pos).getInterestArea(), selected[pos], list.get(pos).getInterestId());
            }
        });
    }

    private void showSelected(viewHolder holder, boolean isSelected) {
        holder.chipCard.setCardBackgroundColor(ContextCompat.getColor(context, isSelected ? R.color.blue : R.color.light_grey));
        holder.chipTv.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.white : R.color.black));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface SelectedInterest {
        /**
         * add is true when the chip has just become selected and false when it has just been
         * cleared.
         */
        void myInterest(String interest, boolean add, String interestId);
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        MaterialCardView chipCard;
        TextView chipTv;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            chipCard = itemView.findViewById(R.id.chipCard);
            chipTv = itemView.findViewById(R.id.chipTv);
        }
    }
}
