package com.dormenex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class offer extends AppCompatActivity {

    TextView refercode;
    String user,close;
    Firebase refc;
    MediaPlayer sound;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        Firebase.setAndroidContext(this);

        close = "a";
        user = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);

        sound = MediaPlayer.create(offer.this,R.raw.touch);

        refercode = findViewById(R.id.refc);
        refc = new Firebase(f_link.link);

        refc.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                refercode.setText(dataSnapshot.child("user").child(user).child("referid").getValue().toString());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                dialog.dismiss();
            }
        });


    }

    public void Sharen(View view) {


        String packageName = getPackageName();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        String shareBody = "Download and get 10rs daily and also get 2rs per refer Download using my link  :-  https://play.google.com/store/apps/details?id="+packageName+"\n" + refercode.getText().toString();

        i.putExtra(Intent.EXTRA_SUBJECT, "Download and earn unlimited");
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(i, "Refer and earn 7 level icome"));

        sound.start();
    }

    public void openhome(View view) {
        sound.start();
        close = "aa";
        startActivity(new Intent(offer.this,Home.class));
    }



    @Override
    public void onResume() {
        super.onResume();

        if(close.length() == 2){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sound.release();
    }
}
