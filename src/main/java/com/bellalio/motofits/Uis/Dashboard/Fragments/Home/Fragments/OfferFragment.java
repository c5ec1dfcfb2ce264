/*
 * Shows a screen of categories and brands for either offers or coupons, chosen by the "type"
 * argument that HomeFragment passes in. The argument sets the toolbar title and is forwarded to
 * both adapters; with no arguments it stays an empty string. When a network is available it
 * fetches all categories and brands in one request, trims each list for display and binds them to
 * two RecyclerViews; when offline it opens NoInternetActivity. A fixed two-slide banner carousel
 * and a back button that pops the back stack are set up regardless of the request.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Home.Fragments;

import android.annotation.SuppressLint;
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

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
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

public class OfferFragment extends Fragment {

    ImageSlider imageSlider;
    List<SlideModel> list;
    RecyclerView categoryRecycle, brandRecycle;
    List<CategoryModel> categoryList;
    List<CategoryModel> brandList;
    HomeCategoryAdapter adapter, brandAdapter;
    LinearLayout back;
    /**
     * This defaults to an empty string so the adapters receive a non-null value when the fragment
     * is created without arguments.
     */
    String whereFrom = "";
    TextView toolbarTitle;
    HomeBrandAdapter bAdapter;
    List<CategoryBrandResponse.Category> cList;
    List<CategoryBrandResponse.Brand> bList;


    public OfferFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer, container, false);

        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        back = view.findViewById(R.id.back);
        imageSlider = view.findViewById(R.id.imageSlider);
        categoryRecycle = view.findViewById(R.id.categoryRecycle);
        brandRecycle = view.findViewById(R.id.brandRecycle);
        list = new ArrayList<>();
        categoryList = new ArrayList<>();
        brandList = new ArrayList<>();
        cList = new ArrayList<>();
        bList = new ArrayList<>();

        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            whereFrom = bundle.getString("type");
            // Any other type value leaves the toolbar title at its layout default.
            if (whereFrom.equals("offer")){
                toolbarTitle.setText("Offers");
            } else if (whereFrom.equals("coupon")){
                toolbarTitle.setText("Coupons");
            }
        }

        if (Utilities.isNetworkAvailable(getActivity())){


            callGetCategoryApi();

        } else {


            startActivity(new Intent(getActivity(), NoInternetActivity.class));

        }



        // Both slides use the same bundled banner image; the slider is filled locally and does not
        // wait for the server reply.
        list.add(new SlideModel(R.mipmap.banner, ScaleTypes.FIT));
        list.add(new SlideModel(R.mipmap.banner, ScaleTypes.FIT));
        imageSlider.setImageList(list);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry, which returns to the fragment that opened this
                // one with addToBackStack.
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

                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        cList = response.body().getCategories();
                        bList = response.body().getBrands();

                        // Caps the brand grid at seven cells: six real brands plus a "View All"
                        // entry. For 10 brands, add(6, ...) makes 11 items with the placeholder at
                        // index 6, and clearing subList(7, 11) drops the four originals pushed
                        // past it, leaving 7. Lists of six or fewer are shown unchanged with no
                        // placeholder.
                        if (bList.size() > 6) {

                            CategoryBrandResponse.Brand brand = new CategoryBrandResponse.Brand();
                            // The placeholder carries an empty id and image, so only its "View
                            // All" name sets it apart from real entries.
                            brand.setCategoryId("");
                            brand.setCompanyName("View All");
                            brand.setBannerImage("");

                            bList.add(6, brand);
                            bList.subList(7, bList.size()).clear();

                        }

                        // Categories get the same trim: six real entries followed by a "View All"
                        // cell whenever more than six came back.
                        if (cList.size() > 6) {

                            CategoryBrandResponse.Category category = new CategoryBrandResponse.Category();
                            category.setCategoryLogo("");
                            category.setCategoryName("View All");
                            category.setCategoryId("");

                            cList.add(6, category);
                            cList.subList(7, cList.size()).clear();

                        }

                        // Both adapters receive whereFrom alongside their list, carrying the offer
                        // or coupon choice past this screen.
                        adapter = new HomeCategoryAdapter(cList, getActivity(), whereFrom);
                        bAdapter = new HomeBrandAdapter(bList, getActivity(), whereFrom);
                        brandRecycle.setAdapter(bAdapter);
                        categoryRecycle.setAdapter(adapter);

                        // The loading dialog is closed only after both lists are bound; each of
                        // the other branches closes it too.
                        LoadingDialogue.cancelLoading();

                    } else {
                        LoadingDialogue.cancelLoading();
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
