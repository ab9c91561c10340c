/*
 * Binds a list of poems to RecyclerView rows, each showing the title, text and author over one of
 * two background drawables chosen at random, with a share button that opens a system chooser for
 * the poem's text. The adapter keeps a reference to the list it is given rather than a copy, so
 * the owner's later changes show once it notifies the adapter.
 */
package com.android.poetryhub.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.MasterClass;
import com.android.poetryhub.Models.PoetryPojo;
import com.android.poetryhub.R;

import java.util.List;
import java.util.Random;

public class ApiAdapter extends RecyclerView.Adapter<ApiAdapter.ViewHolder> {

    private Context context;
    private List<PoetryPojo> list;

     public ApiAdapter(Context context, List<PoetryPojo> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Every adapter instance shares this field, and each bind overwrites it; it only carries the
     * random index from the pick to the image lookup below.
     */
    static int idx=0;
    @NonNull
    @Override
    public ApiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.poetryitem_rowview,parent,false);
         return new ApiAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ApiAdapter.ViewHolder holder, int position) {
        final PoetryPojo poetryPojo = list.get(position);

         holder.titletext.setText(poetryPojo.getTitle());
        holder.poetrytext.setText(String.valueOf(poetryPojo.getPoetrytext()));
         holder.authortext.setText(String.valueOf(poetryPojo.getAuthor()));
        // The listener captures this row's poem, so a recycled holder gets a new listener tied to
        // whichever poem is bound now.
        holder.share.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent=new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // NEW_TASK lets the activity start from a context that is not an Activity; the
                // chooser intent below needs the flag as well, since that is the intent actually
                // started.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT,poetryPojo.getPoetrytext());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,poetryPojo.getTitle()+"\n\n");
                Intent newIntent=Intent.createChooser(shareIntent,"Complete With...");
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MasterClass.getContext().startActivity(newIntent);
            }
        });
        // With two drawables, nextInt(2) returns 0 or 1, so a row can get a different background
        // each time it is bound again, as happens while scrolling.
        int[] images = {R.drawable.poem_bg_1, R.drawable.poem_bg_2};
        {
            idx=new Random().nextInt(images.length);
        }
        holder.imageView.setImageResource(images[idx]);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
         public TextView titletext;
        public TextView poetrytext;
        public TextView authortext;
        public ImageView imageView;
        public ImageButton share;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
             titletext = itemView.findViewById(R.id.title);
            poetrytext = itemView.findViewById(R.id.poetrytext);
            authortext = itemView.findViewById(R.id.authorname);
            imageView=itemView.findViewById(R.id.imageview);
            share=itemView.findViewById(R.id.sharebutton);
        }
    }

}
