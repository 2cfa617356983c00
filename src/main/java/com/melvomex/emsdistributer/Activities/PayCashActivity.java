package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.melvomex.emsdistributer.R;

/** Paying a company in cash: the online payment's form and request (the mode comes with the intent), under its own heading. */
public class PayCashActivity extends PayOnlineActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.payTitle)).setText("Cash Payment");
    }
}
