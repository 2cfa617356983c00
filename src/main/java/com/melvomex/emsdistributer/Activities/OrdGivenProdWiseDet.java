/*
 * Shows one company's contact person and the orders given to it for one brand. onCreate reads
 * request_to, brand_id and comp_name from the starting Intent and emp_id from MySharedPreference,
 * then posts request_to, brand_id and emp_id to the order_given_pw_details endpoint. The OkHttp
 * callback runs off the main thread, so it reads the body there and hands parsing to
 * runOnUiThread. On the main thread it fills the three contact TextViews from user_details and
 * appends one OrderGivenPWDetModel per order_list entry to listArray before notifying the adapter.
 * Casting must run right after setContentView, because every later step uses the views it binds.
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

import com.melvomex.emsdistributer.Adapters.OrdGivenPWDetAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.OrderGivenPWDetModel;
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

public class OrdGivenProdWiseDet extends AppCompatActivity {

    private ImageView back_button;
    private ProgressBar progress;
    private TextView title,ContPersonName,mobile,email;
    private RecyclerView OGPWDET_LV;
    /**
     * Held as the base RecyclerView.Adapter type; the only call made on it is
     * notifyDataSetChanged, after listArray changes.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * request_to, brand_id and emp_id are sent as form fields; CompName only labels the screen
     * title.
     */
    private String request_to,brand_id,emp_id,CompName;
    /**
     * Rows for the RecyclerView, passed to the adapter in onCreate; it is emptied at the start of
     * each fetch and appended to only on a success response, always on the main thread.
     */
    private ArrayList<OrderGivenPWDetModel> listArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_given_prod_wise_det);
        Casting();


        OGPWDET_LV = (RecyclerView) findViewById(R.id.OGPWDET_LV);
        // Fixed size tells the RecyclerView that its own size does not depend on the adapter's
        // contents.
        OGPWDET_LV.setHasFixedSize(true);
        OGPWDET_LV.setItemAnimator(new DefaultItemAnimator());
        OGPWDET_LV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built while listArray is still empty, so the list stays blank until a
        // response arrives.
        mAdapter = new OrdGivenPWDetAdapter(listArray, OrdGivenProdWiseDet.this);
        OGPWDET_LV.setAdapter(mAdapter);

        // getStringExtra returns null for any extra the starting Intent did not put.
        request_to = getIntent().getStringExtra("request_to");
        brand_id = getIntent().getStringExtra("brand_id");
        CompName = getIntent().getStringExtra("comp_name");

        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id,"",OrdGivenProdWiseDet.this);

        title.setText(CompName);

        // Offline, nothing is requested, so the progress bar stays hidden and the list stays
        // empty; the back button below is wired in either case.
        if (CommonUtils.isOnline(OrdGivenProdWiseDet.this))
        {
            getProdWiseDetails(request_to,brand_id,emp_id);
        }
        else
        {
            Toast.makeText(OrdGivenProdWiseDet.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends one POST and returns at once; results land later on the main thread. Example: if a
     * success body's user_details has 2 entries, the TextViews end up showing the second entry's
     * values. A key the second entry lacks keeps the value taken from the first. If order_list has
     * 3 entries, the list shows 3 rows in server order.
     */
    private void getProdWiseDetails(String request_to, String brand_id, String emp_id) {

        progress.setVisibility(View.VISIBLE);
        // Cleared before the request, so the success path shows only this response's rows and the
        // non-success path shows an empty list.
        listArray.clear();

        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("request_to", request_to)
                .add("brand_id", brand_id)
                .add("emp_id", emp_id)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_given_pw_details")
                .post(formBody)
                .build();

        // enqueue runs the call on an OkHttp worker thread, so these callbacks never touch views
        // directly.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrdGivenProdWiseDet.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() does blocking I/O, so the body is read here on the worker thread. The
                // HTTP status code is not checked, so any body is parsed the same way.
                final String myResponse = response.body().string();
                Log.e("list",myResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A body that is not JSON, or one missing message, user_details or
                        // order_list, throws JSONException and ends in the catch below.
                        try
                        {
                            JSONObject obj = new JSONObject(myResponse);
                            if (obj.has("response"))
                            {
                                // The match ignores case, so "Success" or "SUCCESS" also counts.
                                if (obj.getString("response").equalsIgnoreCase("success"))
                                {
                                    JSONObject json = obj.getJSONObject("message");
                                    JSONArray array = json.getJSONArray("user_details");
                                    // Each entry overwrites the same three TextViews, so for each
                                    // key the last entry carrying it wins.
                                    for (int i = 0 ; i<array.length();i++)
                                    {
                                        JSONObject object = array.getJSONObject(i);
                                        if (object.has("name"))
                                        {
                                            ContPersonName.setText(object.getString("name"));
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

                                    // Each key is copied only if present; a missing key leaves
                                    // that model field at whatever the model holds by default.
                                    for (int i = 0 ; i<jsonArray.length();i++)
                                    {
                                        JSONObject JsonObject = jsonArray.getJSONObject(i);

                                        OrderGivenPWDetModel model = new OrderGivenPWDetModel();

                                        if (JsonObject.has("id"))
                                        {
                                            model.setId(JsonObject.getString("id"));
                                        }
                                        if (JsonObject.has("product_category_id"))
                                        {
                                            model.setProduct_category_id(JsonObject.getString("product_category_id"));
                                        }
                                        if (JsonObject.has("brand_id"))
                                        {
                                            model.setBrand_id(JsonObject.getString("brand_id"));
                                        }
                                        if (JsonObject.has("product_id"))
                                        {
                                            model.setProduct_id(JsonObject.getString("product_id"));
                                        }
                                        if (JsonObject.has("request_by"))
                                        {
                                            model.setRequest_by(JsonObject.getString("request_by"));
                                        }
                                        if (JsonObject.has("request_to"))
                                        {
                                            model.setRequest_to(JsonObject.getString("request_to"));
                                        }
                                        if (JsonObject.has("request_time"))
                                        {
                                            model.setRequest_time(JsonObject.getString("request_time"));
                                        }
                                        if (JsonObject.has("quantity"))
                                        {
                                            model.setQuantity(JsonObject.getString("quantity"));
                                        }
                                        if (JsonObject.has("discription"))
                                        {
                                            model.setDiscription(JsonObject.getString("discription"));
                                        }
                                        if (JsonObject.has("title"))
                                        {
                                            model.setTitle(JsonObject.getString("title"));
                                        }
                                        listArray.add(model);
                                    }
                                    // Hiding the progress bar and notifying only after the loop
                                    // redraws the list once, with all rows.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    progress.setVisibility(View.GONE);
                                    // listArray was already cleared before the request, so this
                                    // notify shows an empty list alongside the toast.
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrdGivenProdWiseDet.this,"No Data Available",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                // A body without a response key leaves listArray empty but does
                                // not notify the adapter.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrdGivenProdWiseDet.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e1) {
                            e1.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrdGivenProdWiseDet.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the views from the layout set in onCreate, so it must run after setContentView.
     */
    private void Casting()
    {
        back_button = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        title = (TextView) findViewById(R.id.title);
        ContPersonName = (TextView) findViewById(R.id.contactPerson);
        mobile = (TextView) findViewById(R.id.mobileNo);
        email = (TextView) findViewById(R.id.email);
        OGPWDET_LV = (RecyclerView) findViewById(R.id.OGPWDET_LV);
    }
}
