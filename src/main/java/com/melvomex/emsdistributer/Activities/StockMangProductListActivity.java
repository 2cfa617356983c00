/*
 * Lists the products that belong to both one category and one brand; the category id p_id and the
 * brand id b_id are read from shared preferences. onCreate sets up a RecyclerView with
 * StockBrandProdAdapter over listArray, reads both ids, and calls getStockBrandProdList when
 * CommonUtils.isOnline reports a connection. That method POSTs the two ids to
 * get_products_by_brand_and_product_category and reads the body on OkHttp's thread. It then parses
 * the JSON on the UI thread, rebuilds listArray and notifies the adapter. The adapter renders
 * listArray directly, so the list is changed only on the UI thread and always before
 * notifyDataSetChanged.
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

import com.melvomex.emsdistributer.Adapters.StockBrandProdAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.StockBrandProdListModel;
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

public class StockMangProductListActivity extends AppCompatActivity {
    private ImageView backButton;
    private RecyclerView brandsProdLV;
    /**
     * Handed to the adapter in onCreate and afterwards only cleared and appended to, never
     * replaced.
     */
    private ArrayList<StockBrandProdListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private ProgressBar progress;
    private String p_id, b_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_mang_product_list);

        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        brandsProdLV = (RecyclerView) findViewById(R.id.brandsProdLV);

        // Declares that data changes never alter the RecyclerView's own size, so updates need not
        // re-measure it.
        brandsProdLV.setHasFixedSize(true);
        brandsProdLV.setItemAnimator(new DefaultItemAnimator());
        brandsProdLV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new StockBrandProdAdapter(listArray, getApplicationContext());
        brandsProdLV.setAdapter(mAdapter);

        // Each id falls back to the empty string when nothing is stored; both are sent as they
        // are, even when empty.
        p_id = MySharedPreference.getStringValue(MySharedPreference.p_id, "", StockMangProductListActivity.this);
        b_id = MySharedPreference.getStringValue(MySharedPreference.b_id, "", StockMangProductListActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs one check at creation. With no connection neither id is used and the list stays
        // empty.
        if (CommonUtils.isOnline(StockMangProductListActivity.this)) {
            getStockBrandProdList(p_id, b_id);
        } else
            Toast.makeText(StockMangProductListActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


    }

    /**
     * Asynchronous: the call is queued and the method returns before any reply arrives.
     */
    private void getStockBrandProdList(String p_id, String b_id) {

        // The bar remains until a callback branch sets it to GONE.
        progress.setVisibility(View.VISIBLE);
        // Earlier rows are dropped now, so a reply that is not a success leaves the list empty
        // after the next notify.
        listArray.clear();

        OkHttpClient client = new OkHttpClient();

        // The form carries both the category and the brand id.
        RequestBody body = new FormBody.Builder()
                .add("p_id", p_id)
                .add("b_id", b_id)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/get_products_by_brand_and_product_category")
                .post(body)
                .build();

        // OkHttp calls onFailure and onResponse on its own background thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The view and toast updates are sent to the main thread, because Android requires
                // UI changes to happen there.
                StockMangProductListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(StockMangProductListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is pulled from the network on this worker thread, since that I/O is not
                // allowed on the main thread; the String is then captured for the UI Runnable. The
                // HTTP status is not checked, so non-JSON replies fall into the catch block.
                final String myResponse = response.body().string();

                StockMangProductListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject JO = new JSONObject(myResponse);
                            JSONArray ja;

                            if (JO.has("response")) {
                                // A "response" of success in any letter case fills the list, any
                                // other value gives "No Data Available", and a missing key gives
                                // "Please Try Again".
                                if (JO.getString("response").equalsIgnoreCase("success")) {

                                    // A success reply without a "message" array throws here and is
                                    // handled by the catch block.
                                    ja = JO.getJSONArray("message");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject JO1 = ja.getJSONObject(i);

                                        StockBrandProdListModel SBPLM = new StockBrandProdListModel();

                                        // Each row's "p_id" is stored through setPDID as the
                                        // product id. It is a separate value from the category id
                                        // p_id that was sent in the request.
                                        if (JO1.has("p_id"))
                                            SBPLM.setPDID(JO1.getString("p_id"));
                                        if (JO1.has("title"))
                                            SBPLM.setTITLE(JO1.getString("title"));
                                        // Each key is copied only if present; a row missing
                                        // "brand" is still added, without setBRAND being called.
                                        if (JO1.has("product_category"))
                                            SBPLM.setPRODCAT(JO1.getString("product_category"));
                                        if (JO1.has("brand"))
                                            SBPLM.setBRAND(JO1.getString("brand"));

                                        listArray.add(SBPLM);
                                    }

                                    // For example, four objects in "message" put four models into
                                    // listArray, and this notify draws four rows.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    // Refreshes the adapter so that the list cleared before the
                                    // request now shows as empty.
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(StockMangProductListActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(StockMangProductListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Triggered by malformed JSON, a non-JSON body, or a key whose value
                            // has the wrong JSON type.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(StockMangProductListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
