/*
 * Binds one quote item in a RecyclerView list. setDetails writes the poetry into the item's text
 * view, loads its background image with Picasso, and applies the given size, typeface, colour and
 * position, keeping these values in the holder's fields. Clicks on the whole item view are passed,
 * with the adapter position, to a ClickListener, which receives them only after setOnClickListener
 * has stored one.
 */
package com.android.poetryhub.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.R;
import com.squareup.picasso.Picasso;

public class ViewHolder3 extends RecyclerView.ViewHolder {
    View mView;
    String quotestr;
    String image;
    float distanceX;
    float distanceY;
    int textColour;
    int textSize;
    int fontStyle;


    public ViewHolder3(View itemView) {
        super(itemView);
        mView = itemView;


        //item click listener
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getAdapterPosition gives the item's position in the adapter at the moment of
                    // the click, not the position it had when bound.
                    mClickListener.onItemClick(v, getAdapterPosition());

                } catch (Exception e) {

                }
            }
        });
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public ViewHolder3 setDetails(Context ctx, String image, String poetry, String author, String caption_text, String category_text, int textSize, int textColour, float distanceX, float distanceY, int fontStyle, String pushid) {

        final TextView quoteText = itemView.findViewById(R.id.quote_text_profile_section);
        quoteText.setText(poetry);
        this.image = image;
        this.quotestr = poetry;
        //set image; an empty one loads as none, as Picasso refuses an empty path
        ImageView coverImage = itemView.findViewById(R.id.quote_bg_profile_section);
        Picasso.get().load("".equals(image) ? null : image).into(coverImage);
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.textColour = textColour;
        this.textSize = textSize;
        this.fontStyle = fontStyle;
        // Zero means no size was chosen, so a default of 14 is used; setTextSize reads the value
        // as scaled pixels.
        if (textSize == 0) {
            quoteText.setTextSize(14);

        } else {
            quoteText.setTextSize(textSize);
        }
        // Codes 0 to 4 pick default, bold, italic, sans serif or monospace; any other code leaves
        // the typeface unchanged, which may be one set for an earlier item this recycled holder
        // showed.
        if (fontStyle == 0) {
            quoteText.setTypeface(Typeface.DEFAULT);
        } else if (fontStyle == 1) {
            quoteText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else if (fontStyle == 2) {
            quoteText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

        } else if (fontStyle == 3) {
            quoteText.setTypeface(Typeface.SANS_SERIF);

        } else if (fontStyle == 4) {
            quoteText.setTypeface(Typeface.MONOSPACE);

        }
        // A colour of 0 counts as unset and shows as white.
        if (textColour == 0) {
            quoteText.setTextColor(Color.WHITE);

        } else {
            quoteText.setTextColor(textColour);

        }
        // The distances place the text view absolutely within its parent, in pixels.
        quoteText.setX(distanceX);
        quoteText.setY(distanceY);


        return null;
    }

    private ViewHolder3.ClickListener mClickListener;

    //interface to send callbacks

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Stores the listener the item click handler reads; a later call replaces the earlier one.
     */
    public void setOnClickListener(ViewHolder3.ClickListener clickListener) {
        mClickListener = clickListener;

    }
}
