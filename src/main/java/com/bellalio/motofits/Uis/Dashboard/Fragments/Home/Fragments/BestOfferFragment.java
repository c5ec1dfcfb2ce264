/*
 * Lists the brands of one category. The "id" argument chooses the category, "name" becomes the
 * toolbar title and offerCoupon goes to the adapter. onCreateView reads the arguments and, when
 * the network is up, calls callGetItemsApi. That call fetches the category's brands and shows the
 * list, or shows the no-data text when the server's status is false.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.BestOfferAdapter;
import com.bellalio.motofits.Models.BestOfferModel;
import com.bellalio.motofits.Models.GetAllCategoryResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Extra.NoInternetActivity;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BestOfferFragment extends Fragment {
    RecyclerView recycle;
    TextView toolbarTitle;
    /**
     * Title shown in the toolbar; it is set only when arguments are present.
     */
    String name = "";
    /**
     * Category id sent with the request; without arguments it stays null.
     */
    String id;
    LinearLayout back;
    BestOfferAdapter adapter;
    TextView noDataTv;
    List<GetAllCategoryResponse.CategoryBrand> brandList;
    List<BestOfferModel> list;
    String offerCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_offer, container, false);
        recycle = view.findViewById(R.id.recycle);
        back = view.findViewById(R.id.back);
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        noDataTv = view.findViewById(R.id.noDataTv);
        brandList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            // Read before callGetItemsApi runs below, so the request carries this id.
            id = bundle.getString("id");
            offerCoupon = bundle.getString("offerCoupon");
            toolbarTitle.setText(name);
        }

        if (Utilities.isNetworkAvailable(getActivity())) {
            callGetItemsApi();
        } else {
            // Without a network no request is made and NoInternetActivity opens on top; neither
            // the list nor the no-data text is switched on here.
            startActivity(new Intent(getActivity(), NoInternetActivity.class));
        }
        list = new ArrayList<>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    private void callGetItemsApi() {
        LoadingDialogue.showLoadingDialog(getActivity());
        Call<GetAllCategoryResponse> call = RetrofitClient.getInstance().getApi().getAllCategory(id);
        call.enqueue(new Callback<GetAllCategoryResponse>() {
            @Override
            public void onResponse(Call<GetAllCategoryResponse> call, Response<GetAllCategoryResponse> response) {
                if (response.isSuccessful()) {
                    // Status true swaps in a new adapter and shows the list. False is treated as
                    // an empty result, not an error, so noDataTv appears without any toast.
                    if (response.body().getStatus()) {
                        brandList = response.body().getCategoryBrands();
                        adapter = new BestOfferAdapter(brandList, getActivity(), offerCoupon);
                        recycle.setAdapter(adapter);
                        noDataTv.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                        LoadingDialogue.cancelLoading();

                    } else {
                        // Showing the text and hiding the list keeps exactly one of the two
                        // visible.
                        noDataTv.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                        LoadingDialogue.cancelLoading();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    // An HTTP error leaves both views as they were and shows the reason phrase
                    // only while the fragment is still added.
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetAllCategoryResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                // A network failure shows the exception text, again guarded by isAdded because the
                // reply is asynchronous.
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
