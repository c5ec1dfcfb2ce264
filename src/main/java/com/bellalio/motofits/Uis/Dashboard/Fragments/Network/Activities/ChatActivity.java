/*
 * Shows a chat screen: a RecyclerView filled with a fixed list of six sample messages, a text
 * field with an emoji popup, and a back control that closes the activity. All the work happens in
 * onCreate, in order. It binds the views, builds the emoji helper over the layout's root view and
 * wires the two click listeners. It then fills the message list and only after that hands the list
 * to ChatAdapter.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Network.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.ChatAdapter;
import com.bellalio.motofits.Models.ChatModel;
import com.bellalio.motofits.R;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppCompatActivity {

    RecyclerView chatRecycler;
    LinearLayout back;
    ImageView emoji;
    EmojiconEditText editText;
    List<ChatModel> list;
    ChatAdapter adapter;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);


        chatRecycler = findViewById(R.id.chatRecycler);
        back = findViewById(R.id.back);
        emoji = findViewById(R.id.emoji);
        editText = findViewById(R.id.editText);


        list = new ArrayList<>();

        // The first child of the window's content frame is the root of activity_chat; the emoji
        // helper gets this root together with the text field and the emoji icon.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        EmojIconActions emojIcon = new EmojIconActions(this, root, editText, emoji);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the emoji panel for editText; emojIcon is a local created before this
                // listener, so the anonymous class can capture it.
                emojIcon.ShowEmojIcon();
            }
        });

        // Each entry holds message text, a time string and a "1" or "2" value that ChatAdapter
        // receives with it.
        list.add(new ChatModel(
                "Hi wassup",
                "21:50",
                "1"
        ));

        list.add(new ChatModel(
                "Nothing much you say",
                "21:55",
                "2"
        ));

        list.add(new ChatModel(
                "Just hanging out",
                "22:00",
                "1"
        ));list.add(new ChatModel(
                "That's nice",
                "22:10",
                "2"
        ));list.add(new ChatModel(
                "Yeah.. Come over",
                "22:12",
                "2"
        ));list.add(new ChatModel(
                "on my way",
                "22:15",
                "1"
        ));


        // The adapter is created after all six entries are added, so it starts with the full list
        // and needs no change notification.
        adapter = new ChatAdapter(list,ChatActivity.this);
        chatRecycler.setAdapter(adapter);






    }
}
