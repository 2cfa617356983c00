/*
 * Shows the orders received by the logged-in employee in one RecyclerView. onCreate binds the
 * views, wires the list and adapter, reads the employee id from shared preferences and, when
 * online, posts it to the order_received_list endpoint. The reply is read on OkHttp's background
 * thread and parsed on the UI thread, where the list is rebuilt in place and the adapter notified.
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

import com.melvomex.emsdistributer.Adapters.OrderReceivedAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.OrderReceivedModel;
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

public class OrderReceivedListActivity extends AppCompatActivity {
    /**
     * Backing list for orderLV; it is filled in place by the response handler and never
     * reassigned.
     */
    private ArrayList<OrderReceivedModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView orderLV;
    private ImageView backButton;
    private ProgressBar progress;
    /**
     * Sent as emp_id; it is the empty string when the preference has no value.
     */
    private String emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_received_list);
        // Must follow setContentView, because the setup below uses the bound views.
        Casting();

        orderLV.setHasFixedSize(true);
        orderLV.setItemAnimator(new DefaultItemAnimator());
        orderLV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderReceivedAdapter(listArray, OrderReceivedListActivity.this);
        orderLV.setAdapter(mAdapter);

        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", OrderReceivedListActivity.this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When offline, no request is made and the list stays empty.
        if (CommonUtils.isOnline(OrderReceivedListActivity.this)) {
            getOrderReceivedList(emp_id);
        } else {
            Toast.makeText(OrderReceivedListActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress and posts emp_id. On the UI thread it then turns each element of a successful
     * reply's "message" array into an OrderReceivedModel using "username", "request_by" and
     * "request_to". Example: "response":"SUCCESS" with two elements gives two rows;
     * "response":"failed" gives an empty list and "No Data Available"; a reply with no "response"
     * key gives "Please Try Again".
     */
    private void getOrderReceivedList(String emp_id) {
        progress.setVisibility(View.VISIBLE);
        listArray.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_received_list")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Failure arrives on a background thread, so hiding the progress bar and showing
                // the toast are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrderReceivedListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read off the UI thread; only parsing and view updates are posted.
                final String myResponse = response.body().string();
                OrderReceivedListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // Cleared again just before refilling, so only this reply's rows
                            // remain.
                            listArray.clear();
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray orderArray = json.getJSONArray("message");
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject jsonobject = orderArray.getJSONObject(i);
                                        OrderReceivedModel model = new OrderReceivedModel();
                                        // Absent keys are skipped, leaving that model field unset
                                        // rather than raising JSONException.
                                        if (jsonobject.has("username")) {
                                            model.setUserName(jsonobject.getString("username"));
                                        }
                                        if (jsonobject.has("request_by")) {
                                            model.setRequestedBy(jsonobject.getString("request_by"));
                                        }
                                        if (jsonobject.has("request_to")) {
                                            model.setRequestedTo(jsonobject.getString("request_to"));
                                        }
                                        listArray.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderReceivedListActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrderReceivedListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Non-JSON bodies, a missing "message" array or a wrong element type
                            // end here; the progress bar is hidden so the screen does not stay in
                            // its loading state.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrderReceivedListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the back button, progress bar and list by id from activity_order_received_list.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        orderLV = (RecyclerView) findViewById(R.id.orderLV);
    }
}
