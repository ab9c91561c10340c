package com.android.poetryhub.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.poetryhub.R;

/**
 * Holder for one post row (userspostslayout): the quote drawn as ViewHolder3 draws it, with the
 * author, caption, category and date beside it.
 */
public class ViewHolder2 extends ViewHolder3 {

    public ViewHolder2(View itemView) {
        super(itemView);
    }

    public ViewHolder2 setDetails(Context ctx, String image, String poetry, String author, String authorid, String caption_text, String category_text, int textSize, int textColour, float distanceX, float distanceY, int fontStyle, String pushid, String date) {
        setDetails(ctx, image, poetry, author, caption_text, category_text, textSize, textColour, distanceX, distanceY, fontStyle, pushid);
        ((TextView) itemView.findViewById(R.id.author_post)).setText(author);
        ((TextView) itemView.findViewById(R.id.caption_post)).setText(caption_text);
        ((TextView) itemView.findViewById(R.id.category_post)).setText(category_text);
        ((TextView) itemView.findViewById(R.id.date_post)).setText(date);
        return this;
    }
}
