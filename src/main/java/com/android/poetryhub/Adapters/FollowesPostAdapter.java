/*
 * Binds posts to rows: each row is a userspostslayout view wrapped in a ViewHolder2, and binding
 * copies every field of the FirebaseRetrivalModel at that position into the holder. The adapter
 * keeps the caller's list object itself, so whoever fills or changes that list must call a notify
 * method before the rows change.
 */
package com.android.poetryhub.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.R;
import com.android.poetryhub.viewholders.ViewHolder2;

import java.util.ArrayList;

/**
 * Shows the posts of the followed users, one userspostslayout row each.
 */
public class FollowesPostAdapter extends RecyclerView.Adapter<ViewHolder2> {

    /**
     * Used to inflate rows and handed to each holder on bind.
     */
    private Context context;
    private ArrayList<FirebaseRetrivalModel> list;

    public FollowesPostAdapter(Context context, ArrayList<FirebaseRetrivalModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.userspostslayout, parent, false);
        return new ViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 holder, int position) {
        FirebaseRetrivalModel model = list.get(position);
        // Arguments are positional and must follow ViewHolder2.setDetails exactly; several
        // neighbours share a type, such as author and authorid or textSize and textColour, so a
        // swap still compiles.
        holder.setDetails(context, model.getImage(), model.getPoetry(), model.getAuthor(), model.getAuthorid(),
                model.getCaption(), model.getCategory(), model.getTextSize(), model.getTextColour(), model.getDistanceX(),
                model.getDistanceY(), model.getFontStyle(), model.getPushid(), model.getDate());
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return list.size();
    }
}
