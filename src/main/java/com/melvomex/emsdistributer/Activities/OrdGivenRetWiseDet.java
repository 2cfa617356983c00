/*
 * Shows the contact details and assigned orders for one record chosen elsewhere. onCreate takes id
 * from the starting Intent and emp_id from MySharedPreference, and posts both to the
 * order_given_rw_details endpoint when CommonUtils.isOnline reports a connection. The OkHttp
 * callback reads the body on its worker thread and parses it on the main thread through
 * runOnUiThread. That step sets name, email and mobileNo from user_details and adds one
 * OrderRecCWDetModel per order_list entry to listArray. Rows are shown through
 * OrderRecCompWiseDetAdapter and OrderRecCWDetModel, the same pair the company-wise
 * received-orders screen uses, so this screen's server keys are mapped onto that model's setters.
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
import com.melvomex.emsdistributer.MySharedPreference;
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

public class OrdGivenRetWiseDet extends AppCompatActivity {
    private ImageView back_button;
    private TextView mobileNo,email,name;
    private ProgressBar progress;
    private RecyclerView OGRWD_lv;
    private RecyclerView.Adapter mAdapter;
    /**
     * id comes from the Intent extra of the same name and emp_id from preferences; both go to the
     * server as form fields under those names.
     */
    private String id,emp_id;
    /**
     * Backing rows for the adapter; cleared at the start of each fetch and filled only on a
     * success response.
     */
    private ArrayList<OrderRecCWDetModel> listArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord_given_ret_wise_det);
        // Casting runs first so the back button, progress bar and TextViews exist before anything
        // below uses them.
        Casting();

        id = getIntent().getStringExtra("id");
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id,"",OrdGivenRetWiseDet.this);

        OGRWD_lv = (RecyclerView) findViewById(R.id.OGRWD_lv);
        OGRWD_lv.setHasFixedSize(true);
        OGRWD_lv.setItemAnimator(new DefaultItemAnimator());
        OGRWD_lv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty listArray; rows appear only after the response is
        // parsed.
        mAdapter = new OrderRecCompWiseDetAdapter(listArray, OrdGivenRetWiseDet.this);
        OGRWD_lv.setAdapter(mAdapter);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fetch starts after the back listener is set; offline, only a toast is shown and the
        // list stays empty.
        if (CommonUtils.isOnline(OrdGivenRetWiseDet.this))
        {
            getOrdGivenRetWiseDet(emp_id,id);
        }
        else
        {
            Toast.makeText(OrdGivenRetWiseDet.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns right after enqueueing, and UI changes happen later in the callbacks. Example: a
     * success body with two order_list entries produces two rows, in the server's order.
     */
    private void getOrdGivenRetWiseDet(String emp_id, String id) {

        // The progress bar is shown here on the main thread and hidden again on every outcome:
        // failure, success, non-success or JSON error.
        progress.setVisibility(View.VISIBLE);
        listArray.clear();

        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .add("id", id)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_given_rw_details")
                .post(formBody)
                .build();

        // Both callbacks run on an OkHttp worker thread, so each posts its view work through
        // runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrdGivenRetWiseDet.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() blocks on network I/O and is read here, off the main thread; the HTTP
                // status code is not examined.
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
                                // Compared ignoring case, so "SUCCESS" also takes this branch.
                                if (obj.getString("response").equalsIgnoreCase("success"))
                                {
                                    JSONObject json = obj.getJSONObject("message");
                                    JSONArray array = json.getJSONArray("user_details");
                                    // Every entry writes the same three TextViews, so for each key
                                    // the last entry that has it is what stays on screen.
                                    for (int i = 0 ; i<array.length();i++)
                                    {
                                        JSONObject object = array.getJSONObject(i);
                                        if (object.has("name"))
                                        {
                                            name.setText(object.getString("name"));
                                        }
                                        if (object.has("email"))
                                        {
                                            email.setText(object.getString("email"));
                                        }
                                        if (object.has("mobile_no1"))
                                        {
                                            mobileNo.setText(object.getString("mobile_no1"));
                                        }
                                    }

                                    JSONArray jsonArray = json.getJSONArray("order_list");

                                    for (int i = 0 ; i<jsonArray.length();i++)
                                    {
                                        JSONObject JsonObject = jsonArray.getJSONObject(i);

                                        OrderRecCWDetModel model = new OrderRecCWDetModel();

                                        // The server keys differ from the setter names:
                                        // assign_date feeds setReqTime, ptitle feeds setProdTitle,
                                        // assign_qty feeds setQuant and btitle feeds
                                        // setBrandTitle. Any absent key leaves that field unset.
                                        if (JsonObject.has("id"))
                                        {
                                            model.setID(JsonObject.getString("id"));
                                        }
                                        if (JsonObject.has("assign_date"))
                                        {
                                            model.setReqTime(JsonObject.getString("assign_date"));
                                        }
                                        if (JsonObject.has("ptitle"))
                                        {
                                            model.setProdTitle(JsonObject.getString("ptitle"));
                                        }
                                        if (JsonObject.has("assign_qty"))
                                        {
                                            model.setQuant(JsonObject.getString("assign_qty"));
                                        }
                                        if (JsonObject.has("btitle"))
                                        {
                                            model.setBrandTitle(JsonObject.getString("btitle"));
                                        }
                                        listArray.add(model);
                                    }
                                    // The adapter is notified once, after every row has been
                                    // added.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    progress.setVisibility(View.GONE);
                                    // listArray was cleared before the request, so this shows an
                                    // empty list together with the toast.
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrdGivenRetWiseDet.this,"No Data Available",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                // Without a response key the list is not refreshed; it keeps the
                                // cleared, empty contents.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrdGivenRetWiseDet.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e1) {
                            // Any JSONException lands here, including one from a missing message,
                            // user_details or order_list, and the user only sees a retry toast.
                            e1.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrdGivenRetWiseDet.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run after setContentView; every field bound here is used either in onCreate or in the
     * callbacks.
     */
    private void Casting()
    {
        back_button = (ImageView) findViewById(R.id.back_button);
        mobileNo = (TextView) findViewById(R.id.mobileNo);
        email = (TextView) findViewById(R.id.email);
        OGRWD_lv = (RecyclerView) findViewById(R.id.OGRWD_lv);
        progress = (ProgressBar) findViewById(R.id.progress);
        name = (TextView) findViewById(R.id.name);
    }
}
