/*
 * Registers a new device as a user from a name, a ten-digit number and a referral code. The form
 * is checked locally, and then the whole database root is read once. That read decides whether the
 * device already has a record and whether the code maps to an existing user. On a valid code, the
 * referrer is credited through a transaction. The new record is written with a starting income of
 * "5". A second transaction increments a shared counter whose new value becomes this user's own
 * code. A progress blink runs and the activity finishes after one second.
 */
package com.dormenex;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.MutableData;
import com.firebase.client.Transaction;
import com.firebase.client.ValueEventListener;

public class signup extends AppCompatActivity {

    private EditText name;
    private EditText number;
    private EditText refer;
    /**
     * refid is the user id that ref/<code> maps to; user is this device's ANDROID_ID.
     */
    String refid,user;
    /**
     * Referral bonus read from totaluser/income and added to the referrer's income and R.
     */
    int refValue;
    /**
     * Stays null until a signup succeeds, and the data callback uses that to ignore repeat taps.
     */
    ProgressDialog dialog;
    /**
     * checkrefer and referam both point at the database root; setUser and getReferrer both point
     * at user/.
     */
    Firebase setUser,checkrefer,referam,getReferrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Firebase.setAndroidContext(this);


        setUser=new Firebase(f_link.link+"user/");
        checkrefer=new Firebase(f_link.link);
        referam=new Firebase(f_link.link);
        getReferrer=new Firebase(f_link.link+"user/");
        user = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        name=findViewById(R.id.name);
        number=findViewById(R.id.number);
        refer=findViewById(R.id.refer);
    }

    /**
     * Checks run in this order: the name must be non-empty, the number must be exactly 10
     * characters, and the code must be non-empty. The first check that fails shows its own
     * centered toast and stops.
     */
    public void complete(View view)
    {
        if(name.getText().length()!=0)
        {
            if(number.getText().length()==10)
            {
                if(refer.getText().length()!=0) {
                    checkrefer.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // a signup from this screen is already under way
                            if (dialog != null) {
                                return;
                            }
                            // this phone has signed up already
                            if (dataSnapshot.child("user").child(user).exists()) {
                                finish();
                                return;
                            }

                            // ref/<code> holds the id of the user who owns that code.
                            if (dataSnapshot.child("ref").child(refer.getText().toString()).exists()) {
                                refid = dataSnapshot.child("ref").child(refer.getText().toString()).getValue().toString();

                                // This read and the credit run in parallel with the writes below;
                                // the new user's record does not wait for them. If
                                // totaluser/income is missing, the referrer gets no bonus but
                                // signup still goes on.
                                referam.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.child("totaluser").child("income").exists()) {
                                            refValue = Integer.parseInt(dataSnapshot.child("totaluser").child("income").getValue().toString());

                                            getReferrer.child(refid).runTransaction(new Transaction.Handler() {
                                                @Override
                                                public Transaction.Result doTransaction(MutableData mutableData) {
                                                    // empty until the client holds the record: the server then refuses and the transaction runs again
                                                    if (mutableData.getValue() != null) {
                                                        // The fields are strings. For example, income "20",
                                                        // R "5" and bonus 10 become "30" and "15".
                                                        int income = Integer.parseInt(mutableData.child("income").getValue().toString());
                                                        int referIncome = Integer.parseInt(mutableData.child("R").getValue().toString());
                                                        mutableData.child("income").setValue(String.valueOf(income + refValue));
                                                        mutableData.child("R").setValue(String.valueOf(referIncome + refValue));
                                                    }
                                                    return Transaction.success(mutableData);
                                                }

                                                @Override
                                                public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot dataSnapshot) {

                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {

                                    }
                                });


                                // Writes the record field by field under user/<device id>, with
                                // income "5", R and W "0", and By set to the referrer's id.
                                setUser.child(user).child("name").setValue(name.getText().toString());
                                setUser.child(user).child("number").setValue(number.getText().toString());
                                setUser.child(user).child("income").setValue("5");
                                setUser.child(user).child("R").setValue("0");
                                setUser.child(user).child("W").setValue("0");
                                setUser.child(user).child("By").setValue(refid);
                                // The counter is incremented through a transaction, so two signups
                                // at the same moment cannot get the same value.
                                checkrefer.child("totaluser").child("refercode").runTransaction(new Transaction.Handler() {
                                    @Override
                                    public Transaction.Result doTransaction(MutableData mutableData) {
                                        // empty until the client holds the code: the server then refuses and the transaction runs again
                                        if (mutableData.getValue() != null) {
                                            int referId = Integer.parseInt(mutableData.getValue().toString());
                                            mutableData.setValue(String.valueOf(referId + 1));
                                        }
                                        return Transaction.success(mutableData);
                                    }

                                    @Override
                                    public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot dataSnapshot) {
                                        if (committed) {
                                            // dataSnapshot holds the committed value. For example,
                                            // a counter at "1050" becomes "1051": this user's
                                            // referid is set to "1051" and ref/1051 maps back to
                                            // this device.
                                            setUser.child(user).child("referid").setValue(dataSnapshot.getValue().toString());
                                            checkrefer.child("ref").child(dataSnapshot.getValue().toString()).setValue(user);
                                        }
                                    }
                                });

                                // Creating the dialog also sets the guard that makes later taps
                                // return early.
                                dialog = new ProgressDialog(signup.this);
                                dialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setContentView(R.layout.myprogress);
                                dismisspro();
                                // Finishes at 1000 ms, the same delay as the last dismiss in
                                // dismisspro.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);

                            } else {

                                Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Refer code", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                // The toast's default view is cast to a LinearLayout, and the
                                // launcher icon is inserted at index 0 so it appears before the
                                // text.
                                LinearLayout toastLayout = (LinearLayout) toast.getView();
                                ImageView sign = new ImageView(getApplicationContext());
                                sign.setImageResource(R.mipmap.ic_launcher);
                                toastLayout.addView(sign, 0);
                                toast.show();
                            }

                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                            // Shows the database error's message when the root read is cancelled.
                            Toast.makeText(getApplicationContext(), firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    Toast toast = Toast.makeText(getApplicationContext(), "if you don't have refer code then use 1234", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    ImageView sign = new ImageView(getApplicationContext());
                    sign.setImageResource(R.mipmap.ic_launcher);
                    toastLayout.addView(sign, 0);
                    toast.show();

                }
            }
            else
            {
                Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Number", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                ImageView sign = new ImageView(getApplicationContext());
                sign.setImageResource(R.mipmap.ic_launcher);
                toastLayout.addView(sign, 0);
                toast.show();
            }
        }
        else {
            Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Name", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView sign = new ImageView(getApplicationContext());
            sign.setImageResource(R.mipmap.ic_launcher);
            toastLayout.addView(sign, 0);
            toast.show();
        }
    }

    /**
     * Dismisses the dialog, then shows it at 200 ms, dismisses it at 500, shows it at 700 and
     * dismisses it at 1000. The dialog must already exist, so it is only called right after being
     * created.
     */
    private void dismisspro() {
        dialog.dismiss();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 700);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }

}
