/*
 * Shows a fixed list of five connection entries, each with a name, an email and a count label, in
 * a RecyclerView through MyConnectionsAdapter. Tapping the back view pops the host activity's
 * fragment back stack.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.MyConnectionsAdapter;
import com.bellalio.motofits.Models.MyConnectionsModel;
import com.bellalio.motofits.R;

import java.util.ArrayList;
import java.util.List;

public class MyConnectionFragment extends Fragment {

    RecyclerView recyclerView;
    List<MyConnectionsModel> list;
    MyConnectionsAdapter adapter;
    LinearLayout back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_connection, container, false);

        // The list is created anew on every onCreateView, so a view recreated after returning from
        // the back stack shows the same five entries and never a doubled list.
        list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycle);
        back = view.findViewById(R.id.back);

        list.add(new MyConnectionsModel("Aarav" , "aarav@mail.example" , "90 Connections"));
        list.add(new MyConnectionsModel("Kabir" , "kabir@mail.example" , "50 Connections"));
        list.add(new MyConnectionsModel("Ishaan Mehta" , "ishaan@mail.example" , "70 Connections"));
        list.add(new MyConnectionsModel("Nikhil" , "nikhil@mail.example" , "65 Connections"));
        list.add(new MyConnectionsModel("Tarun" , "tarun@mail.example" , "76 Connections"));

        // The adapter receives this list and the host activity as its context; its entries come
        // only from the lines above.
        adapter = new MyConnectionsAdapter(list , getActivity());
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping returns to the fragment shown before this transaction was added; with an
                // empty back stack the call does nothing.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
