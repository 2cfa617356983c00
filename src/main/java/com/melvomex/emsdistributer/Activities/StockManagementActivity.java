/*
 * Shows the product categories available to the employee whose id is kept in shared preferences.
 * onCreate binds a RecyclerView to STockProdListAdapter over listArray, reads emp_id and calls
 * getStockProdList only when CommonUtils.isOnline reports a connection; otherwise it shows a toast
 * and the list stays empty. getStockProdList posts emp_id to the product_category endpoint with
 * OkHttp and reads the reply on OkHttp's worker thread. It then parses the JSON on the UI thread,
 * refills listArray and calls notifyDataSetChanged. listArray is the list the adapter was given,
 * so it is only cleared and added to on the UI thread, each time before a notify.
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

import com.melvomex.emsdistributer.Adapters.STockProdListAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.StockProdListModel;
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

public class StockManagementActivity extends AppCompatActivity {
    private ImageView backButton;
    private RecyclerView StockProdLv;
    /**
     * Given to the adapter in onCreate; after that the code only clears this same list and adds to
     * it, and never assigns a new list.
     */
    private ArrayList<StockProdListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private ProgressBar progress;
    private String emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_management);

        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        StockProdLv = (RecyclerView) findViewById(R.id.productLV);

        // Tells RecyclerView that item changes never resize the view itself, so it can skip
        // re-measuring its bounds on each update.
        StockProdLv.setHasFixedSize(true);
        StockProdLv.setItemAnimator(new DefaultItemAnimator());
        StockProdLv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new STockProdListAdapter(listArray, getApplicationContext());
        StockProdLv.setAdapter(mAdapter);

        // If no value is stored under this key, the empty string comes back and the request below
        // is still sent with it.
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", StockManagementActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Connectivity is checked once, at creation. With no network no request is made and the
        // progress bar is never shown.
        if (CommonUtils.isOnline(StockManagementActivity.this)) {
            getStockProdList(emp_id);
        } else
            Toast.makeText(StockManagementActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


    }

    /**
     * Returns as soon as the call is queued; the results arrive later through the Callback below.
     */
    private void getStockProdList(String emp_id) {

        // The bar stays visible until one of the callback branches hides it.
        progress.setVisibility(View.VISIBLE);
        // Because the list is cleared before the request, old rows disappear at the next notify,
        // even when the server reports no data.
        listArray.clear();

        OkHttpClient client = new OkHttpClient();

        // Form-encoded POST body whose only field is emp_id.
        RequestBody body = new FormBody.Builder()
                .add("emp_id",emp_id)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/product_category")
                .post(body)
                .build();

        // enqueue runs the call on OkHttp's dispatcher thread, so both callback methods run off
        // the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Views and toasts must be touched on the main thread, so the UI update is posted
                // with runOnUiThread.
                StockManagementActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(StockManagementActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, still on the worker thread, because reading it is network
                // I/O that Android forbids on the main thread; only the String crosses threads.
                // The HTTP status is not checked, so a body that is not JSON ends in the
                // JSONException branch.
                final String myResponse = response.body().string();

                StockManagementActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject JO = new JSONObject(myResponse);
                            JSONArray ja;

                            // There are three outcomes: a "response" equal to success in any
                            // letter case fills the list, any other value shows "No Data
                            // Available", and no "response" key at all shows "Please Try Again".
                            if (JO.has("response")) {
                                if (JO.getString("response").equalsIgnoreCase("success")) {

                                    // A success reply with no "message" array throws here, and the
                                    // catch block handles it.
                                    ja = JO.getJSONArray("message");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject JO1 = ja.getJSONObject(i);

                                        StockProdListModel SPLM = new StockProdListModel();

                                        // Each field is copied only when its key is present, so a
                                        // row without "icon" is still added, with setICON never
                                        // called.
                                        if (JO1.has("id"))
                                            SPLM.setID(JO1.getString("id"));
                                        if (JO1.has("title"))
                                            SPLM.setTITLE(JO1.getString("title"));
                                        if (JO1.has("icon"))
                                            SPLM.setICON(JO1.getString("icon"));
                                        if (JO1.has("status"))
                                            SPLM.setSTATUS(JO1.getString("status"));
                                        if (JO1.has("p_id"))
                                            SPLM.setPID(JO1.getString("p_id"));

                                        listArray.add(SPLM);
                                    }

                                    // For example, a message array of three objects adds three
                                    // models, and this notify then draws three rows.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Notifying here makes the list that was cleared at the start
                                    // show as empty.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(StockManagementActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(StockManagementActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached for malformed JSON, a key holding the wrong type, or a body
                            // that is not JSON at all.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(StockManagementActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
