/*
 * Shows the user's own posts in a RecyclerView, one row per list entry, and lets each post be
 * deleted or edited from a popup menu. onBindViewHolder fills a row and hides the text or image
 * views when their strings are empty. The menu's delete item asks for confirmation and then calls
 * callDeletePostApi. Its edit item opens AddPostFragment with the post's fields through
 * DashboardActivity's static fragmentManager. The delete request runs asynchronously, and on a
 * true status it removes the entry from the same list object the caller passed in. It then
 * notifies the adapter, and each branch of both callbacks cancels the loading dialog that was
 * shown before the request.
 */
package com.bellalio.motofits.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.Models.MyPostResponse;
import com.bellalio.motofits.R;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Uis.Dashboard.Activity.DashboardActivity;
import com.bellalio.motofits.Uis.Dashboard.Fragments.Profile.Fragments.AddPostFragment;
import com.bellalio.motofits.Utils.AppConstant;
import com.bellalio.motofits.Utils.LoadingDialogue;
import com.bellalio.motofits.Utils.SharedPrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostAdapter extends RecyclerView.Adapter<MyPostAdapter.viewHolder> {

    /**
     * Held by reference, not copied, so a successful delete also removes the entry from the
     * caller's list.
     */
    List<MyPostResponse.LatestUpdate> list;
    /**
     * Used for inflation, Glide, popup menus, dialogs, toasts and SharedPrefManager, so it must be
     * able to show dialogs.
     */
    Context context;

    public MyPostAdapter(List<MyPostResponse.LatestUpdate> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.my_post_single, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        MyPostResponse.LatestUpdate latestUpdate = list.get(position);
        // Server values are relative names, so AppConstant.IMAGE_PATH is prefixed; an empty name
        // skips the load.
        if (!latestUpdate.getUserProfile().equals("")) {
            Glide.with(context).load(AppConstant.IMAGE_PATH + latestUpdate.getUserProfile()).into(holder.profileIv);
        }

        // Raw created date and time strings are reformatted for display by the AppConstant
        // helpers.
        holder.dateTv.setText(AppConstant.parseDateToddMMyyyy(latestUpdate.getCreatedDate()));
        holder.timeTv.setText(AppConstant.formatTime(latestUpdate.getCreatedTime()));
        holder.profileNameTv.setText(latestUpdate.getUserName());

        // Rows are recycled, so both branches set visibility explicitly; an empty description
        // collapses the view and leaves no blank gap.
        if (latestUpdate.getDescription().equals("")) {
            holder.textTv.setVisibility(View.GONE);
        } else {
            holder.textTv.setVisibility(View.VISIBLE);
            holder.textTv.setText(latestUpdate.getDescription());
        }
        // The image and the card around it are hidden or shown together, so an empty card never
        // shows.
        if (latestUpdate.getImage().equals("")) {
            holder.image.setVisibility(View.GONE);
            holder.imageCard.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.imageCard.setVisibility(View.VISIBLE);
            // thumbnail(0.1f) first shows the image at a tenth of its size while the full image
            // loads.
            Glide.with(context).load(AppConstant.IMAGE_PATH + latestUpdate.getImage()).thumbnail(0.1f).into(holder.image);
        }

        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // post's actions.
        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.my_post_pop_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true for any item marks the click as handled, whichever branch
                        // ran.
                        switch (item.getItemId()) {
                            case R.id.deletePost:
                                // The request is sent only from the Yes button; No just dismisses
                                // the dialog and leaves the list unchanged.
                                AlertDialog deleteDialog = new AlertDialog.Builder(context)
                                        .setMessage("Are you sure want to delete?")
                                        .setTitle("Delete")
                                        .setIcon(R.drawable.ic_baseline_delete_forever_24)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The entry object is passed rather than the index,
                                                // and callDeletePostApi finds its current index
                                                // again with indexOf.
                                                callDeletePostApi(list.get(position));
                                            }
                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                break;
                            case R.id.updatePost:
                                // The edit screen gets the post's description, image name and id,
                                // plus fromUpdate set to true.
                                Bundle bundle = new Bundle();
                                bundle.putString("description", list.get(position).getDescription());
                                bundle.putString("url", list.get(position).getImage());
                                bundle.putString("latestUpdateId", list.get(position).getLatestUpdateId());
                                bundle.putBoolean("fromUpdate", true);
                                AddPostFragment addPostFragment = new AddPostFragment();
                                addPostFragment.setArguments(bundle);
                                // Replaces the frameLayout content; addToBackStack lets Back
                                // return to this list.
                                DashboardActivity.fragmentManager.beginTransaction()
                                        .replace(R.id.frameLayout, addPostFragment, null).addToBackStack(null)
                                        .commit();

                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Sends the stored user id and the post id. The callbacks run later, after the dialog that
     * called this has closed.
     */
    private void callDeletePostApi(MyPostResponse.LatestUpdate latestUpdate) {
        LoadingDialogue.showLoadingDialog(context);
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        RetrofitClient.getInstance().getApi().deletePost(sharedPrefManager.getUserId(), latestUpdate.getLatestUpdateId()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // Two checks: HTTP success first, then the status flag in the body, and each
                // failure shows its own message.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The index is looked up again at response time. Example: deleting the
                        // entry at index 2 of 5 removes it, notifies removal at 2, and rebinds the
                        // rows from 2 onward, so their click listeners capture their new
                        // positions.
                        int indexPosition = list.indexOf(latestUpdate);
                        list.remove(indexPosition);
                        notifyItemRemoved(indexPosition);
                        notifyItemRangeChanged(indexPosition, list.size());
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(context, "Post Delete Successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        // The server reported failure: its message is shown and the list is left
                        // as it was.
                        LoadingDialogue.cancelLoading();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // HTTP error: response.message() gives the status line's reason text.
                    LoadingDialogue.cancelLoading();
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // Network or parsing failure: the throwable's text is shown as the toast.
                LoadingDialogue.cancelLoading();
                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it drops by one after each successful delete.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not have to search the
     * layout again.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView profileNameTv, dateTv, timeTv, textTv;
        CircleImageView profileIv;
        ImageView image, moreIv;
        MaterialCardView imageCard;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            profileNameTv = itemView.findViewById(R.id.profileNameTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            textTv = itemView.findViewById(R.id.textTv);
            profileIv = itemView.findViewById(R.id.profileIv);
            image = itemView.findViewById(R.id.image);
            imageCard = itemView.findViewById(R.id.imageCard);
            moreIv = itemView.findViewById(R.id.moreIv);

        }
    }
}
