/*
 * Shows a user's saved quote posts as RecyclerView cells, each a background image with the quote
 * text drawn in its stored colour, style, size and position, scaled down to fit the cell. Holding
 * a cell opens a dialog that draws the same quote at full scale, and releasing it closes the
 * dialog.
 */
package com.android.poetryhub.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostAdapterForProfile extends RecyclerView.Adapter<PostAdapterForProfile.ViewHolder> {

    /**
     * The adapter keeps the caller's list as given rather than a copy, so the owner's changes
     * reach the adapter.
     */
    ArrayList<FirebaseRetrivalModel> model;
    Context context;
    /**
     * The dialog and its layout are built from this Activity, because AlertDialog.Builder needs an
     * Activity context to show a window.
     */
    Activity activity;


    public PostAdapterForProfile(ArrayList<FirebaseRetrivalModel> model, Context context, Activity activity) {
        this.model= model;
        this.context=context;
        this.activity=activity;
    }

    @NonNull
    @Override
    public PostAdapterForProfile.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_posts_profile_section, parent, false);
        return new PostAdapterForProfile.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostAdapterForProfile.ViewHolder holder, int position) {
        // A null or empty image skips loading, clears the reused cell's image and shows a toast.
        if (model.get(position).getImage()==null || model.get(position).getImage().equals("")){
            holder.quote_bg.setImageDrawable(null);
            Toast.makeText(context,"No image",Toast.LENGTH_SHORT).show();
        }
        else {
             Picasso.get().load(model.get(position).getImage()).into(holder.quote_bg);
        }
        holder.quote_text.setText(model.get(position).getPoetry());
        // Colour 0 counts as unset and is shown as white; other values go to setTextColor as ARGB
        // ints.
        if (model.get(position).getTextColour()==0){
            holder.quote_text.setTextColor(Color.WHITE);
        }
        else {
            holder.quote_text.setTextColor(model.get(position).getTextColour());
        }

        // change font style
        if (model.get(position).getFontStyle()==0){
            // Codes 0 to 4 select default, bold, italic, sans-serif and monospace; other codes
            // fall back to the default.
            holder.quote_text.setTypeface(Typeface.DEFAULT);
        } else if (model.get(position).getFontStyle()==1) {
            holder.quote_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (model.get(position).getFontStyle()==2) {
            holder.quote_text.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else if (model.get(position).getFontStyle()==3) {
            holder.quote_text.setTypeface(Typeface.SANS_SERIF);
        } else if (model.get(position).getFontStyle()==4) {
            holder.quote_text.setTypeface(Typeface.MONOSPACE);
        }
        else {
            holder.quote_text.setTypeface(Typeface.DEFAULT);
        }

        // Offsets are scaled by a third for the cell, while the popup below uses them unscaled, so
        // a stored Y of 300 puts the text 100 pixels down in the cell and 300 in the popup.
        holder.quote_text.setX(model.get(position).getDistanceX()/3f);
        holder.quote_text.setY(model.get(position).getDistanceY()/3f);

        // 0 means unset and becomes 5 sp; otherwise the stored size is divided by 3, so 42 shows
        // as 14 sp here and at the full 42 sp in the popup.
        if (model.get(position).getTextSize()==0){
            holder.quote_text.setTextSize(5);
        }
        else {
            holder.quote_text.setTextSize(model.get(position).getTextSize()/3);
        }
        // Every bind builds a fresh dialog and popup layout, and the touch listener below captures
        // them, so each bound cell has its own popup.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View v1 = LayoutInflater.from(activity).inflate(R.layout.layout_popup_dialog, null);
        builder.setView(v1);
        AlertDialog alertDialog = builder.create();

        alertDialog.setCanceledOnTouchOutside(true);

        // Returning true for every event consumes the whole gesture, so the cell itself receives
        // no click or long-click.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer index bits from the action before it is compared.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // The popup's views are filled on each press rather than at bind time, so they
                    // show whatever entry sits at this position when the cell is touched.
                    case MotionEvent.ACTION_DOWN:
                        //show pop up
                        ImageView quoteImage=v1.findViewById(R.id.popup_quote_image);
                        // An empty image loads as none, as Picasso refuses an empty path.
                        Picasso.get().load("".equals(model.get(position).getImage()) ? null : model.get(position).getImage()).into(quoteImage);
                        TextView quoteText=v1.findViewById(R.id.popup_quote_text);
                        quoteText.setText(model.get(position).getPoetry());
                        // The popup uses the stored size unscaled, with 14 sp for an unset size of
                        // 0.
                        if (model.get(position).getTextSize()==0){
                            quoteText.setTextSize(14f);
                        }
                        else {
                            quoteText.setTextSize(model.get(position).getTextSize());
                        }
                        //change font style
                        if (model.get(position).getFontStyle()==0){
                            // Unlike the cell, the popup has no fallback, so codes outside 0 to 4
                            // leave the popup text's typeface as it was.
                            quoteText.setTypeface(Typeface.DEFAULT);
                        }
                        else if (model.get(position).getFontStyle()==1){
                            quoteText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                        else if (model.get(position).getFontStyle()==2){
                            quoteText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        }
                        else if (model.get(position).getFontStyle()==3){
                            quoteText.setTypeface(Typeface.SANS_SERIF);
                        }
                        else if (model.get(position).getFontStyle()==4){
                            quoteText.setTypeface(Typeface.MONOSPACE);
                        }
                        //change font colour
                        if (model.get(position).getTextColour()==0){
                            quoteText.setTextColor(Color.WHITE);
                        }
                        else {
                            quoteText.setTextColor(model.get(position).getTextColour());
                        }
                        quoteText.setX(model.get(position).getDistanceX());
                        quoteText.setY(model.get(position).getDistanceY());


                        alertDialog.show();
                        break;
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                        break;
                    // Move events are consumed without action, so the popup stays open while the
                    // finger slides within the cell.
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting the finger, or a scroll taking the touch, dismisses the popup, so
                        // it shows only while the cell is held.
                        alertDialog.dismiss();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView quote_bg;
        TextView quote_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            quote_bg=itemView.findViewById(R.id.quote_bg_profile_section);
            quote_text=itemView.findViewById(R.id.quote_text_profile_section);
        }
    }
}
