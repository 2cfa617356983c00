/*
 * Lists the retailers belonging to the logged-in employee in a RecyclerView, and its floating
 * button opens RetailerAddActivity. The adapter is created once in onCreate around listArray.
 * getRetailerList refills that same list from the list_retailer endpoint and notifies the adapter
 * after each change. The list is fetched in onCreate and again in every onResume, so a retailer
 * added in RetailerAddActivity appears on return.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvomex.emsdistributer.Adapters.RetailerListAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.RetailerListModel;
import com.melvomex.emsdistributer.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailersActivity extends AppCompatActivity {
    /**
     * The adapter keeps this same instance, so the list must be changed in place (clear and add)
     * and followed by notifyDataSetChanged on the UI thread; assigning a new list here would leave
     * the adapter showing the old one.
     */
    private ArrayList<RetailerListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView retailerLV;
    private ImageView backButton;
    private ProgressBar progress;
    private FloatingActionButton add_retailer;
    private String emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailers);

        backButton = (ImageView) findViewById(R.id.back_button);
        add_retailer = (FloatingActionButton) findViewById(R.id.add_retailer);
        progress = (ProgressBar) findViewById(R.id.progress);
        retailerLV = (RecyclerView) findViewById(R.id.retailerLV);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes need not re-measure the view itself.
        retailerLV.setHasFixedSize(true);
        retailerLV.setItemAnimator(new DefaultItemAnimator());
        retailerLV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new RetailerListAdapter(listArray, getApplicationContext());
        retailerLV.setAdapter(mAdapter);

        // Read after the adapter is attached but before the first fetch, which needs both the id
        // and an adapter to notify.
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", RetailersActivity.this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (CommonUtils.isOnline(RetailersActivity.this)) {
            getRetailerList(emp_id);
        } else {
            Toast.makeText(RetailersActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        add_retailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RetailersActivity.this, RetailerAddActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts emp_id to index.php/Sell_api/list_retailer and rebuilds listArray from the "message"
     * array. It runs on the UI thread, so the clear below is safe against the adapter reading the
     * list.
     */
    private void getRetailerList(String emp_id) {

        progress.setVisibility(View.VISIBLE);

        // Emptying and notifying before the request removes the old rows while loading, so stale
        // retailers are not shown next to the spinner.
        listArray.clear();
        mAdapter.notifyDataSetChanged();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/list_retailer")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                RetailersActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(RetailersActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread because string() blocks; the list is only
                // touched inside the Runnable on the UI thread.
                final String myResponse = response.body().string();
                RetailersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // Cleared again on arrival because onCreate and onResume can start two
                            // requests whose replies both reach this point. Without this clear,
                            // the second reply would append after the first, so three retailers
                            // would appear as six rows.
                            listArray.clear();

                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray retailerArray = json.getJSONArray("message");
                                    for (int i = 0; i < retailerArray.length(); i++) {
                                        JSONObject jsonobject = retailerArray.getJSONObject(i);
                                        RetailerListModel retailer_model = new RetailerListModel();

                                        // Each key is optional here: a missing id, name or
                                        // username leaves that model field as RetailerListModel
                                        // initialises it, instead of throwing as a bare getString
                                        // would, and the item is still added.
                                        if (jsonobject.has("id")) {
                                            retailer_model.setID(jsonobject.getString("id"));
                                        }
                                        if (jsonobject.has("name")) {
                                            retailer_model.setNAME(jsonobject.getString("name"));
                                        }
                                        if (jsonobject.has("username")) {
                                            retailer_model.setUSERNAME(jsonobject.getString("username"));
                                        }
                                        listArray.add(retailer_model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    // The list is already empty from the clear above, so this
                                    // notify shows an empty list together with the "No Data
                                    // Available" toast.
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(RetailersActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(RetailersActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(RetailersActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up retailers added in RetailerAddActivity; offline, the
        // rows from the last fetch stay visible.
        if (CommonUtils.isOnline(RetailersActivity.this)) {
            getRetailerList(emp_id);
        } else {
            Toast.makeText(RetailersActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
