/*
 * Lists the coupons or the offers for one category, selected by arguments. categoryId and redId
 * key the request, name, image and count fill the header, and offerCoupon picks which of two
 * endpoints to call. The header is filled straight from the arguments before any request, with the
 * image URL built by prefixing AppConstant.IMAGE_PATH. When a network is available, callApi
 * fetches coupons into couponRecycle or callOfferApi fetches offers into offerRecycle, and the
 * other list is hidden. Both paths share the same visibility rules, where a status-false reply
 * shows the noDataTv message instead of the data area, and both pass the header values on to their
 * adapter.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalio.motofits.Adapters.SeeAllCouponAdapter;
import com.bellalio.motofits.Adapters.SeeAllOfferAdapter;
import com.bellalio.motofits.Models.GetAllCouponsAndBrand;
import com.bellalio.motofits.Models.GetOfferCategoryBrand;
import com.bellalio.motofits.Models.SeeAllCouponsModels;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Utils.AppConstant;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllCouponFragment extends Fragment {

    FrameLayout frameLayout;
    LinearLayout dataTv;
    TextView noDataTv, toolbarTitle, couponsOfferTv;
    RecyclerView couponRecycle, offerRecycle;
    SeeAllCouponAdapter couponAdapter;
    SeeAllOfferAdapter offerAdapter;
    List<GetAllCouponsAndBrand.Coupon> list;
    List<SeeAllCouponsModels> couponsList;
    List<GetOfferCategoryBrand.Offer> offerList;
    /**
     * These are filled from the arguments bundle and read later by the request methods and
     * adapters; they stay null if no bundle was supplied.
     */
    String categoryId, redId, count, imagePath, name, offerCoupon;
    ImageView image;
    LinearLayout back;

    public SeeAllCouponFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sell_all_coupon, container, false);

        frameLayout = view.findViewById(R.id.frameLayout);
        couponRecycle = view.findViewById(R.id.couponRecycle);
        dataTv = view.findViewById(R.id.dataTv);
        noDataTv = view.findViewById(R.id.noDataTv);
        image = view.findViewById(R.id.image);
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        couponsOfferTv = view.findViewById(R.id.couponsOfferTv);
        offerRecycle = view.findViewById(R.id.offerRecycle);
        back = view.findViewById(R.id.back);

        final Bundle bundle = getArguments();

        if (bundle != null) {

            categoryId = bundle.getString("categoryId");
            redId = bundle.getString("redId");
            count = bundle.getString("count");
            imagePath = bundle.getString("image");
            name = bundle.getString("name");
            offerCoupon = bundle.getString("offerCoupon");

            toolbarTitle.setText(name);
            // Glide is bound to the activity here, so the load follows the activity's lifecycle
            // rather than this fragment's.
            Glide.with(getActivity()).load(AppConstant.IMAGE_PATH + imagePath).into(image);
            // count is a string inserted as it is, so a count of "12" reads "12 Coupons & Offers
            // Today".
            couponsOfferTv.setText(count + " Coupons & Offers Today");
        }

        // The lists are created before either request starts, so the fields hold empty lists until
        // a reply replaces them.
        offerList = new ArrayList<>();
        couponsList = new ArrayList<>();
        list = new ArrayList<>();

                if (Utilities.isNetworkAvailable(getActivity())){

                    // Only the exact value "coupon" selects the coupon request; every other value,
                    // "offer" included, goes to the offer request.
                    if (offerCoupon.equals("coupon")) {

                        callApi();

                    } else {

                        callOfferApi();

                    }


                } else {

                    startActivity(new Intent(getActivity(), NoInternetActivity.class));

                }



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    private void callOfferApi() {

        LoadingDialogue.showLoadingDialog(getActivity());

        // The same categoryId and redId pair keys both endpoints; only the endpoint and the
        // response type differ from callApi.
        Call<GetOfferCategoryBrand> call = RetrofitClient.getInstance().getApi().getOffers(categoryId, redId);

        call.enqueue(new Callback<GetOfferCategoryBrand>() {
            @Override
            public void onResponse(Call<GetOfferCategoryBrand> call, Response<GetOfferCategoryBrand> response) {

                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        offerList = response.body().getOffers();

                        // dataTv is the container for both lists, so it is made visible here and
                        // couponRecycle is hidden to keep only the offer list on screen.
                        dataTv.setVisibility(View.VISIBLE);
                        couponRecycle.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.GONE);
                        offerRecycle.setVisibility(View.VISIBLE);

                        // The adapter receives the same header values and offerCoupon flag that
                        // were read from the arguments.
                        offerAdapter = new SeeAllOfferAdapter(offerList, getActivity(), name, count, imagePath, offerCoupon);
                        offerRecycle.setAdapter(offerAdapter);

                        LoadingDialogue.cancelLoading();

                    } else {

                        // A status-false reply is treated as an empty result: the data area is
                        // hidden and the no-data message is shown. No Toast appears, unlike the
                        // HTTP-error and failure branches.
                        dataTv.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);

                        LoadingDialogue.cancelLoading();

                    }

                } else {
                    LoadingDialogue.cancelLoading();
                    // HTTP errors and transport failures do not change the visibility of the data
                    // and no-data views; they only close the dialog and show a Toast.
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetOfferCategoryBrand> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void callApi() {

        LoadingDialogue.showLoadingDialog(getActivity());

        Call<GetAllCouponsAndBrand> call = RetrofitClient.getInstance().getApi().getCoupons(categoryId, redId);

        call.enqueue(new Callback<GetAllCouponsAndBrand>() {
            @Override
            public void onResponse(Call<GetAllCouponsAndBrand> call, Response<GetAllCouponsAndBrand> response) {

                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        list = response.body().getCoupons();

                        dataTv.setVisibility(View.VISIBLE);
                        // This mirrors the offer branch: the coupon list is shown and offerRecycle
                        // is hidden inside the shared dataTv container.
                        couponRecycle.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.GONE);
                        offerRecycle.setVisibility(View.GONE);

                        couponAdapter = new SeeAllCouponAdapter(list, getActivity(), name, count, imagePath, offerCoupon);
                        couponRecycle.setAdapter(couponAdapter);

                        LoadingDialogue.cancelLoading();

                    } else {

                        // Same empty-result handling as the offer request.
                        dataTv.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);

                        LoadingDialogue.cancelLoading();

                    }

                } else {
                    LoadingDialogue.cancelLoading();
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetAllCouponsAndBrand> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
