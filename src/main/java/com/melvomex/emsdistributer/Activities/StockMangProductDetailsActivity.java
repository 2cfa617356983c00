/*
 * Shows the prices for one product and offers a way to ask for stock of it. onCreate first binds
 * every view through Casting, then reads pd_id from shared preferences and sets the back and
 * request buttons. It calls getProdDetails if CommonUtils.isOnline reports a connection.
 * getProdDetails posts the product id and the employee id to get_products_details, and on the UI
 * thread copies sell_price, margin and retailer_price from the reply into three TextViews. The
 * request button opens StockMangRequestActivity.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.R;

import java.io.IOException;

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

public class StockMangProductDetailsActivity extends AppCompatActivity {
    private ImageView backButton;
    private Button request;
    private TextView sell_price, ret_price, margin, price_list, specification,
            approval, task, scheme;
    private ProgressBar progress;
    private String pd_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_mang_product_details);

        // Must run first: the listeners and getProdDetails below use the view fields it assigns,
        // and those fields stay null until it runs.
        Casting();

        // Uses the empty string when nothing is stored under this key; the request is still made
        // with it.
        pd_id = MySharedPreference.getStringValue(MySharedPreference.pd_id, "", StockMangProductDetailsActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts StockMangRequestActivity with no extras; this screen stays underneath on the back
        // stack.
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StockMangProductDetailsActivity.this, StockMangRequestActivity.class);
                startActivity(intent);
            }
        });

        // The network check happens once, in onCreate. With no connection the TextViews keep their
        // layout text and only a toast is shown.
        if (CommonUtils.isOnline(StockMangProductDetailsActivity.this)) {
            getProdDetails(pd_id);
        } else
            Toast.makeText(StockMangProductDetailsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


    }

    /**
     * Queues the request and returns at once; the views are filled later from the callback.
     */
    private void getProdDetails(String pd_id) {

        progress.setVisibility(View.VISIBLE);

        OkHttpClient client = new OkHttpClient();

        // The product id goes out under the form key p_id. emp_id is read from preferences when
        // the call is made rather than kept in a field.
        RequestBody body = new FormBody.Builder()
                .add("p_id", pd_id)
                .add("emp_id", MySharedPreference.getStringValue(MySharedPreference.emp_id, "", StockMangProductDetailsActivity.this))
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/get_products_details")
                .post(body)
                .build();

        // Callbacks run on OkHttp's worker thread, so every view change inside them is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                StockMangProductDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(StockMangProductDetailsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading the body is network I/O that Android forbids on the main thread, so it
                // happens here, before the hop to the UI thread. The HTTP status is not checked; a
                // body that is not JSON ends in the JSONException branch.
                final String myResponse = response.body().string();

                StockMangProductDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject JO = new JSONObject(myResponse);
                            JSONArray ja;

                            if (JO.has("response")) {
                                // The bar is hidden as soon as a "response" key exists, before the
                                // outcome is known.
                                progress.setVisibility(View.GONE);
                                if (JO.getString("response").equalsIgnoreCase("success")) {

                                    ja = JO.getJSONArray("message");
                                    // Every element writes to the same three views, so with
                                    // several elements only the last one's values remain, and with
                                    // an empty array the views keep their earlier text.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject JO1 = ja.getJSONObject(i);

                                        // getString throws when a key is absent. For example, an
                                        // element without "margin" leaves sell_price already set,
                                        // while margin and ret_price are not written, and the
                                        // catch block shows "Please Try Again".
                                        sell_price.setText(JO1.getString("sell_price"));
                                        margin.setText(JO1.getString("margin"));
                                        ret_price.setText(JO1.getString("retailer_price"));
                                    }

                                    progress.setVisibility(View.GONE);
                                } else {
                                    progress.setVisibility(View.GONE);
                                    Toast.makeText(StockMangProductDetailsActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(StockMangProductDetailsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(StockMangProductDetailsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds each view field to its layout id. findViewById gives null for an id missing from this
     * layout, and that shows up only when the field is first used.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        request = (Button) findViewById(R.id.reqForStock);
        sell_price = (TextView) findViewById(R.id.sell_price);
        ret_price = (TextView) findViewById(R.id.ret_price);
        margin = (TextView) findViewById(R.id.margin);
        price_list = (TextView) findViewById(R.id.price_list);
        specification = (TextView) findViewById(R.id.specification);
        approval = (TextView) findViewById(R.id.approval);
        task = (TextView) findViewById(R.id.task);
        scheme = (TextView) findViewById(R.id.scheme);
        progress= (ProgressBar) findViewById(R.id.progress);
    }
}
