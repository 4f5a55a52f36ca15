package com.dormenex;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class history extends Fragment {


    ProgressDialog dialog;
    ValueEventListener numListener;
    Firebase getnum,redems4,redems6,redems8;
    String user,f1,f2,f3;
    private TextView num1,num2,num3;
    LinearLayout lay1,lay2,lay3;
    Button btn1,btn2,btn3;


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        Firebase.setAndroidContext(getContext());

        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);


        getnum = new Firebase(f_link.link);
        redems4  = new Firebase(f_link.link+"redems/4/");
        redems6  = new Firebase(f_link.link+"redems/6/");
        redems8  = new Firebase(f_link.link+"redems/8/");

        user = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        num1 = view.findViewById(R.id.number1);
        num2 = view.findViewById(R.id.number2);
        num3 = view.findViewById(R.id.number3);

        lay1 = view.findViewById(R.id.lay1);
        lay2 = view.findViewById(R.id.lay2);
        lay3 = view.findViewById(R.id.lay3);

        btn1 = view.findViewById(R.id.req_btn1);
        btn2 = view.findViewById(R.id.req_btn2);
        btn3 = view.findViewById(R.id.req_btn3);


        numListener = getnum.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                num1.setText(dataSnapshot.child("user").child(user).child("number").getValue().toString());
                num2.setText(dataSnapshot.child("user").child(user).child("number").getValue().toString());
                num3.setText(dataSnapshot.child("user").child(user).child("number").getValue().toString());

                f1 = dataSnapshot.child("totaluser").child("f1").getValue().toString();
                f2 = dataSnapshot.child("totaluser").child("f2").getValue().toString();
                f3 = dataSnapshot.child("totaluser").child("f3").getValue().toString();

                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                redems4.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.child(user).exists()){
                            lay1.setVisibility(View.VISIBLE);
                            btn1.setText("Final rate\n"+f1);
                        }


                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });

                redems6.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.child(user).exists()){
                            lay2.setVisibility(View.VISIBLE);
                            btn2.setText("Final rate\n"+f2);
                        }


                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });

                redems8.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.child(user).exists()){
                            lay3.setVisibility(View.VISIBLE);
                            btn3.setText("Final rate\n"+f3);
                        }

                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                dialog.dismiss();
            }
        });




        return view;
    }
    private void dismisspro() {
        dialog.dismiss();
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                dialog.show();
            }
        }, 200);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 500);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                dialog.show();
            }
        }, 700);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getnum.removeEventListener(numListener);
    }
}
