/*
 * Shows one notification's title, description, time and retailer name, all taken as string extras
 * from the Intent that started it. Nothing is fetched from the network, and the back button just
 * finishes the activity.
 */
package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvomex.emsdistributer.R;

public class NotiRetWiseDetDesc extends AppCompatActivity {
    private ImageView back_button;
    private TextView title, desc, time, ret_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_ret_wise_det_desc);
        Casting();

        // The launching screen must put extras under exactly these keys: title, desc, time and
        // ret_name.
        title.setText(getIntent().getStringExtra("title"));
        desc.setText(getIntent().getStringExtra("desc"));
        time.setText(getIntent().getStringExtra("time"));
        ret_name.setText(getIntent().getStringExtra("ret_name"));

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void Casting() {
        back_button = (ImageView) findViewById(R.id.back_button);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        time = (TextView) findViewById(R.id.time);
        ret_name = (TextView) findViewById(R.id.ret_name);
    }
}
