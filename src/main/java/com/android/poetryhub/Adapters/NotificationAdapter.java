/*
 * Fills one list row per notification with who liked or commented, how long ago, that user's
 * profile picture and a small preview of the post concerned. The picture and the preview both come
 * from live Realtime Database listeners attached in getView. Each listener is stored with its
 * query in a view tag, so a recycled row removes its old listeners before attaching new ones.
 * Tapping a row whose post was found opens ClickedNotification for that post.
 */
package com.android.poetryhub.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.poetryhub.ClickedNotification;
import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.Models.Notification;
import com.android.poetryhub.Models.UserDetailsModel;
import com.android.poetryhub.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NotificationAdapter extends ArrayAdapter<Notification> {


    /**
     * Passes 0 as the layout resource because getView inflates R.layout.notification itself, so
     * the superclass never inflates a row.
     */
    public NotificationAdapter(@NonNull Context context, int resource, ArrayList<Notification> notifications){
        super(context,0,notifications);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView==null){
            // The cast requires the adapter's context to be an Activity; any other context throws
            // ClassCastException here.
            convertView= ((Activity)getContext()).getLayoutInflater().inflate(R.layout.notification,parent,false);
        }

        // A reused row stops listening for the notification it showed before.
        for (int key : new int[]{R.id.Like_Or_Comment, R.id.quote_bg_notification}) {
            // Each tag holds the two-element array of query and listener stored further down, and
            // the view ids serve as keys because tag keys must be resource ids. Clearing the tag
            // matters when this notification attaches no post listener, as with an empty post id,
            // so that no stale entry remains.
            Object[] listening = (Object[]) convertView.getTag(key);
            if (listening != null) ((Query) listening[0]).removeEventListener((ValueEventListener) listening[1]);
            convertView.setTag(key, null);
        }

        final Notification notification=getItem(position);
        DatabaseReference databaseReference=FirebaseDatabase
                .getInstance()
                .getReference();

        CircleImageView imageView=convertView.findViewById(R.id.Like_Or_Comment);
        TextView likeCommentBy=convertView.findViewById(R.id.Like_Or_CommentBy);
        TextView totalLikeComment=convertView.findViewById(R.id.TotalLikes_Comments);
        ImageView quote_bg=convertView.findViewById(R.id.quote_bg_notification);
        TextView quote_text=convertView.findViewById(R.id.quote_text_notification);
        TextView time=convertView.findViewById(R.id.time_notification);
        RelativeLayout relativeLayout=convertView.findViewById(R.id.relativeLayout);

        likeCommentBy.setText(notification.getLikeByOrCommentBy());
        time.setText(calculateTimeAgo(notification.getTime()));

        // Matches users whose username field equals the notification's liker or commenter, which
        // yields a set of children rather than one user, so the listener loops over them.
        Query query=databaseReference
                .child("users")
                .orderByChild("username")
                .equalTo(notification.getLikeOrCommentBy());
        try{
            ValueEventListener valueEventListener=new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()){
                        for (DataSnapshot myshot : snapshot.getChildren()){
                            Log.d("hi",String.valueOf(myshot));
                            UserDetailsModel user= myshot.getValue(UserDetailsModel.class);
                            // A user with no profile field gets the same marker string as one
                            // stored without a picture, so both show the default drawable.
                            if (user.getProfile()==null){
                                user.setProfile("no image");
                            }

                            if (user!=null){

                                if (user.getProfile().equals("no image")){
                                    imageView.setImageResource(R.drawable.user_profile);
                                }
                                else {
                                    // Any other profile value is passed to Picasso as the image
                                    // path; if several users match, each one loads into the same
                                    // view.
                                    Picasso.get().load(user.getProfile()).into(imageView);
                                }

                            }


                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            };
            // addValueEventListener keeps listening, so it fires again on every later change to
            // the matched users, until the row is reused for another notification.
            query.addValueEventListener(valueEventListener);
            convertView.setTag(R.id.Like_Or_Comment, new Object[]{query, valueEventListener});
        }
        catch (Exception e){
            // If building or attaching the user listener fails, its message appears as a toast and
            // the picture stays as it was; the post preview below still runs.
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        //Add image and text to quote section
        // A reused row drops the click of the post it showed before; it is set again below once
        // this notification's post is found.
        relativeLayout.setOnClickListener(null);
        // An empty post id means there is no post to preview, so the quote views are hidden and
        // neither a post listener nor a click is attached.
        if (notification.getPostid().equals("")){
            quote_bg.setVisibility(View.GONE);
            quote_text.setVisibility(View.GONE);
        }
        else {
            ValueEventListener valueEventListener=new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()){
                        FirebaseRetrivalModel model=snapshot.getValue(FirebaseRetrivalModel.class);

                        quote_bg.setVisibility(View.VISIBLE);
                        quote_text.setVisibility(View.VISIBLE);
                        // An empty image loads as none, as Picasso refuses an empty path.
                        Picasso.get().load("".equals(model.getImage()) ? null : model.getImage()).into(quote_bg);
                        quote_text.setText(model.getPoetry());

                        // A stored colour of 0 counts as unset and is shown as white; any other
                        // value goes straight to setTextColor as an ARGB int.
                        if (model.getTextColour()==0){
                            quote_text.setTextColor(Color.WHITE);
                        }
                        else {
                            quote_text.setTextColor(model.getTextColour());
                        }
                        // change font style
                        if (model.getFontStyle()==0){
                            // Style codes 0 to 4 select default, bold, italic, sans-serif and
                            // monospace; any other code falls back to the default typeface.
                            quote_text.setTypeface(Typeface.DEFAULT);
                        } else if (model.getFontStyle()==1) {
                            quote_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else if (model.getFontStyle()==2) {
                            quote_text.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        } else if (model.getFontStyle()==3) {
                            quote_text.setTypeface(Typeface.SANS_SERIF);
                        } else if (model.getFontStyle()==4) {
                            quote_text.setTypeface(Typeface.MONOSPACE);
                        }
                        else {
                            quote_text.setTypeface(Typeface.DEFAULT);
                        }

                        // Stored offsets are divided by 4 to fit the small preview, so a stored X
                        // of 200 places the text 200/4 = 50 pixels from its parent's left edge.
                        quote_text.setX(model.getDistanceX()/4f);
                        quote_text.setY(model.getDistanceY()/4f);


                        // A size of 0 counts as unset and becomes 4 sp; other sizes are divided by
                        // 5, so a stored 40 shows as 8 sp.
                        if (model.getTextSize()==0){
                            quote_text.setTextSize(4);
                        }
                        else {
                            quote_text.setTextSize(model.getTextSize()/5);
                        }
                        // The click is set only once the post exists, so a row whose post is
                        // missing keeps the null click set above.
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getContext(),ClickedNotification.class);
                                intent.putExtra("postid",notification.getPostid());
                                getContext().startActivity(intent);
                            }
                        });
                    }
                    else {
                        if (notification.getPostid().equals("")){
                            //do nothing
                        }
                        else {
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    //do nothing
                }
            };
            // Reads the userspoetries child keyed by the post id and keeps listening, so an edit
            // to that post redraws the row while it is shown.
            Query post = databaseReference.child("userspoetries").child(notification.getPostid());
            post.addValueEventListener(valueEventListener);
            convertView.setTag(R.id.quote_bg_notification, new Object[]{post, valueEventListener});

        }



        return convertView;
    }

    /**
     * Turns a timestamp string in the pattern below into a short relative label; if the text fails
     * to parse, the stack trace is printed and an empty string is returned.
     */
    private String calculateTimeAgo(String timeStr) {
        // The pattern includes the era and a literal 'at', so stored times must carry both;
        // parsing uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss");
        try {

            Date pastTime = sdf.parse(timeStr);
            Date now = new Date();

            // Each unit is the same elapsed milliseconds truncated to that unit. For 3 hours 10
            // minutes, seconds is 11400, minutes 190 and hours 3, so the first test that passes
            // returns "3 hours ago".
            long seconds= TimeUnit.MILLISECONDS.toSeconds(now.getTime() - pastTime.getTime());
            long minutes=TimeUnit.MILLISECONDS.toMinutes(now.getTime() - pastTime.getTime());
            long hours=TimeUnit.MILLISECONDS.toHours(now.getTime() - pastTime.getTime());
            long days=TimeUnit.MILLISECONDS.toDays(now.getTime() - pastTime.getTime());

            if(seconds<60)
            {
                return seconds+" seconds ago";
            }
            else if(minutes<60)
            {
                return minutes+" minutes ago";
            }
            else if(hours<24)
            {
                return hours+" hours ago";
            }
            else if(days< 7){
                return days+" days ago";
            }
            else
            {
                // Seven days or more shows the date itself as day, short month name and year
                // instead of a count.
                return new SimpleDateFormat("dd MMM yyyy").format(pastTime);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

}
