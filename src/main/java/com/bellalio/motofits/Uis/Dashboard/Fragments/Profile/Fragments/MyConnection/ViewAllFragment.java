/*
 * Shows a full-screen list of suggested contacts through MayKnowAdapter, titling both the toolbar
 * and the subtitle from the "where" argument the caller passes in. The twelve rows are identical
 * fixed entries built each time the view is created. Tapping back pops the host activity's
 * fragment back stack, returning to the screen that opened this one.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.MyConnection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.MayKnowAdapter;
import com.bellalio.motofits.Models.MayKnowModel;
import com.bellalio.motofits.R;

import java.util.ArrayList;
import java.util.List;

public class ViewAllFragment extends Fragment {

    LinearLayout back;
    TextView subTitle;
    TextView toolbarTitle;
    RecyclerView yourContactRecycle;
    List<MayKnowModel> mayKnowList;
    MayKnowAdapter adapter;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_all, container, false);

        subTitle = view.findViewById(R.id.subTitle);
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        yourContactRecycle = view.findViewById(R.id.yourContactRecycle);
        back = view.findViewById(R.id.back);


        // Callers pass the heading under the key "where"; with no arguments bundle at all, both
        // title views keep whatever text the layout gives them.
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            title = bundle.getString("where");
            // The same string goes to both the toolbar and the subtitle; a bundle without the
            // "where" key yields null, which leaves both views showing empty text.
            toolbarTitle.setText(title);
            subTitle.setText(title);

        }

        // The list is rebuilt on each onCreateView, so a view recreated after coming back from the
        // back stack still shows twelve rows, not twenty-four.
        mayKnowList = new ArrayList<>();
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));
        mayKnowList.add(new MayKnowModel("Aarav" , "Mumbai Maharashtra" ,"20 Connections", R.drawable.person3));


        // The adapter gets this list and the host activity as its context; the rows it shows come
        // only from the entries added above.
        adapter = new MayKnowAdapter(mayKnowList , getActivity());
        yourContactRecycle.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping removes the transaction that showed this fragment, so the previous
                // screen returns; with an empty back stack the call does nothing.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

}
