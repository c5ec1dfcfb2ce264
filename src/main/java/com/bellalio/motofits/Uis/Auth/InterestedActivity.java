/*
 * Lets the user pick interests from a chip list supplied by the server, submits the picks, then
 * opens profile setup or the dashboard. onCreate reads the name and number extras and starts the
 * fetch. The fetch response builds the adapter, whose callback toggles entries in two parallel
 * lists, one of names and one of ids. The continue button submits only when at least one name is
 * selected, sending the stored user id with both lists. Each network call shows the shared loading
 * dialog first and cancels it on every response and failure branch.
 */
package com.bellalio.motofits.Uis.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.google.android.material.button.MaterialButton;
import com.bellalio.motofits.Adapters.ChipAdapter;
import com.bellalio.motofits.Models.ChipModel;
import com.bellalio.motofits.Models.PostInterestModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestedActivity extends AppCompatActivity {

    RecyclerView chipRecycler;
    ChipAdapter adapter;
    MaterialButton continueBtn;
    /**
     * Replaced wholesale by the server's interest list when the fetch succeeds, rather than
     * appended to.
     */
    List<ChipModel.Interest> list;
    /**
     * The name list and the id list are kept parallel: the chip callback mirrors every add or
     * remove on one in the other. As long as names and ids are unique, position i in each
     * describes the same interest.
     */
    List<String> selectedInterest;
    List<String> selectedInterestId;
    /**
     * number is only forwarded to profile setup, while name decides which screen follows a
     * successful submit.
     */
    String number;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interested);

        chipRecycler = findViewById(R.id.chipRecycler);
        continueBtn = findViewById(R.id.continueBtn);
        list = new ArrayList<>();
        selectedInterest = new ArrayList<>();
        selectedInterestId = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            number = intent.getStringExtra("number");
        }

        // The fetch result arrives asynchronously, so the button can be pressed before any chips
        // appear. The empty-selection check then blocks submission.
        callGetInterestApi();

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name list is checked, because the id list changes in step with it and
                // is empty whenever the name list is.
                if (selectedInterest.isEmpty()) {
                    Toast.makeText(InterestedActivity.this, "Please select at least one interest!", Toast.LENGTH_SHORT).show();
                } else {
                    callPostInterestApi();
                }
            }
        });

    }

    //==============================================================================================
    //Call Post Interest Api
    //==============================================================================================
    private void callPostInterestApi() {

        LoadingDialogue.showLoadingDialog(this);

        // The user id comes from stored preferences rather than the intent extras, so it reflects
        // whatever was saved earlier in sign-in.
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);

        Call<PostInterestModel> call = RetrofitClient.getInstance()
                .getApi()
                .postInterest(
                        sharedPrefManager.getUserId(),
                        selectedInterestId,
                        selectedInterest
                );

        call.enqueue(new Callback<PostInterestModel>() {
            @Override
            public void onResponse(Call<PostInterestModel> call, Response<PostInterestModel> response) {
                if (response.isSuccessful()) {
                    if(response.body().getStatus()){

                        // An empty name routes to profile setup with the number attached. Any
                        // other name goes straight to the dashboard.
                        if(name.equals("")){
                            Intent intent = new Intent(InterestedActivity.this, SetUpProfileActivity.class);
                            intent.putExtra("number",number);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(InterestedActivity.this, DashboardActivity.class);
                            startActivity(intent);
                        }

                        LoadingDialogue.cancelLoading();

                    } else {
                        // The HTTP call succeeded but the status flag is false, so the server's
                        // own message is shown.
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(InterestedActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For a non-2xx reply, response.message() is the HTTP reason phrase, for
                    // example "Not Found" for a 404.
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(InterestedActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostInterestModel> call, Throwable t) {
                // There is no response at all, for example a network or conversion error, so the
                // throwable's toString is shown as is.
                LoadingDialogue.cancelLoading();
                Toast.makeText(InterestedActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //==============================================================================================
    //Call Get Interest Api
    //==============================================================================================
    private void callGetInterestApi() {

        LoadingDialogue.showLoadingDialog(this);

        Call<ChipModel> call = RetrofitClient.getInstance()
                .getApi()
                .getAllInterest();

        call.enqueue(new Callback<ChipModel>() {
            @Override
            public void onResponse(Call<ChipModel> call, Response<ChipModel> response) {
                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        // The adapter below is built from this same list reference.
                        list = response.body().getInterest();

                        // Chips flow left to right and wrap, with at most three per row, so a
                        // fourth interest starts a second row.
                        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(InterestedActivity.this)
                                .setMaxViewsInRow(3)
                                .build();

                        // The callback toggles by membership. Tapping Racing (id 3) gives
                        // [Racing]/[3]. Tapping Touring (id 7) gives [Racing, Touring]/[3, 7].
                        // Tapping Racing again leaves [Touring]/[7].
                        adapter = new ChipAdapter(list, InterestedActivity.this, new ChipAdapter.SelectedInterest() {
                            @Override
                            public void myInterest(String interest, boolean add, String interestId) {
                                if (!selectedInterest.contains(interest)) {
                                    selectedInterest.add(interest);
                                    selectedInterestId.add(interestId);
                                } else {
                                    selectedInterest.remove(interest);
                                    selectedInterestId.remove(interestId);
                                }
                                Log.d("Interest List", selectedInterest.toString());
                                Log.d("Interest Id", selectedInterestId.toString());
                            }
                        });
                        // The adapter and layout manager are attached only after a successful
                        // fetch with a true status, so the list stays empty on every other branch.
                        chipRecycler.setAdapter(adapter);
                        chipRecycler.setLayoutManager(layoutManager);

                        LoadingDialogue.cancelLoading();
                    } else {
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(InterestedActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(InterestedActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChipModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                Toast.makeText(InterestedActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
