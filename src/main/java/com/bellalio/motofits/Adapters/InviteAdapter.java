/*
 * Binds a plain list of strings to rows. Each bind sets one TextView and there is no click
 * handling. The list is kept by reference, so a change needs a notify call before it shows.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.R;

import java.util.List;

/**
 * Read-only list of names to invite, one name a row.
 */
public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.viewHolder> {

    List<String> list;
    Context context;

    public InviteAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_single_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // The string at this position is shown exactly as it is, with no formatting.
        holder.name.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
