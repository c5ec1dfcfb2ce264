/*
 * Shows either every category or every brand in one RecyclerView, selected by the "categoryBrand"
 * argument. onCreateView reads the arguments, sets the toolbar title, and calls callGetCategoryApi
 * when the network is up. That call fetches both lists in one request and gives only the selected
 * one, with offerCoupon, to a new adapter. The loading dialog shown before the request is
 * cancelled in every callback branch.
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

import com.bellalio.motofits.Adapters.HomeBrandAdapter;
import com.bellalio.motofits.Adapters.HomeCategoryAdapter;
import com.bellalio.motofits.Models.CategoryBrandResponse;
import com.bellalio.motofits.Models.CategoryModel;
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

public class AllCategoryFragment extends Fragment {
    RecyclerView brandRecycle;
    LinearLayout back;
    List<CategoryModel> brandList;
    HomeCategoryAdapter categoryAdapter;
    HomeBrandAdapter brandAdapter;
    TextView toolbarTitle;

    /**
     * Without arguments it stays "", which is not "category", so the brand list and the "All
     * Brands" title are used.
     */
    String categoryBrand = "";
    List<CategoryBrandResponse.Category> cList;
    List<CategoryBrandResponse.Brand> bList;
    /**
     * Not read here; it is handed unchanged to whichever adapter gets built.
     */
    String offerCoupon ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_category, container, false);

        brandRecycle = view.findViewById(R.id.brandRecycle);
        back = view.findViewById(R.id.back);
        toolbarTitle = view.findViewById(R.id.toolbarTitle);


        brandList = new ArrayList<>();
        cList = new ArrayList<>();
        bList = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryBrand = bundle.getString("categoryBrand");
            offerCoupon = bundle.getString("offerCoupon");
        }

        // Only the exact value "category" picks categories; any other value shows brands.
        if(categoryBrand.equals("category")){
            toolbarTitle.setText("All Categories");
        }else {
            toolbarTitle.setText("All Brands");
        }



        // Without a network the request is never sent and NoInternetActivity opens on top, leaving
        // the list without an adapter.
        if (Utilities.isNetworkAvailable(getActivity())) {
            callGetCategoryApi();
        } else {
            startActivity(new Intent(getActivity(), NoInternetActivity.class));
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops one entry from the host activity's fragment back stack, returning to the
                // screen that opened this list.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    private void callGetCategoryApi() {
        LoadingDialogue.showLoadingDialog(getActivity());
        Call<CategoryBrandResponse> call = RetrofitClient.getInstance().getApi().getCategoryBrands();
        call.enqueue(new Callback<CategoryBrandResponse>() {
            @Override
            public void onResponse(Call<CategoryBrandResponse> call, Response<CategoryBrandResponse> response) {
                // The list fills only when the HTTP call succeeds and the body's status is true. A
                // false status shows the server's message, and an HTTP error shows the response's
                // reason phrase.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if(categoryBrand.equals("category")){
                            // Each response builds a new adapter from the body's list rather than
                            // adding to the empty list made in onCreateView.
                            cList = response.body().getCategories();
                            categoryAdapter = new HomeCategoryAdapter(cList, getActivity(), offerCoupon);
                            brandRecycle.setAdapter(categoryAdapter);
                        }else{
                            bList = response.body().getBrands();
                            brandAdapter = new HomeBrandAdapter(bList, getActivity(), offerCoupon);
                            brandRecycle.setAdapter(brandAdapter);
                        }
                        LoadingDialogue.cancelLoading();

                    } else {
                        LoadingDialogue.cancelLoading();
                        // isAdded keeps the toast from running after the fragment has left its
                        // activity, since the reply can arrive later.
                        if (isAdded()) Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryBrandResponse> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
