/*
 * Shows two lists for the logged-in employee, orders given grouped by product and a list of
 * retailers, and fills each from its own POST to the server. onCreate binds the views through
 * Casting and attaches a vertical RecyclerView and adapter to each backing list. It then reads the
 * employee id from shared preferences and starts both requests, but only if CommonUtils reports
 * the device online. Each request reads its reply body on OkHttp's background thread, then moves
 * to the UI thread to parse the JSON, rebuild its list in place and notify its adapter. Both
 * requests share one progress bar: each shows it when it starts and hides it when it settles.
 */
package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvomex.emsdistributer.Adapters.OrderGivenProdWiseAdapter;
import com.melvomex.emsdistributer.Adapters.RetailerListAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.OrderGivePWListModel;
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

public class OrderGivenActivity extends AppCompatActivity {
    /**
     * Backing list for the product-wise RecyclerView; it is refilled in place and never
     * reassigned, and its adapter is notified after each successful or no-data reply.
     */
    private ArrayList<OrderGivePWListModel> prodWiseList = new ArrayList<>();
    /**
     * Backing list for the retailer RecyclerView, kept the same way as prodWiseList.
     */
    private ArrayList<RetailerListModel> retWiseList = new ArrayList<>();
    private RecyclerView.Adapter prodWiseAdapter, retWiseAdapter;
    private RecyclerView prodWiseLV, retWiseLV;
    private ImageView backButton;
    private ProgressBar progress;
    /**
     * Employee id sent as the emp_id form field of both requests; it stays the empty string when
     * the preference is absent and is still sent that way.
     */
    private String emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_given);
        // Views must be looked up right after setContentView and before the setup below, which
        // uses prodWiseLV, retWiseLV and backButton, while the requests use progress.
        Casting();

        // Fixed size tells RecyclerView that its own bounds do not change with item count, so it
        // can skip relayout on content changes; the LinearLayoutManager stacks rows vertically.
        prodWiseLV.setHasFixedSize(true);
        prodWiseLV.setItemAnimator(new DefaultItemAnimator());
        prodWiseLV.setLayoutManager(new LinearLayoutManager(this));
        prodWiseAdapter = new OrderGivenProdWiseAdapter(prodWiseList, OrderGivenActivity.this);
        prodWiseLV.setAdapter(prodWiseAdapter);

        retWiseLV.setHasFixedSize(true);
        retWiseLV.setItemAnimator(new DefaultItemAnimator());
        retWiseLV.setLayoutManager(new LinearLayoutManager(this));
        // Besides the list and context, this adapter also receives OrdGivenRetWiseDet.class and
        // the string "id".
        retWiseAdapter = new RetailerListAdapter(retWiseList, OrderGivenActivity.this, OrdGivenRetWiseDet.class, "id");
        retWiseLV.setAdapter(retWiseAdapter);

        // Read before the requests start, since both send it; the empty string is the default when
        // nothing is stored.
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", OrderGivenActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When offline, both requests are skipped, so the lists stay empty and only the toast
        // appears; when online, they are started back to back and may finish in either order.
        if (CommonUtils.isOnline(OrderGivenActivity.this)) {
            getProdWiseList(emp_id);
            getRetailerList(emp_id);
        } else {
            Toast.makeText(OrderGivenActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts emp_id to the order_given_pw endpoint and turns the "message" array of a successful
     * reply into OrderGivePWListModel rows. Example:
     * {"response":"Success","message":[{"title":"A","brand_id":"7"}]} yields one row with title A,
     * brand id 7 and no request-to value. This works because equalsIgnoreCase accepts any casing
     * and absent keys are skipped.
     */
    private void getProdWiseList(String emp_id) {
        progress.setVisibility(View.VISIBLE);
        prodWiseList.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_given_pw")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // onFailure runs on OkHttp's worker thread, so hiding the progress bar and showing
                // the toast are posted to the UI thread, the only thread allowed to touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrderGivenActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread because reading it is network I/O,
                // which must stay off the UI thread; only the parsing and view work are posted.
                final String myResponse = response.body().string();
                OrderGivenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // Cleared again on the UI thread right before refilling, so the list
                            // holds only this reply's rows.
                            prodWiseList.clear();
                            // There are three outcomes: success fills the list; any other
                            // "response" value leaves it empty, refreshes the view and reports no
                            // data; a reply without "response" only asks for a retry.
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    // A successful reply without a "message" array throws
                                    // JSONException here and lands in the catch below.
                                    JSONArray orderArray = json.getJSONArray("message");
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject jsonobject = orderArray.getJSONObject(i);
                                        OrderGivePWListModel model = new OrderGivePWListModel();
                                        // Each field is set only when its key is present, so a
                                        // missing key leaves that model property unset instead of
                                        // throwing.
                                        if (jsonobject.has("title")) {
                                            model.setTitle(jsonobject.getString("title"));
                                        }
                                        if (jsonobject.has("brand_id")) {
                                            model.setBrandID(jsonobject.getString("brand_id"));
                                        }
                                        if (jsonobject.has("request_to")) {
                                            model.setRequestTo(jsonobject.getString("request_to"));
                                        }
                                        prodWiseList.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    prodWiseAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    prodWiseAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderGivenActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrderGivenActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or a key holds the wrong type;
                            // rows added before the failure stay in prodWiseList.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrderGivenActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getProdWiseList, but against the list_retailer endpoint, building
     * RetailerListModel rows from "id", "name" and "username"; it runs at the same time and shares
     * the progress bar.
     */
    private void getRetailerList(String emp_id) {
        progress.setVisibility(View.VISIBLE);
        retWiseList.clear();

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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrderGivenActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();
                OrderGivenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            retWiseList.clear();
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray retailerArray = json.getJSONArray("message");
                                    for (int i = 0; i < retailerArray.length(); i++) {
                                        JSONObject jsonobject = retailerArray.getJSONObject(i);
                                        RetailerListModel model = new RetailerListModel();
                                        // Keys are optional per element; an element with none of
                                        // them still adds an empty model row.
                                        if (jsonobject.has("id")) {
                                            model.setID(jsonobject.getString("id"));
                                        }
                                        if (jsonobject.has("name")) {
                                            model.setNAME(jsonobject.getString("name"));
                                        }
                                        if (jsonobject.has("username")) {
                                            model.setUSERNAME(jsonobject.getString("username"));
                                        }
                                        retWiseList.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    retWiseAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    retWiseAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderGivenActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrderGivenActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrderGivenActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the view fields by id from activity_order_given; every later use assumes these ids
     * exist in that layout.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        prodWiseLV = (RecyclerView) findViewById(R.id.prodWiseLV);
        retWiseLV = (RecyclerView) findViewById(R.id.retWiseLV);
    }
}
