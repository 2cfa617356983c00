/*
 * Shows one requester's contact details and the orders received for one product. The starting
 * Intent supplies request_to, product_id, request_by and ProductName. The first three are posted
 * to the order_received_pw_details endpoint, and the product name is shown right away. A success
 * reply carries a message object with two arrays. user_details fills the contact name, email and
 * mobile TextViews. order_list becomes OrderRecCWDetModel rows in listArray, which
 * OrderRecCompWiseDetAdapter shares by reference and redraws on notifyDataSetChanged.
 */
package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvomex.emsdistributer.Adapters.OrderRecCompWiseDetAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.Pojo.OrderRecCWDetModel;
import com.melvomex.emsdistributer.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdRecProdWiseDet extends AppCompatActivity {
    private ImageView back_button;
    private ProgressBar progress;
    private TextView prodName,ContPersonName,mobile,email;
    private RecyclerView ORPWDet;
    private String request_to,product_id,ProductName,request_by;
    private RecyclerView.Adapter mAdapter;
    /**
     * The same list instance the adapter reads. It is only cleared and filled in place.
     */
    private ArrayList<OrderRecCWDetModel> listArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_rec_prod_wise_det);
        Casting();

        ORPWDet = (RecyclerView) findViewById(R.id.ORPWDet);
        ORPWDet.setHasFixedSize(true);
        ORPWDet.setItemAnimator(new DefaultItemAnimator());
        ORPWDet.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderRecCompWiseDetAdapter(listArray, OrdRecProdWiseDet.this);
        ORPWDet.setAdapter(mAdapter);

        // These keys must match what the launching screen puts in the Intent. The three ids are
        // passed to the request unchanged.
        request_to = getIntent().getStringExtra("request_to");
        product_id = getIntent().getStringExtra("product_id");
        ProductName = getIntent().getStringExtra("ProductName");
        request_by = getIntent().getStringExtra("request_by");

        // Set straight from the Intent, so the header shows even when offline or when the request
        // fails.
        prodName.setText(ProductName);

        if (CommonUtils.isOnline(OrdRecProdWiseDet.this))
        {
            getProdWiseDetails(request_to,product_id,request_by);
        }
        else
        {
            Toast.makeText(OrdRecProdWiseDet.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows the progress bar, empties the list and posts the three ids as form fields. The reply
     * is handled asynchronously in the callback below.
     */
    private void getProdWiseDetails(String request_to, String product_id, String request_by) {

        progress.setVisibility(View.VISIBLE);
        listArray.clear();

        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("request_to", request_to)
                .add("product_id", product_id)
                .add("request_by", request_by)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_received_pw_details")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrdRecProdWiseDet.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on OkHttp's worker thread and logged at error level under the tag list
                // before parsing.
                final String myResponse = response.body().string();
                Log.e("list",myResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            JSONObject obj = new JSONObject(myResponse);
                            if (obj.has("response"))
                            {
                                if (obj.getString("response").equalsIgnoreCase("success"))
                                {
                                    // Unlike the other endpoints in these screens, message is an
                                    // object here, not an array. A reply shaped otherwise throws
                                    // JSONException and ends in the catch.
                                    JSONObject json = obj.getJSONObject("message");
                                    JSONArray array = json.getJSONArray("user_details");
                                    // Each entry overwrites the three contact views, so the last
                                    // entry wins. A missing key leaves that view's previous text.
                                    for (int i = 0 ; i<array.length();i++)
                                    {
                                        JSONObject object = array.getJSONObject(i);
                                        if (object.has("username"))
                                        {
                                            ContPersonName.setText(object.getString("username"));
                                        }
                                        if (object.has("email"))
                                        {
                                            email.setText(object.getString("email"));
                                        }
                                        if (object.has("mobile_no1"))
                                        {
                                            mobile.setText(object.getString("mobile_no1"));
                                        }
                                    }

                                    JSONArray jsonArray = json.getJSONArray("order_list");

                                    // Every order becomes one model row. Keys are checked with
                                    // has, so a missing field leaves that property unset instead
                                    // of failing the whole list. Example: an entry with only id
                                    // and quantity still adds a row, but its product, brand and
                                    // time are not set.
                                    for (int i = 0 ; i<jsonArray.length();i++)
                                    {
                                        JSONObject JsonObject = jsonArray.getJSONObject(i);

                                        OrderRecCWDetModel model = new OrderRecCWDetModel();
                                        if (JsonObject.has("id"))
                                        {
                                            model.setID(JsonObject.getString("id"));
                                        }
                                        if (JsonObject.has("request_time"))
                                        {
                                            model.setReqTime(JsonObject.getString("request_time"));
                                        }
                                        if (JsonObject.has("products_title"))
                                        {
                                            model.setProdTitle(JsonObject.getString("products_title"));
                                        }
                                        if (JsonObject.has("quantity"))
                                        {
                                            model.setQuant(JsonObject.getString("quantity"));
                                        }
                                        if (JsonObject.has("brand_title"))
                                        {
                                            model.setBrandTitle(JsonObject.getString("brand_title"));
                                        }
                                        listArray.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    // The list was cleared before the request, so notifying here
                                    // shows an empty list alongside the No Data Available message.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrdRecProdWiseDet.this,"No Data Available",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrdRecProdWiseDet.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e1) {
                            // A missing user_details or order_list array, or a body that is not
                            // JSON, lands here. Progress is hidden because the hide calls above
                            // were not reached, and contact fields already filled stay shown.
                            e1.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrdRecProdWiseDet.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Binds all views by id. It must run after setContentView, because onCreate uses back_button,
     * progress and prodName right after it.
     */
    private void Casting()
    {
        back_button = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        prodName = (TextView) findViewById(R.id.prodName);
        ContPersonName = (TextView) findViewById(R.id.ContPersonName);
        mobile = (TextView) findViewById(R.id.mobile);
        email = (TextView) findViewById(R.id.email);
        ORPWDet = (RecyclerView) findViewById(R.id.ORPWDet);
    }
}
