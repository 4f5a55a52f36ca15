/*
 * Acts as the screen from which the other screens are reached, keying every database read and
 * write on the device's ANDROID_ID. On each resume it sends a phone with no user record to signup.
 * The three task buttons go through starttask, which makes sure task/<task>/<id> exists before
 * main_earn starts with the task name and a type code. The request and history fragments take
 * turns in R.id.frame, while offer and signup open as separate activities.
 */
package com.dormenex;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class Home extends AppCompatActivity {

    /**
     * The device's ANDROID_ID, used as the key of this phone's records under both user/ and task/.
     */
    String user;
    Firebase getuser,gettask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must run before any Firebase reference is built, so it comes ahead of the two
        // constructors below.
        Firebase.setAndroidContext(this);

        user = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // f_link.link must end in "/", or "user/" and "task/" run into the last path segment of
        // the root URL.
        getuser = new Firebase(f_link.link+"user/");
        gettask = new Firebase(f_link.link+"task/");
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on every return to Home, so a phone without a user/<id> record is sent to
        // signup again each time it comes back, until signup has written one.
        getuser.child(user).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    startActivity(new Intent(Home.this,signup.class));
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    public void impression(View view) {
        starttask("1","impression");
    }

    public void click(View view) {
        starttask("11","click");
    }

    public void install(View view) {
        starttask("111","install");
    }

    /**
     * Reads the counter at task/<take>/<id> once; for example, install reads task/install/<id>,
     * seeds "0" if it is absent, then starts main_earn with type "111" and task "install".
     * main_earn starts whether or not the counter existed.
     */
    private void starttask(final String type, final String take) {
        gettask.child(take).child(user).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    // Only a missing counter is reset; an existing count is left as it is. The
                    // write is not awaited before main_earn starts.
                    gettask.child(take).child(user).setValue("0");
                }
                Intent i = new Intent(Home.this,main_earn.class);
                i.putExtra("type",type);
                i.putExtra("task",take);
                startActivity(i);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    public void openrequest(View view) {
        show(new request());
    }

    public void openhistory(View view) {
        show(new history());
    }

    public void openoffer(View view) {
        startActivity(new Intent(Home.this,offer.class));
    }

    /**
     * replace drops whichever fragment is in the frame, so request and history never show
     * together.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame,fragment).commit();
    }
}
