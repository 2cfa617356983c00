/*
 * Shows a two-tab payments screen, "Retailer" and "Companies", with a ViewPager that shows one
 * fragment per tab. A page listener moves the tab strip when the user swipes, and a tab listener
 * moves the pager when a tab is tapped, so the two always stay in step.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melvomex.emsdistributer.Fragments.PaymentCompaniesFragment;
import com.melvomex.emsdistributer.Fragments.PaymentRetailerFragment;
import com.melvomex.emsdistributer.R;

public class PaymentsActivity extends AppCompatActivity {

    ImageView backButton;
    TabLayout tabLayout_payments;
    ViewPager viewPager_payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);


        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tabLayout_payments = (TabLayout) findViewById(R.id.tabLayout_payments);
        viewPager_payments = (ViewPager) findViewById(R.id.viewPager_payments);

        // Tab order must match the positions in getItem: 0 is the retailer fragment and 1 is the
        // companies fragment.
        tabLayout_payments.addTab(tabLayout_payments.newTab().setText("Retailer"));
        tabLayout_payments.addTab(tabLayout_payments.newTab().setText("Companies"));

        tabLayout_payments.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count is read after both tabs are added, so the adapter reports 2.
        final MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(), tabLayout_payments.getTabCount());
        viewPager_payments.setAdapter(adapter);
        // Swiping updates the selected tab; the listener below handles the opposite direction,
        // from a tapped tab to the page.
        viewPager_payments.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_payments));
        tabLayout_payments.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager_payments.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }


    /**
     * Creates the fragment for a position on demand; FragmentPagerAdapter then keeps fragments it
     * has created in the fragment manager and reuses them.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private Context myContext;
        int totalTabs;

        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    PaymentRetailerFragment retailerFragment = new PaymentRetailerFragment();
                    return retailerFragment;
                case 1:
                    PaymentCompaniesFragment companiesFragment = new PaymentCompaniesFragment();
                    return companiesFragment;
                default:
                    // Never reached while getCount stays at 2, because only positions 0 and 1 are
                    // requested.
                    return null;
            }
        }
        @Override
        public int getCount() {
            // This must not exceed the number of positions getItem handles.
            return totalTabs;
        }
    }

}
