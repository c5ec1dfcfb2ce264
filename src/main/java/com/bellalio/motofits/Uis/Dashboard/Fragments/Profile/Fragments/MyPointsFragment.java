/*
 * Fetches the signed-in user's point credits once per created view and hands them to
 * PointHistoryAdapter on the RecyclerView, or shows the empty-state text when there is nothing to
 * list. The back row pops this fragment off the activity's back stack. The one request is covered
 * by the loading dialog, which every outcome dismisses.
 */
package com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalio.motofits.Adapters.PointHistoryAdapter;
import com.bellalio.motofits.Models.PointHistoyModel;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's point history, newest first.
 */
public class MyPointsFragment extends Fragment {

    LinearLayout back;
    TextView noPointsTv;
    RecyclerView pointRecycle;
    List<PointHistoyModel.PointHistory> list;
    PointHistoryAdapter adapter;
    SharedPrefManager sharedPrefManager;

    public MyPointsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_points, container, false);

        back = view.findViewById(R.id.back);
        noPointsTv = view.findViewById(R.id.noPointsTv);
        pointRecycle = view.findViewById(R.id.pointRecycle);

        sharedPrefManager = new SharedPrefManager(getActivity());

        // The request is asynchronous, so the view is returned and shown before the history
        // arrives; the adapter is attached later in the callback.
        callPointHistoryApi();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    private void callPointHistoryApi() {
        LoadingDialogue.showLoadingDialog(getActivity());
        RetrofitClient.getInstance().getApi().pointHistory(sharedPrefManager.getUserId()).enqueue(new Callback<PointHistoyModel>() {
            @Override
            public void onResponse(Call<PointHistoyModel> call, Response<PointHistoyModel> response) {
                if (response.isSuccessful()) {
                    // Dismissed before the status check so both a true and a false status end
                    // without the dialog.
                    LoadingDialogue.cancelLoading();
                    // A false status means no points were credited yet.
                    if (response.body().getStatus()) {
                        list = response.body().getPointHistory();
                        adapter = new PointHistoryAdapter(list, getActivity());
                        pointRecycle.setAdapter(adapter);
                        // A true status with an empty list still shows the empty text: zero
                        // credits gives VISIBLE.
                        noPointsTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        noPointsTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    LoadingDialogue.cancelLoading();
                    // isAdded guards the toast because the user may have left before the reply;
                    // HTTP errors only toast and do not touch the list or the empty text.
                    if (isAdded()) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PointHistoyModel> call, Throwable t) {
                LoadingDialogue.cancelLoading();
                // t.toString() gives the exception class and message, such as a timeout or refused
                // connection.
                if (isAdded()) Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
