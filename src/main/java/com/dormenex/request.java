/*
 * Shows the signed-in device's balances and lets the user pick one of three point amounts and file
 * a redemption request for it. A live listener on the user records keeps the income and W values
 * in fields, and the request path reads them. The amount tiles and buttons only swap which layouts
 * are visible and set the chosen amount. A request passes a local balance check, then a one-time
 * read of the task counts, then a one-time read of the existing requests. Only then does it write
 * the request and move the amount from income to W. The listener and the click sound are released
 * when the view is torn down.
 */
package com.dormenex;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class request extends Fragment {
    /**
     * Click sound played by every tile and button; it is created in onCreateView and released in
     * onDestroyView.
     */
    MediaPlayer sound;
    /**
     * Device ANDROID_ID; every database path below keys the user's records by it.
     */
    String user;

    /**
     * References to the user/, task/ and redems/ nodes under the shared base link.
     */
    Firebase getAll,checktask,stRedems;
    /**
     * t_amount is the last income value from the live listener; r_amount is the chosen amount, and
     * only 200, 300 or 400 are ever assigned.
     */
    int t_amount,r_amount;
    /**
     * Last W value from the live listener; a request adds the chosen amount to it.
     */
    int withd;
    ProgressDialog dialog;
    /**
     * Kept so onDestroyView can detach the same listener that was registered.
     */
    ValueEventListener allListener;

    TextView bal,rbal,wbal,number;
    private RelativeLayout paytm1, paytm2, paytm3, paytm4, paytm5, paytm6;
    private Button req_btn, b1, b2, b3;
    private RelativeLayout req_lay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request, container, false);
        Firebase.setAndroidContext(getContext());

        // The dialog is shown before the listener is attached and is dismissed by its first
        // callback, so the screen stays blocked until the balances arrive.
        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // setContentView is called after show(), because the dialog's window content is set up
        // only once it is shown.
        dialog.setContentView(R.layout.myprogress);

        bal=view.findViewById(R.id.bal) ;
        rbal=view.findViewById(R.id.r_bal) ;
        wbal=view.findViewById(R.id.w_bal) ;
        number=view.findViewById(R.id.number) ;

        getAll=new Firebase(f_link.link+"user/");
        checktask=new Firebase(f_link.link+"task/");
        stRedems=new Firebase(f_link.link+"redems/");
        user = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The listener stays registered, so each change under user/ refreshes the labels and the
        // two cached integers. The numeric fields are stored as strings, so they are parsed with
        // Integer.parseInt.
        allListener = getAll.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                t_amount=Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                bal.setText("P - "+dataSnapshot.child(user).child("income").getValue().toString());
                rbal.setText("P - "+dataSnapshot.child(user).child("R").getValue().toString());
                wbal.setText("P - "+dataSnapshot.child(user).child("W").getValue().toString());
                withd=Integer.parseInt(dataSnapshot.child(user).child("W").getValue().toString());
                number.setText(dataSnapshot.child(user).child("number").getValue().toString());

                // The guard is there because later updates arrive after the dialog was already
                // dismissed.
                if(dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                dialog.dismiss();
            }
        });

        sound = MediaPlayer.create(getContext(), R.raw.touch);

        paytm1 = view.findViewById(R.id.paytm1);
        paytm2 = view.findViewById(R.id.paytm2);
        paytm3 = view.findViewById(R.id.paytm3);
        paytm4 = view.findViewById(R.id.paytm4);
        paytm5 = view.findViewById(R.id.paytm5);
        paytm6 = view.findViewById(R.id.paytm6);
        req_btn=view.findViewById(R.id.req_btn);
        req_lay=view.findViewById(R.id.req_lay);

        // Default amount, matching the first tile, so a request made before any selection uses
        // 200.
        r_amount=200;

        b1= view.findViewById(R.id.b1);
        b2 = view.findViewById(R.id.b2);
        b3 = view.findViewById(R.id.b3);
        paytm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The layout swap and the new amount are applied 300 ms after the tap, once the
                // alpha call and the sound have started. A request tapped inside that window still
                // uses the previous amount.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Selecting 200 hides paytm1, paytm5 and paytm6 and shows paytm2, paytm3
                        // and paytm4.
                        paytm2.setVisibility(View.VISIBLE);
                        paytm3.setVisibility(View.VISIBLE);
                        paytm4.setVisibility(View.VISIBLE);
                        paytm5.setVisibility(View.GONE);
                        paytm6.setVisibility(View.GONE);
                        paytm1.setVisibility(View.GONE);
                        r_amount=200;

                    }
                }, 300);

                btn_styl.setAlphaAnimation(paytm1);
                sound.start();
            }
        });

        // Does the same as the paytm1 tile, so both controls select 200.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paytm2.setVisibility(View.VISIBLE);
                        paytm3.setVisibility(View.VISIBLE);
                        paytm4.setVisibility(View.VISIBLE);
                        paytm5.setVisibility(View.GONE);
                        paytm6.setVisibility(View.GONE);
                        paytm1.setVisibility(View.GONE);
                        r_amount=200;

                    }
                }, 300);

                btn_styl.setAlphaAnimation(paytm1);
                sound.start();
            }
        });

        paytm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Selecting 300 hides paytm2, paytm4 and paytm6 and shows paytm1, paytm3
                        // and paytm5.
                        paytm2.setVisibility(View.GONE);
                        paytm3.setVisibility(View.VISIBLE);
                        paytm4.setVisibility(View.GONE);
                        paytm5.setVisibility(View.VISIBLE);
                        paytm6.setVisibility(View.GONE);
                        paytm1.setVisibility(View.VISIBLE);
                        r_amount=300;

                    }
                }, 300);

                btn_styl.setAlphaAnimation(paytm2);
                sound.start();

            }
        });
        // Does the same as the paytm2 tile, so both controls select 300.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paytm2.setVisibility(View.GONE);
                        paytm3.setVisibility(View.VISIBLE);
                        paytm4.setVisibility(View.GONE);
                        paytm5.setVisibility(View.VISIBLE);
                        paytm6.setVisibility(View.GONE);
                        paytm1.setVisibility(View.VISIBLE);
                        r_amount=300;

                    }
                }, 300);

                btn_styl.setAlphaAnimation(paytm2);
                sound.start();

            }
        });
        paytm3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Selecting 400 hides paytm3, paytm4 and paytm5 and shows paytm1, paytm2
                        // and paytm6.
                        paytm2.setVisibility(View.VISIBLE);
                        paytm3.setVisibility(View.GONE);
                        paytm4.setVisibility(View.GONE);
                        paytm5.setVisibility(View.GONE);
                        paytm6.setVisibility(View.VISIBLE);
                        paytm1.setVisibility(View.VISIBLE);
                        r_amount=400;

                    }
                }, 300);

                btn_styl.setAlphaAnimation(paytm3);
                sound.start();

            }
        });
        // Does the same as the paytm3 tile, so both controls select 400.
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paytm2.setVisibility(View.VISIBLE);
                        paytm3.setVisibility(View.GONE);
                        paytm4.setVisibility(View.GONE);
                        paytm5.setVisibility(View.GONE);
                        paytm6.setVisibility(View.VISIBLE);
                        paytm1.setVisibility(View.VISIBLE);
                        r_amount=400;

                    }
                }, 300);

                btn_styl.setAlphaAnimation(paytm3);
                sound.start();

            }
        });



        // The button and its surrounding layout both start the same request, and both animate
        // req_lay.
        req_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneRedem();
                btn_styl.setAlphaAnimation(req_lay);
                sound.start();
            }
        });

        req_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneRedem();
                btn_styl.setAlphaAnimation(req_lay);
                sound.start();
            }
        });
        return view;
    }

    /**
     * Runs a request as a chain of nested single reads, and each step starts only from the
     * callback of the one before it. The balance check runs first and locally. Next the task count
     * for this user must exist and be at least 3. Last, redems/<key>/<user> must not exist yet.
     */
    private void doneRedem()
    {
        // The application context is taken while the fragment is attached, so the later
        // asynchronous callbacks do not call getContext() themselves.
        final Context context = getContext().getApplicationContext();
        // The check uses the cached income from the live listener. For example, income 250 allows
        // 200 but shows "Balance is too Low" for 300.
        if(t_amount>=r_amount) {

            dialog.show();
            // Dismisses the dialog that was just shown and starts the timed show/dismiss sequence.
            dismisspro();

            checktask.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Both a missing count and a count below 3 lead to the same toast.
                    if(dataSnapshot.child("total").child(user).exists()) {
                        if (Integer.parseInt(dataSnapshot.child("total").child(user).getValue().toString()) >= 3) {
                            // Each amount has its own child of redems/: 200 uses "4", 300 uses "6"
                            // and 400 uses "8". An r_amount outside these three matches no case
                            // and nothing happens.
                            switch (r_amount) {
                                case 200:
                                    stRedems.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            if(dataSnapshot.child("4").child(user).exists()) {
                                                Toast.makeText(context, "Your one request of 4rs is already exist try another amount", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                // Stores the request as redems/4/<user>/<number
                                                // shown on screen> = user, so at most one entry per
                                                // user exists under each key.
                                                stRedems.child("4").child(user).child(number.getText().toString()).setValue(user);
                                                // The balance move is two separate writes computed
                                                // from the cached values. For example, income 550
                                                // and W 100 with amount 200 write income "350" and W
                                                // "300".
                                                getAll.child(user).child("income").setValue(String.valueOf(t_amount - r_amount));
                                                getAll.child(user).child("W").setValue(String.valueOf(withd + r_amount));
                                                Toast.makeText(context, "Redem of rs4 is Requested ", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(FirebaseError firebaseError) {

                                        }
                                    });
                                    break;
                                case 300:
                                    stRedems.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            if(dataSnapshot.child("6").child(user).exists()) {
                                                Toast.makeText(context, "Your one request of 6rs is already exist try another amount", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                // Same as the 200 case under key "6". For example,
                                                // income 300 and W 0 write income "0" and W "300".
                                                stRedems.child("6").child(user).child(number.getText().toString()).setValue(user);
                                                getAll.child(user).child("income").setValue(String.valueOf(t_amount - r_amount));
                                                getAll.child(user).child("W").setValue(String.valueOf(withd + r_amount));
                                                Toast.makeText(context, "Redem of rs6 is Requested ", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onCancelled(FirebaseError firebaseError) {

                                        }
                                    });
                                    break;
                                case 400:
                                    stRedems.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            if(dataSnapshot.child("8").child(user).exists()) {
                                                Toast.makeText(context, "Your one request of 8rs is already exist try another amount", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                // Same as the 200 case under key "8". The number is
                                                // read from the TextView that the listener filled
                                                // from the user record.
                                                stRedems.child("8").child(user).child(number.getText().toString()).setValue(user);
                                                getAll.child(user).child("income").setValue(String.valueOf(t_amount - r_amount));
                                                getAll.child(user).child("W").setValue(String.valueOf(withd + r_amount));
                                                Toast.makeText(context, "Redem of rs8 is Requested ", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onCancelled(FirebaseError firebaseError) {

                                        }
                                    });
                                    break;

                            }
                        } else {
                            Toast.makeText(context, "Complete at least 3 daily task", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(context, "Complete at least 3 daily task", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }

            });
        }
        else
        {
            Toast.makeText(getContext(), "Balance is too Low", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dismisses the dialog at once, then reshows it at 200 ms, dismisses it at 500, reshows it at
     * 700 and dismisses it at 1000. The dialog ends closed about one second after the call.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops it from writing into the labels of a destroyed view, and
        // the player is released because the next onCreateView creates a new one.
        getAll.removeEventListener(allListener);
        sound.release();
    }
}
