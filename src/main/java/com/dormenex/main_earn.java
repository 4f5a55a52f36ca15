package com.dormenex;

import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import pl.droidsonroids.gif.GifImageView;

public class main_earn extends AppCompatActivity {

    String task_type,click,user;
    GifImageView gif;
    TextView task_t;
    AdView mAdView;
    private InterstitialAd mInterstitialAd;
    int before,after,taskbal;
    Firebase countit,getimp,getuser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_earn);


        task_type = getIntent().getStringExtra("type");
        gif = findViewById(R.id.anim);
        task_t = findViewById(R.id.text_t);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);



        if(task_type.length() == 1){
            taskbal = 1;
            task_t.setText("");
        }

        if(task_type.length() == 2){
            gif.setVisibility(View.GONE);
            task_t.setVisibility(View.VISIBLE);
            task_t.setText("Click on Ad and wait for 20 seconds");
            taskbal = 30;
            click = "no";
        }

        if(task_type.length() == 3){
            gif.setVisibility(View.GONE);
            task_t.setVisibility(View.VISIBLE);
            task_t.setText("Install App by Clicking on Full Ad\nand\nopen App for 10 seconds");
            taskbal = 60;
        }

        user = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Firebase.setAndroidContext(this);



        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                mInterstitialAd.show();
                if(task_type.length() == 1){

                    Toast toast = Toast.makeText(getApplicationContext(), "Wait for 4 seconds", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LinearLayout toastContent = (LinearLayout) toast.getView();
                    ImageView sign = new ImageView(getApplicationContext());
                    sign.setImageResource(R.mipmap.ic_launcher);
                    toastContent.addView(sign, 0);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(getApplicationContext(), "Impression Success", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            LinearLayout toastContent = (LinearLayout) toast.getView();
                            ImageView sign = new ImageView(getApplicationContext());
                            sign.setImageResource(R.mipmap.ic_launcher);
                            toastContent.addView(sign, 0);
                            toast.show();
                            completeit();
                        }
                    }, 6000);
                }
                else if(task_type.length() == 2){
                    Toast.makeText(getApplicationContext(), "Click This Ad", Toast.LENGTH_SHORT).show();
                }
                else if(task_type.length() == 3){
                    Toast.makeText(getApplicationContext(), "Install App", Toast.LENGTH_SHORT).show();
                    before=getPackageManager().getInstalledApplications(0).size();
                }

            }
            @Override
            public void onAdLeftApplication() {
                if(task_type.length() == 2){
                    Toast.makeText(getApplicationContext(), "Wait for 20 seconds", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click = "yes";
                        }
                    }, 18000);
                }
                else if(task_type.length() == 3){
                    Toast.makeText(getApplicationContext(), "Download This App", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onAdClosed() {
                if(task_type.length() == 2){
                    if(click.length()== 3){

                        Toast toast = Toast.makeText(getApplicationContext(), "Click Success", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        LinearLayout toastContent = (LinearLayout) toast.getView();
                        ImageView sign = new ImageView(getApplicationContext());
                        sign.setImageResource(R.mipmap.ic_launcher);
                        counttask();
                        toastContent.addView(sign, 0);
                        toast.show();
                        completeit();
                    }
                    else{

                        Toast toast = Toast.makeText(getApplicationContext(), "Click Failed", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        LinearLayout toastContent = (LinearLayout) toast.getView();
                        ImageView sign = new ImageView(getApplicationContext());
                        sign.setImageResource(R.mipmap.ic_launcher);
                        toastContent.addView(sign, 0);
                        toast.show();
                        finish();
                    }

                }
                else if(task_type.length() == 3){

                    after=getPackageManager().getInstalledApplications(0).size();
                    if(before==after){
                        Toast toast = Toast.makeText(getApplicationContext(), "Install Failed", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        LinearLayout toastContent = (LinearLayout) toast.getView();
                        ImageView sign = new ImageView(getApplicationContext());
                        sign.setImageResource(R.mipmap.ic_launcher);
                        toastContent.addView(sign, 0);
                        toast.show();
                        finish();
                    }
                    else {

                        Toast toast = Toast.makeText(getApplicationContext(), "Install Sucess", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        LinearLayout toastContent = (LinearLayout) toast.getView();
                        ImageView sign = new ImageView(getApplicationContext());
                        sign.setImageResource(R.mipmap.ic_launcher);
                        toastContent.addView(sign, 0);
                        toast.show();
                        counttask();
                        completeit();
                    }


                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }


            @Override
            public void onAdOpened() {
            }

        });


        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }


            @Override
            public void onAdOpened() {
            }

        });




    }






    private void counttask() {
        countit  = new Firebase(f_link.link+"task/");

        countit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                if(dataSnapshot.child("total").child(user).exists()){
                    int old_bal = Integer.parseInt(dataSnapshot.child("total").child(user).getValue().toString());
                    String balance = String.valueOf(old_bal + 1);
                    countit.child("total").child(user).setValue(balance);
                }
                else{
                    countit.child("total").child(user).setValue("1");
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });


    }

    private void completeit() {

        String take = getIntent().getStringExtra("task");

        getimp  = new Firebase(f_link.link+"task/"+take+"/");
        getuser  = new Firebase(f_link.link+"user/");

        getimp.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                int old_imp = 0;
                if(dataSnapshot.child(user).exists()){
                    old_imp = Integer.parseInt(dataSnapshot.child(user).getValue().toString());
                }
                String new_impress = String.valueOf(old_imp + 1);
                    getimp.child(user).setValue(new_impress);



                    getuser.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            int old_bal = Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                            String new_bal = String.valueOf(old_bal + taskbal);
                            getuser.child(user).child("income").setValue(new_bal);

                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {

                        }
                    });

                finish();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(getApplicationContext(), firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });


    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
