/*
 * Builds the look of a post before it is published. The seek bar, two cycling buttons and a drag
 * gesture change the quote TextView directly, and fields keep a copy of each choice so the Next
 * button can pass them on as extras. The background comes from the system picker: the picked image
 * is re-encoded as JPEG and uploaded, and only once storage returns a download URL is imageUrl set
 * and the image shown. Until then, or if no image is picked, Next sends a null imageUrl.
 */
package com.android.poetryhub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Second step of posting. It lays the poem over a background image picked from the device and
 * lets the user set the text size, colour and font and drag the text into place, then hands the
 * design on to PublishActivity.
 */
public class DesignPost extends AppCompatActivity {
    /**
     * The colours the colour control steps through. 0 is never among them, since the adapters
     * read a colour of 0 as unset.
     */
    private static final int[] COLOURS = {Color.WHITE, Color.BLACK, Color.YELLOW, Color.RED, Color.CYAN};
    /**
     * Font style codes 0 to 4, with the typefaces the adapters map them to.
     */
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.defaultFromStyle(Typeface.BOLD),
            Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.SANS_SERIF, Typeface.MONOSPACE};
    /**
     * Added to the seek bar progress, so progress 0 gives 10 sp and progress 14 gives 24 sp.
     */
    private static final int MIN_TEXT_SIZE = 10;

    private TextView quote;
    private ImageView background;
    private String imageUrl;
    /**
     * colourIndex and fontStyle index COLOURS and FONTS and start at 0, so pressing Next without
     * touching them sends white and style 0.
     */
    private int textSize, colourIndex, fontStyle;
    /**
     * Offset from the finger's raw screen point to the view's position, taken on ACTION_DOWN and
     * reused on every move.
     */
    private float touchX, touchY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_post);

        quote = findViewById(R.id.design_quote);
        background = findViewById(R.id.design_background);
        quote.setText(getIntent().getStringExtra("quote"));

        SeekBar sizeBar = findViewById(R.id.design_text_size);
        // Read once before the listener is set, so the size matches the bar's starting progress
        // even if the user never moves it.
        textSize = MIN_TEXT_SIZE + sizeBar.getProgress();
        quote.setTextSize(textSize);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = MIN_TEXT_SIZE + progress;
                quote.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        findViewById(R.id.design_colour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps with modulo: from index 4 (cyan) the next press gives (4 + 1) % 5 = 0,
                // white again.
                colourIndex = (colourIndex + 1) % COLOURS.length;
                quote.setTextColor(COLOURS[colourIndex]);
            }
        });

        findViewById(R.id.design_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same wrap as the colour: style 4 steps back to 0.
                fontStyle = (fontStyle + 1) % FONTS.length;
                quote.setTypeface(FONTS[fontStyle]);
            }
        });

        // Dragging moves the text by as much as the finger moved; its X and Y are the stored
        // distances.
        quote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Example: a view at X 100 with the finger down at raw X 130 gives touchX -30;
                    // moving the finger to 200 puts the view at 170, so the grab point stays under
                    // the finger. Raw coordinates are used because the view's own coordinates
                    // shift as it moves.
                    touchX = v.getX() - event.getRawX();
                    touchY = v.getY() - event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + touchX);
                    v.setY(event.getRawY() + touchY);
                }
                // Returning true, including for ACTION_DOWN, is what keeps the following move
                // events coming to this listener.
                return true;
            }
        });

        findViewById(R.id.design_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the one onActivityResult checks; a different code here would
                // cause picked images to be ignored.
                startActivityForResult(Intent.createChooser(i, "Select a Background"), 1);
            }
        });

        findViewById(R.id.design_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent publish = new Intent(DesignPost.this, PublishActivity.class);
                publish.putExtra("quote_text", quote.getText().toString());
                // Null until the download URL callback has run.
                publish.putExtra("imageUrl", imageUrl);
                publish.putExtra("textSize", textSize);
                publish.putExtra("textColour", COLOURS[colourIndex]);
                // The view's X and Y within its parent in pixels, after any drag.
                publish.putExtra("distanceX", quote.getX());
                publish.putExtra("distanceY", quote.getY());
                publish.putExtra("fontStyle", fontStyle);
                startActivity(publish);
            }
        });
    }

    /**
     * Uploads the picked image as JPEG to storage under posts/<uid>/<time>; its download URL is
     * the post's image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request leaves imageUrl and the background as they were.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 90 of 100; the image is re-encoded whatever format it was picked in.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                // The millisecond timestamp names the file, so picks made at different times
                // upload to separate paths.
                final StorageReference uploader = FirebaseStorage.getInstance().getReference().child("posts")
                        .child(FirebaseAuth.getInstance().getUid()).child(String.valueOf(System.currentTimeMillis()));
                uploader.putBytes(baos.toByteArray()).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The URL is requested only after the upload succeeds; a failed upload
                        // reaches neither callback, so imageUrl keeps its previous value.
                        uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                imageUrl = uri.toString();
                                Picasso.get().load(imageUrl).into(background);
                            }
                        });
                    }
                });
            } catch (IOException e) {
                // An image that cannot be read stops here without an upload; only the stack trace
                // is printed.
                e.printStackTrace();
            }
        }
    }
}
