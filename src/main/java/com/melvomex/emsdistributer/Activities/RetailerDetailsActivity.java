/*
 * Shows one retailer's details, identified by the "retailer_id" intent extra. The id is posted to
 * the retailer_detail endpoint from onCreate and again from each onResume. The reply is parsed on
 * the UI thread into eight TextViews. The update button passes the same id to UpdateRet. Returning
 * from UpdateRet resumes this activity and refetches, so the updated record is shown. Network
 * failure, a missing "response" key, a non-success status or bad JSON hide the progress bar and
 * show a toast instead.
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

public class RetailerDetailsActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView name_rd,date_rd,outlet_name_rd,
                     owner_name_rd,outlet_add_rd,email_id_rd,
                     gst_rd,pan_no_rd;
    private ProgressBar progress;
    /**
     * Replaced in onCreate by the intent extra; getStringExtra returns null when the caller passed
     * no "retailer_id", so this initial "" does not survive as a fallback.
     */
    private String retailer_id="";
    private Button ret_update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_details);
        backButton=(ImageView) findViewById(R.id.back_button);
        // Must follow setContentView and come before the listeners below, which use backButton and
        // ret_update.
        Casting();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read before the fetch below and before any click on the update button can happen, so
        // both use the id passed by the caller.
        retailer_id=getIntent().getStringExtra("retailer_id");
        ret_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UpdateRet receives the id under the same "retailer_id" key this activity reads,
                // so the two screens agree on the extra's name.
                Intent intent=new Intent(RetailerDetailsActivity.this,UpdateRet.class);
                intent.putExtra("retailer_id",retailer_id);
                startActivity(intent);
            }
        });
        if(CommonUtils.isOnline(RetailerDetailsActivity.this)){
            getRetailerDetails(retailer_id);
        }else{
            Toast.makeText(RetailerDetailsActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the employee endpoints, the form field here is named "id"; the request goes as a POST
     * to index.php/Sell_api/retailer_detail under CommonUtils.SERVER_URL.
     */
    private void getRetailerDetails(String retailer_id) {
        progress.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("id",retailer_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/retailer_detail")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                RetailerDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(RetailerDetailsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Blocking body read on the worker thread; only the resulting string is passed to
                // the UI thread for parsing.
                final String myResponse = response.body().string();
                RetailerDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json=new JSONObject(myResponse);
                            if(json.has("response")){
                                progress.setVisibility(View.GONE);
                                if(json.getString("response").equalsIgnoreCase("success")){
                                    JSONArray retailerArray=json.getJSONArray("message");
                                    // Every element writes the same views, so with several entries
                                    // the last one's values remain; an empty array leaves the
                                    // previous text in place.
                                    for(int i=0;i<retailerArray.length();i++){
                                        JSONObject jsonobject=retailerArray.getJSONObject(i);
                                        // JSON keys and views do not line up by name: "username"
                                        // goes to name_rd, "name" to owner_name_rd and
                                        // "companyname" to outlet_name_rd. created_at and the rest
                                        // are shown as received, with no formatting.
                                        name_rd.setText(jsonobject.getString("username"));
                                        date_rd.setText(jsonobject.getString("created_at"));
                                        outlet_name_rd.setText(jsonobject.getString("companyname"));
                                        owner_name_rd.setText(jsonobject.getString("name"));
                                        outlet_add_rd.setText(jsonobject.getString("address"));
                                        email_id_rd.setText(jsonobject.getString("email"));
                                        gst_rd.setText(jsonobject.getString("gst_number"));
                                        pan_no_rd.setText(jsonobject.getString("pan_number"));
                                    }
                                    progress.setVisibility(View.GONE);
                                }else{
                                    progress.setVisibility(View.GONE);
                                    Toast.makeText(RetailerDetailsActivity.this,"No Data Available",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                progress.setVisibility(View.GONE);
                                Toast.makeText(RetailerDetailsActivity.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(RetailerDetailsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Binds all views of activity_retailer_details by id, including the back button once more;
     * progress must be bound before getRetailerDetails shows it.
     */
    private void Casting() {
        backButton=(ImageView) findViewById(R.id.back_button);
        name_rd=(TextView)findViewById(R.id.name_rd);
        date_rd=(TextView)findViewById(R.id.date_rd);
        outlet_name_rd=(TextView)findViewById(R.id.outlet_name_rd);
        owner_name_rd=(TextView)findViewById(R.id.owner_name_rd);
        outlet_add_rd=(TextView)findViewById(R.id.outlet_add_rd);
        email_id_rd=(TextView)findViewById(R.id.email_id_rd);
        gst_rd=(TextView)findViewById(R.id.gst_rd);
        pan_no_rd=(TextView)findViewById(R.id.pan_no_rd);
        progress=(ProgressBar)findViewById(R.id.progress);
        ret_update=(Button) findViewById(R.id.ret_update);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this and the onCreate fetch can both issue
        // requests; each reply rewrites the same fields, so the text ends up from whichever reply
        // arrives last.
        if(CommonUtils.isOnline(RetailerDetailsActivity.this)){
            getRetailerDetails(retailer_id);
        }else{
            Toast.makeText(RetailerDetailsActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }
}
