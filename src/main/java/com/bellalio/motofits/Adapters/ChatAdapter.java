/*
 * Binds a list of chat messages to two row layouts. getItemViewType maps each message's sender to
 * a view type, onCreateViewHolder turns that type into the right or left layout, and
 * onBindViewHolder fills the message and time text. The list is held by reference, so the caller
 * must notify the adapter after changing it before the rows show the change.
 */
package com.bellalio.motofits.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Models.ChatModel;
import com.bellalio.motofits.R;

import java.util.List;

/**
 * Chat messages with their times: sender "1" (the user) on the right in a blue bubble, any other
 * sender on the left in a light grey bubble.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.viewHolder> {

    List<ChatModel> list;
    Context context;

    public ChatAdapter(List<ChatModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "1" gives type 1; any other sender value, such as "2", gives type
        // 2.
        return list.get(position).getSender().equals("1") ? 1 : 2;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the right-hand layout and every other type the left-hand one; both
        // layouts must contain the message and time views that the holder looks up.
        int layout = viewType == 1 ? R.layout.chat_right_single_layout : R.layout.chat_left_single_layout;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        holder.message.setText(list.get(position).getMessage());
        holder.time.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView message, time;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
        }
    }
}
