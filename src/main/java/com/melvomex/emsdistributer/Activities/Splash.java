/*
 * Shows the splash layout for one second, then opens the login screen and closes itself.
 */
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
        GoToLogIn();
    }

    /**
     * The TimerTask runs on the Timer's own background thread after 1000 ms. It starts
     * LogInActivity and finishes the splash so Back does not return to it. It then cancels the
     * timer so that thread ends.
     */
    public void GoToLogIn() {
        Timer RunSplash = new Timer();

        TimerTask ShowSplash = new TimerTask() {
            @Override
            public void run() {

                Intent LogIn=new Intent(getApplicationContext(), LogInActivity.class);
                startActivity(LogIn);
                finish();
                RunSplash.cancel();

            }
        };

        RunSplash.schedule(ShowSplash, 1000);
    }
}
