/*
 * Home menu that links each of eight buttons to the screen it opens. Casting binds the buttons,
 * and open attaches a listener to each one that starts the target activity.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.melvomex.emsdistributer.R;

public class MainActivity extends AppCompatActivity {
    private Button profile, profile_card, retailers, payments, stock,
            orders_received, orders_given, notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Casting has to come first, because open calls setOnClickListener on each field and would
        // throw a NullPointerException on an unbound one.
        Casting();

        open(profile, ProfileActivity.class);
        open(profile_card, ProfileNew.class);
        open(retailers, RetailersActivity.class);
        open(payments, PaymentsActivity.class);
        open(stock, StockManagementActivity.class);
        open(orders_received, OrderReceivedListActivity.class);
        open(orders_given, OrderGivenActivity.class);
        open(notifications, NotificationActivity.class);
    }

    /**
     * target is final so the anonymous listener can capture it. Each tap starts a new instance of
     * the target without finishing this screen, so back returns to the menu.
     */
    private void open(Button button, final Class<?> target) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, target);
                startActivity(intent);
            }
        });
    }

    private void Casting() {
        profile = (Button) findViewById(R.id.profile);
        profile_card = (Button) findViewById(R.id.profile_card);
        retailers = (Button) findViewById(R.id.retailers);
        payments = (Button) findViewById(R.id.payments);
        stock = (Button) findViewById(R.id.stock);
        orders_received = (Button) findViewById(R.id.orders_received);
        orders_given = (Button) findViewById(R.id.orders_given);
        notifications = (Button) findViewById(R.id.notifications);
    }
}
