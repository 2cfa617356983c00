package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melvomex.emsdistributer.R;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        GoTOMain();
    }

    public void GoTOMain() {
        Timer RunSplash = new Timer();

        TimerTask ShowSplash = new TimerTask() {
            @Override
            public void run() {

                Intent Dashboard=new Intent(getApplicationContext(), LogInActivity.class);
                startActivity(Dashboard);
                finish();
                RunSplash.cancel();

            }
        };

        RunSplash.schedule(ShowSplash, 1000);
    }
}
