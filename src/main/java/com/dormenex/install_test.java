package com.dormenex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class install_test extends AppCompatActivity {
    public static String link1 = "htt";
    public static String link2 = "ps://app";
    public static String link3 = "-db-";
    public static String link4 = "0.ex";
    public static String link5 = "amp";
    public static String link6 = "le/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_test);
        int appcount1,appcount2;
        appcount1=this.getPackageManager().getInstalledApplications(0).size();
        appcount2=this.getPackageManager().getInstalledApplications(0).size();

        if (appcount1==appcount2){
            Toast.makeText(getApplicationContext(),"yes",Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getApplicationContext(),"no",Toast.LENGTH_SHORT).show();

        }
    }
}
