/*
 * Lists the brands within one product category, using the category id p_id that is kept in shared
 * preferences. onCreate wires a RecyclerView to STockBrandListAdapter over listArray, reads p_id
 * and, only if CommonUtils.isOnline is true, calls getStockBrandList. That method POSTs p_id to
 * get_brand_list, reads the body on OkHttp's thread, then switches to the UI thread to parse the
 * JSON, rebuild listArray and notify the adapter. The adapter and this class share listArray, and
 * it changes only on the UI thread, ahead of each notifyDataSetChanged call.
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

import com.melvomex.emsdistributer.Adapters.STockBrandListAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.StockBrandListModel;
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

public class StockMangBrandListActivity extends AppCompatActivity {
    private ImageView backButton;
    private RecyclerView brandsLV;
    /**
     * Shared with the adapter from onCreate on. It is emptied and refilled in place and never
     * reassigned.
     */
    private ArrayList<StockBrandListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private ProgressBar progress;
    private String p_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_mang_brand_list);

        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        brandsLV = (RecyclerView) findViewById(R.id.brandsLV);

        // The RecyclerView's own size does not depend on its contents, so layout passes after data
        // changes can skip re-measuring it.
        brandsLV.setHasFixedSize(true);
        brandsLV.setItemAnimator(new DefaultItemAnimator());
        brandsLV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new STockBrandListAdapter(listArray, getApplicationContext());
        brandsLV.setAdapter(mAdapter);

        // Falls back to the empty string when no p_id is stored; that value is posted unchanged.
        p_id = MySharedPreference.getStringValue(MySharedPreference.p_id, "", StockMangBrandListActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checked only once, when the screen is created. When offline, nothing is fetched and the
        // only feedback is the toast.
        if (CommonUtils.isOnline(StockMangBrandListActivity.this)) {
            getStockBrandList(p_id);
        } else
            Toast.makeText(StockMangBrandListActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


    }

    /**
     * Non-blocking: the method queues the HTTP call and returns, and the Callback handles the
     * outcome.
     */
    private void getStockBrandList(String p_id) {

        // Every callback branch sets the bar back to GONE.
        progress.setVisibility(View.VISIBLE);
        // Clearing up front means that a "No Data Available" reply still wipes the brands shown
        // before.
        listArray.clear();

        OkHttpClient client = new OkHttpClient();

        // The category id is the only form field sent.
        RequestBody body = new FormBody.Builder()
                .add("p_id", p_id)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/get_brand_list")
                .post(body)
                .build();

        // Both onFailure and onResponse are invoked on an OkHttp background thread, not on the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Progress and toast changes are UI work, so they are posted to the main thread.
                StockMangBrandListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(StockMangBrandListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body from the network, which must stay off the main
                // thread, so it is read here and the String is captured for the Runnable. The HTTP
                // status code is ignored; any body that does not parse goes to the catch block.
                final String myResponse = response.body().string();

                StockMangBrandListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject JO = new JSONObject(myResponse);
                            JSONArray ja;

                            // The reply counts as a success only when "response" matches success,
                            // ignoring case; any other value gives "No Data Available", and a
                            // missing key gives "Please Try Again".
                            if (JO.has("response")) {
                                if (JO.getString("response").equalsIgnoreCase("success")) {

                                    // If "message" is missing or is not an array, this throws
                                    // JSONException and the catch block takes over.
                                    ja = JO.getJSONArray("message");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject JO1 = ja.getJSONObject(i);

                                        StockBrandListModel SBLM = new StockBrandListModel();

                                        // Keys are optional row by row: an object lacking "b_id"
                                        // is still added, with setBID never called on its model.
                                        if (JO1.has("id"))
                                            SBLM.setID(JO1.getString("id"));
                                        if (JO1.has("p_id"))
                                            SBLM.setPID(JO1.getString("p_id"));
                                        if (JO1.has("title"))
                                            SBLM.setTITLE(JO1.getString("title"));
                                        if (JO1.has("status"))
                                            SBLM.setSTATUS(JO1.getString("status"));
                                        if (JO1.has("b_id"))
                                        SBLM.setBID(JO1.getString("b_id"));

                                        listArray.add(SBLM);
                                    }

                                    // For example, two brand objects in "message" give listArray
                                    // two entries, and this notify shows both.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    // This refresh shows the now-empty list that was cleared
                                    // before the request.
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(StockMangBrandListActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(StockMangBrandListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Covers unparseable text, non-JSON bodies, and keys holding the wrong
                            // JSON type.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(StockMangBrandListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
