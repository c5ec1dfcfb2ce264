/*
 * Binds connection rows and makes each row open ChatActivity. Binding copies the name, email and
 * connection count from the entry. The click handler starts the activity through the adapter's
 * context with an Intent that has no extras, so every row opens the same chat screen without
 * passing which connection was tapped.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.MyConnectionsModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Network.Activities.ChatActivity;

import java.util.List;

/**
 * List of the user's connections (name, email, connection count); tapping a row opens the chat.
 */
public class MyConnectionsAdapter extends RecyclerView.Adapter<MyConnectionsAdapter.viewHolder> {

    List<MyConnectionsModel> list;
    Context context;

    public MyConnectionsAdapter(List<MyConnectionsModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_connections_single_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.email.setText(list.get(position).getEmail());
        holder.connections.setText(list.get(position).getConnections());

        // A new listener is set on each bind, replacing the one a recycled holder had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent names only the activity class; no row data is put into it.
                context.startActivity(new Intent(context, ChatActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView name, email, connections;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
            connections = itemView.findViewById(R.id.connections);
        }
    }
}
