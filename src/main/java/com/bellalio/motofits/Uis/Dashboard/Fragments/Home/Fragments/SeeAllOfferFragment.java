/*
 * Shows an offers layout with a toolbar, image, list and no-data view, binding those views and
 * wiring the back button; it loads no data and attaches no adapter, so the list stays empty.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.R;

public class SeeAllOfferFragment extends Fragment {

    LinearLayout back;
    TextView toolbarTitle, noDataTv, couponsOfferTv;
    ImageView image;
    RecyclerView offerRecycle;

    public SeeAllOfferFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_see_all_offer, container, false);

        back = view.findViewById(R.id.back);
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        image = view.findViewById(R.id.image);
        offerRecycle = view.findViewById(R.id.offerRecycle);
        noDataTv = view.findViewById(R.id.noDataTv);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry, which returns to whichever fragment pushed this
                // one with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }
}
