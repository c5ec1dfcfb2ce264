/*
 * Binds a list of people to rows with no click handling. Each bind copies one entry's image, name,
 * place and connection text into the row, and the list is held by reference.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.MayKnowModel;
import com.bellalio.motofits.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Read-only list of people, each shown with a photo, name, place and connection count.
 */
public class MayKnowAdapter extends RecyclerView.Adapter<MayKnowAdapter.viewHolder> {

    List<MayKnowModel> list;
    Context context;

    public MayKnowAdapter(List<MayKnowModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.may_know_single_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // getImage is passed to setImageResource, so it is a drawable resource id and the images
        // are packaged with the app, not loaded from paths.
        holder.image.setImageResource(list.get(position).getImage());
        holder.name.setText(list.get(position).getName());
        holder.location.setText(list.get(position).getLocation());
        holder.connections.setText(list.get(position).getConnections());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name, location, connections;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            connections = itemView.findViewById(R.id.connections);
        }
    }
}
