/*
 * Shows an editor where the signed-in user types a poem, then passes the text on to the DesignPost
 * screen. onCreateView inflates the layout and installs the fragment's toolbar as the host
 * activity's action bar. It also wires a live counter of remaining characters and the toolbar's
 * forward arrow, which calls NextActivity. NextActivity checks email verification first and a
 * minimum length second, and only then starts DesignPost with the text as an extra.
 */
package com.android.poetryhub.Fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.poetryhub.DesignPost;
import com.android.poetryhub.HomeScreen;
import com.android.poetryhub.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AddPoem_Fragment extends Fragment {
    private androidx.appcompat.widget.Toolbar toolbar;
    private ImageButton nextPage;
    private EditText quote;
    private FirebaseUser firebaseUser;
    private TextView wordsCount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_poem, container, false);
        // The status bar color setter exists only from Lollipop on, so older devices keep their
        // default color.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.home_main));

        toolbar=view.findViewById(R.id.toolbar);
        ((HomeScreen)getActivity()).setSupportActionBar(toolbar);
        wordsCount=view.findViewById(R.id.word_count);
        // The user is read once, when the view is created, and NextActivity uses that snapshot;
        // getCurrentUser returns null when nobody is signed in, so this screen needs a signed-in
        // user.
        firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
        quote=view.findViewById(R.id.quote_add_poem);
        quote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows 1200 minus the current length, so 15 typed characters show
                // 1185; nothing in this code caps the input, so the number goes negative past
                // 1200.
                wordsCount.setText(String.valueOf(1200-editable.toString().length()));
            }
        });



        // The forward arrow is looked up inside the toolbar view rather than the fragment's root.
        nextPage=toolbar.findViewById(R.id.front_arrow_toolbar);
        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextActivity();
            }
        });
        return view;
    }

    private void NextActivity() {
        // The verification check comes first, so an unverified user sees the verify message even
        // when the text is also too short.
        if(firebaseUser.isEmailVerified()){
            // Needs at least 4 characters, spaces included: "abc" is rejected and "abcd" goes
            // through.
            if(quote.getText().toString().length()>3){
                Intent designposts=new Intent(getActivity(), DesignPost.class);
                // DesignPost receives the raw, untrimmed text under the key "quote".
                designposts.putExtra("quote",quote.getText().toString());
                startActivity(designposts);
            }else{
                Toast.makeText(getContext(),"Text is too short",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getContext(),"Verify Your Email in Profile Section",Toast.LENGTH_SHORT).show();
        }

    }
}
