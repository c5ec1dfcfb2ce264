/*
 * Builds a people screen from fragment_network with three lists filled from hard-coded sample
 * data. Four identical suggestions are shown by one MayKnowAdapter in both the suggestions and the
 * contacts recyclers, and six names go to InviteAdapter. Two "view all" links open ViewAllFragment
 * in the dashboard's frameLayout, passing a "where" label in its arguments and adding the swap to
 * the back stack. The back control pops that stack to return to the previous screen.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Network.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.InviteAdapter;
import com.bellalio.motofits.Adapters.MayKnowAdapter;
import com.bellalio.motofits.Models.MayKnowModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection.ViewAllFragment;

import java.util.ArrayList;
import java.util.List;

public class ConnectToPeopleFragment extends Fragment {

    RecyclerView mayKnowRecycler,yourContactRecycle,inviteRecycle;
    MayKnowAdapter adapter;
    InviteAdapter inviteAdapter;
    List<MayKnowModel> mayKnowList;
    List<String> inviteList;
    TextView viewAllContact,peopleAll;
    LinearLayout back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);

        mayKnowRecycler = view.findViewById(R.id.mayKnowRecycler);
        yourContactRecycle = view.findViewById(R.id.yourContactRecycle);
        inviteRecycle = view.findViewById(R.id.inviteRecycle);
        viewAllContact = view.findViewById(R.id.viewAllContact);
        peopleAll = view.findViewById(R.id.peopleAll);
        back = view.findViewById(R.id.back);



        mayKnowList = new ArrayList<>();
        inviteList = new ArrayList<>();

        // Each suggestion holds a name, a place, a connection count as display text and a drawable
        // resource id; all four entries here are the same.
        mayKnowList.add(new MayKnowModel(
                "Mukesh",
                "Mumbai Maharashtra",
                "20 Connections",
                R.drawable.person3
        ));

        mayKnowList.add(new MayKnowModel(
                "Mukesh",
                "Mumbai Maharashtra",
                "20 Connections",
                R.drawable.person3
        ));

        mayKnowList.add(new MayKnowModel(
                "Mukesh",
                "Mumbai Maharashtra",
                "20 Connections",
                R.drawable.person3
        ));

        mayKnowList.add(new MayKnowModel(
                "Mukesh",
                "Mumbai Maharashtra",
                "20 Connections",
                R.drawable.person3
        ));


        adapter = new MayKnowAdapter(mayKnowList,getActivity());
        mayKnowRecycler.setAdapter(adapter);

        // One adapter instance backs two recyclers, so both show the same four entries and any
        // change to mayKnowList would show in both.
        yourContactRecycle.setAdapter(adapter);



        // Duplicates are kept: the list ends up with six strings, each of three names appearing
        // twice.
        inviteList.add(
                "Mukesh"
        );inviteList.add(
                "Suresh"
        );inviteList.add(
                "Ramesh"
        );inviteList.add(
                "Mukesh"
        );inviteList.add(
                "Suresh"
        );inviteList.add(
                "Ramesh"
        );


        inviteAdapter = new InviteAdapter(inviteList,getActivity());
        inviteRecycle.setAdapter(inviteAdapter);



        viewAllContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The only argument is a "where" string naming the section this link belongs to;
                // peopleAll below sends a different label to the same fragment.
                bundle.putString("where","People from your Contacts");

                ViewAllFragment fragment = new ViewAllFragment();
                fragment.setArguments(bundle);

                // Goes through DashboardActivity's static fragmentManager rather than this
                // fragment's own manager, replacing whatever frameLayout holds;
                // addToBackStack(null) lets the back control here or system back return to this
                // screen.
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout,fragment,null).addToBackStack(null).commit();

            }
        });



        peopleAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("where","People you may know");

                ViewAllFragment fragment = new ViewAllFragment();
                fragment.setArguments(bundle);

                // Same transaction as the contacts link; only the "where" label differs.
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout,fragment,null).addToBackStack(null).commit();

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Pops the top entry of the host activity's back stack; when the stack is empty
                // the call has nothing to pop and the screen stays.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
