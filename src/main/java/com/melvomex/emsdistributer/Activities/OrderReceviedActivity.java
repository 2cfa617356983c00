/*
 * Shows one received order split two ways, by company and by product, in two RecyclerViews. The
 * order is identified by request_by and request_to values read from shared preferences under the
 * OR_ keys; if nothing is stored, both are sent as empty strings. When online, onCreate posts both
 * values to two endpoints at once. Each reply is read on OkHttp's background thread, parsed on the
 * UI thread, and rebuilds its own list in place before its adapter is notified. The two requests
 * share one progress bar: each shows it when started and hides it when it settles.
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

import com.melvomex.emsdistributer.Adapters.OrderReceivedCWAdapter;
import com.melvomex.emsdistributer.Adapters.OrderReceivedPWAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.OrderReceivedCWModel;
import com.melvomex.emsdistributer.Pojo.OrderReceivedPWModel;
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

public class OrderReceviedActivity extends AppCompatActivity {
    /**
     * Company-wise rows; refilled in place by getCompWiseList and never reassigned.
     */
    private ArrayList<OrderReceivedCWModel> compWiseList = new ArrayList<>();
    /**
     * Product-wise rows; refilled in place by getProdWiseList and never reassigned.
     */
    private ArrayList<OrderReceivedPWModel> prodWiseList = new ArrayList<>();
    private RecyclerView.Adapter compWiseAdapter, prodWiseAdapter;
    private RecyclerView compWiseLV, prodWiseLV;
    private ImageView backButton;
    private ProgressBar progress;
    /**
     * The pair of values naming the order; both are passed unchanged to both requests.
     */
    private String request_by, request_to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_recevied);
        // Binds the views, so it must come before the RecyclerView setup below.
        Casting();

        // Fixed size lets the RecyclerView skip relayout when only its content changes; both lists
        // stack their rows vertically.
        compWiseLV.setHasFixedSize(true);
        compWiseLV.setItemAnimator(new DefaultItemAnimator());
        compWiseLV.setLayoutManager(new LinearLayoutManager(this));
        compWiseAdapter = new OrderReceivedCWAdapter(compWiseList, OrderReceviedActivity.this);
        compWiseLV.setAdapter(compWiseAdapter);

        prodWiseLV.setHasFixedSize(true);
        prodWiseLV.setItemAnimator(new DefaultItemAnimator());
        prodWiseLV.setLayoutManager(new LinearLayoutManager(this));
        prodWiseAdapter = new OrderReceivedPWAdapter(prodWiseList, OrderReceviedActivity.this);
        prodWiseLV.setAdapter(prodWiseAdapter);

        // Both default to the empty string when the preference is missing, and are sent that way.
        request_by = MySharedPreference.getStringValue(MySharedPreference.OR_request_by, "", OrderReceviedActivity.this);
        request_to = MySharedPreference.getStringValue(MySharedPreference.OR_request_to, "", OrderReceviedActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both requests start together and complete independently, in either order; when offline,
        // neither runs and both lists stay empty.
        if (CommonUtils.isOnline(OrderReceviedActivity.this)) {
            getCompWiseList(request_by, request_to);
            getProdWiseList(request_by, request_to);
        } else {
            Toast.makeText(OrderReceviedActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts request_by and request_to to order_received_cw and turns a successful reply's
     * "message" array into OrderReceivedCWModel rows using "title", "brand_id", "request_to" and
     * "request_by". Example: {"response":"success","message":[{"title":"X","request_by":"5"}]}
     * yields one row with title X and request-by 5, with brand id and request-to left unset.
     */
    private void getCompWiseList(String request_by, String request_to) {
        progress.setVisibility(View.VISIBLE);
        compWiseList.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("request_by", request_by)
                .add("request_to", request_to)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_received_cw")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure callback runs off the UI thread, so the view changes are posted to
                // it.
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(OrderReceviedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the callback thread because reading the body is network I/O; only the
                // parsing and UI work move to the UI thread.
                final String myResponse = response.body().string();
                OrderReceviedActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // Cleared right before refilling, so only this reply's rows remain.
                            compWiseList.clear();
                            // Any "response" value other than success (compared ignoring case)
                            // empties the view and reports no data; a reply without the key only
                            // asks for a retry.
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray orderArray = json.getJSONArray("message");
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject jsonobject = orderArray.getJSONObject(i);
                                        OrderReceivedCWModel model = new OrderReceivedCWModel();
                                        // Each key is optional; an absent one leaves the model
                                        // field unset instead of throwing.
                                        if (jsonobject.has("title")) {
                                            model.setTitle(jsonobject.getString("title"));
                                        }
                                        if (jsonobject.has("brand_id")) {
                                            model.setBrandID(jsonobject.getString("brand_id"));
                                        }
                                        if (jsonobject.has("request_to")) {
                                            model.setRequestTo(jsonobject.getString("request_to"));
                                        }
                                        if (jsonobject.has("request_by")) {
                                            model.setRequestBy(jsonobject.getString("request_by"));
                                        }
                                        compWiseList.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    compWiseAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    compWiseAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderReceviedActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrderReceviedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, a missing "message" array or a non-object element
                            // lands here; rows added before the error stay in compWiseList.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrderReceviedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getCompWiseList, but against order_received_pw, building OrderReceivedPWModel
     * rows from "id", "title", "request_to" and "request_by"; this model reads "id" where the
     * company-wise one reads "brand_id".
     */
    private void getProdWiseList(String request_by, String request_to) {
        progress.setVisibility(View.VISIBLE);
        prodWiseList.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("request_by", request_by)
                .add("request_to", request_to)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/order_received_pw")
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
                        Toast.makeText(OrderReceviedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();
                OrderReceviedActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // Cleared again before refilling, so rows from a previous reply do not
                            // remain.
                            prodWiseList.clear();
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray orderArray = json.getJSONArray("message");
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject jsonobject = orderArray.getJSONObject(i);
                                        OrderReceivedPWModel model = new OrderReceivedPWModel();
                                        // Absent keys are skipped per element; an element with
                                        // none of them still adds a blank row.
                                        if (jsonobject.has("id")) {
                                            model.setID(jsonobject.getString("id"));
                                        }
                                        if (jsonobject.has("title")) {
                                            model.setTitle(jsonobject.getString("title"));
                                        }
                                        if (jsonobject.has("request_to")) {
                                            model.setRequestTo(jsonobject.getString("request_to"));
                                        }
                                        if (jsonobject.has("request_by")) {
                                            model.setRequestBy(jsonobject.getString("request_by"));
                                        }
                                        prodWiseList.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    prodWiseAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    prodWiseAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderReceviedActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(OrderReceviedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached for unparseable bodies or wrong types; the progress bar is
                            // hidden so the loading state does not persist.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(OrderReceviedActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds both lists, the progress bar and the back button from activity_order_recevied; the
     * list ids must exist in that layout.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        compWiseLV = (RecyclerView) findViewById(R.id.compWiseLV);
        prodWiseLV = (RecyclerView) findViewById(R.id.prodWiseLV);
    }
}
