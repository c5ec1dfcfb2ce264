/*
 * Builds the dashboard home screen. It shows the stored user name and, when a network is
 * available, loads home data for the stored user id. From that reply it fills a latest-updates
 * list, a card with number and points, and two promo boxes. When offline it launches
 * NoInternetActivity instead of calling the server. Taps on the add button, the offer box and the
 * coupon box each swap a new fragment into the dashboard's frameLayout container through
 * DashboardActivity's shared fragment manager, and push onto the back stack so back returns here.
 * The offer and coupon boxes open the same OfferFragment, told apart only by a "type" argument.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.LatestUpdateAdapter;
import com.bellalio.motofits.Models.HomeScreenResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.AddPostFragment;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;
import com.bellalio.motofits.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    RelativeLayout couponBox;
    RelativeLayout offerBox;
    RecyclerView postRecycle;
    /**
     * The server's latest-update list replaces this on success; the empty list created in
     * onCreateView only stands until then.
     */
    List<HomeScreenResponse.LatestUpdate> list;
    ImageView notif;
    SharedPrefManager sharedPrefManager;
    TextView userNameTopTv, cardNameTv, couponPrice, offerPriceTv,noUpdateTv, offerDescriptionTv, couponDescriptionTv, cardTv1, cardTv2, cardTv3, cardTv4, pointsTv;
    LinearLayout add;
    LatestUpdateAdapter adapter;

    public HomeFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        list = new ArrayList<>();
        sharedPrefManager = new SharedPrefManager(getActivity());

        notif = view.findViewById(R.id.notif);
        couponBox = view.findViewById(R.id.couponBox);
        offerBox = view.findViewById(R.id.offerBox);
        postRecycle = view.findViewById(R.id.postRecycle);
        userNameTopTv = view.findViewById(R.id.userNameTopTv);
        cardNameTv = view.findViewById(R.id.cardNameTv);
        cardTv1 = view.findViewById(R.id.cardTv1);
        cardTv2 = view.findViewById(R.id.cardTv2);
        cardTv3 = view.findViewById(R.id.cardTv3);
        cardTv4 = view.findViewById(R.id.cardTv4);
        pointsTv = view.findViewById(R.id.pointsTv);
        offerDescriptionTv = view.findViewById(R.id.offerDescriptionTv);
        offerPriceTv = view.findViewById(R.id.offerPriceTv);
        couponDescriptionTv = view.findViewById(R.id.couponDescriptionTv);
        couponPrice = view.findViewById(R.id.couponPrice);
        noUpdateTv = view.findViewById(R.id.noUpdateTv);
        add = view.findViewById(R.id.add);

        // Both name fields read the locally saved name, so they are filled before the network call
        // and whether or not it succeeds.
        userNameTopTv.setText(sharedPrefManager.getName());
        cardNameTv.setText(sharedPrefManager.getName());


        // When offline, the view is still returned with only the name fields filled; the card,
        // promo and list areas keep their layout defaults.
        if (Utilities.isNetworkAvailable(getActivity())){

            callHomeDataApi();

        } else {

            startActivity(new Intent(getActivity(), NoInternetActivity.class));

        }


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because this uses replace with addToBackStack, this fragment's view is destroyed
                // and rebuilt when the user comes back, which runs onCreateView and a fresh
                // home-data request again.
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout, new AddPostFragment(), null)
                        .addToBackStack(null).commit();
            }
        });


        offerBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OfferFragment offerFragment = new OfferFragment();
                Bundle bundle = new Bundle();
                // OfferFragment reads "type" to pick its toolbar title ("Offers" or "Coupons") and
                // hands it on to its adapters.
                bundle.putString("type", "offer");
                offerFragment.setArguments(bundle);
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout, offerFragment, null)
                        .addToBackStack(null).commit();
            }
        });

        couponBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OfferFragment offerFragment = new OfferFragment();
                Bundle bundle = new Bundle();
                // This opens the same target as the offer box; only this "coupon" value differs.
                bundle.putString("type", "coupon");
                offerFragment.setArguments(bundle);
                DashboardActivity.fragmentManager.beginTransaction().replace(R.id.frameLayout, offerFragment, null)
                        .addToBackStack(null).commit();
            }
        });

        return view;
    }

    private void callHomeDataApi() {

        // The dialog shown here is dismissed in every branch of the callback below: success,
        // server status false, HTTP error and transport failure.
        LoadingDialogue.showLoadingDialog(getActivity());

        // The request is keyed by the user id saved in SharedPrefManager. Retrofit's enqueue runs
        // it off the main thread and delivers the callbacks back on it, which is why views are
        // updated directly inside them.
        Call<HomeScreenResponse> call = RetrofitClient.getInstance().getApi().homeData(sharedPrefManager.getUserId());

        call.enqueue(new Callback<HomeScreenResponse>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<HomeScreenResponse> call, Response<HomeScreenResponse> response) {

                // isSuccessful covers only HTTP 2xx replies; a 2xx reply can still carry status
                // false, which is handled below with the server's own message.
                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                            list = response.body().getLatestUpdates();
                            adapter = new LatestUpdateAdapter(list, getActivity());
                            postRecycle.setAdapter(adapter);

                            // The empty check reads the adapter's item count, so an empty
                            // latest-updates array swaps the list for the noUpdateTv placeholder.
                            if (postRecycle.getAdapter().getItemCount() == 0){

                                noUpdateTv.setVisibility(View.VISIBLE);
                                postRecycle.setVisibility(View.GONE);

                            } else {

                                noUpdateTv.setVisibility(View.GONE);
                                postRecycle.setVisibility(View.VISIBLE);

                            }

                        // card number is split into four space-separated groups
                        cardTv1.setText(response.body().getProfile().getCardNumber().substring(0,4));
                        // The fixed offsets expect the 19-character layout. For "1234 5678 9012
                        // 3456", substring(0,4) gives "1234", (5,9) gives "5678", (10,14) gives
                        // "9012" and (15) gives "3456", skipping the spaces at 4, 9 and 14.
                        cardTv2.setText(response.body().getProfile().getCardNumber().substring(5,9));
                        cardTv3.setText(response.body().getProfile().getCardNumber().substring(10,14));
                        cardTv4.setText(response.body().getProfile().getCardNumber().substring(15));
                        pointsTv.setText(response.body().getProfile().getPoints());

                        // Card entries are read by position: index 0 fills the offer box and index
                        // 1 the coupon box, so the reply needs at least two entries in that order.
                        offerDescriptionTv.setText(response.body().getCard().get(0).getCardDescription());
                        offerPriceTv.setText(response.body().getCard().get(0).getCardOffer());
                        couponDescriptionTv.setText(response.body().getCard().get(1).getCardDescription());
                        couponPrice.setText(response.body().getCard().get(1).getCardOffer());

                        LoadingDialogue.cancelLoading();

                    } else {
                        LoadingDialogue.cancelLoading();
                        // isAdded guards the Toast because the reply can arrive after the user has
                        // left this fragment, when the activity may no longer be attached.
                        if (isAdded()) Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    LoadingDialogue.cancelLoading();
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<HomeScreenResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                // t.toString() shows the exception class and message, for example a timeout or
                // unknown-host error.
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
