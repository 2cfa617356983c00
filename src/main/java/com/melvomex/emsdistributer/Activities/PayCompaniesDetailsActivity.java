/*
 * First screen for paying a company. It fetches the employee's payment summary for one company
 * from getCompanyPaymentHistory and shows the opening, paid and remaining amounts. The same three
 * values are kept in string fields so the payment button can forward them to
 * PayCompaniesAddPayActivity, along with the typed description and the parent id. The fetch runs
 * from onCreate only when the device reports being online. Until it succeeds those fields stay
 * null and are forwarded as null extras.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PayCompaniesDetailsActivity extends AppCompatActivity {

    private ProgressBar progress;
    private ImageView backButton;
    /**
     * OpenBalS, CloseBalS and CurrentBalS are set only by a successful fetch and remain null
     * otherwise.
     */
    private String emp_id,parent_id,comp_name,OpenBalS,CloseBalS,CurrentBalS;
    private TextView openingBal,currentBal,closingBal,status,comp_title;
    private EditText desc;
    private Button payment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_companies_details);
        Casting();

        // Empty string when no employee id has been stored; it is sent as is with the history
        // request.
        emp_id= MySharedPreference.getStringValue(MySharedPreference.emp_id,"",this);

        //-----------------getting values from intent----------------------//
        parent_id=getIntent().getStringExtra("parent_id");
        comp_name=getIntent().getStringExtra("comp_name");

        comp_title.setText(comp_name);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required here; the balances are forwarded whether or not
                // the fetch has completed.
                if(desc.getText().toString().trim().length()==0){
                    Toast.makeText(PayCompaniesDetailsActivity.this, "Enter Description", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(PayCompaniesDetailsActivity.this,PayCompaniesAddPayActivity.class);
                    intent.putExtra("OpeningBal",OpenBalS);
                    intent.putExtra("ClosingBal",CloseBalS);
                    intent.putExtra("CurrentBal",CurrentBalS);
                    intent.putExtra("Desc",desc.getText().toString().trim());
                    intent.putExtra("parent_id",parent_id);
                    startActivity(intent);
                }
            }
        });



        // The summary is fetched once per onCreate; offline, the screen keeps its layout defaults
        // and just shows a toast.
        if(CommonUtils.isOnline(this)){
            GetCompPayHist(emp_id,parent_id);
        }else{
            Toast.makeText(PayCompaniesDetailsActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Queues the POST and returns at once; results are applied in the Callback, whose UI work is
     * posted to the main thread.
     */
    private void GetCompPayHist(String emp_id, String parent_id) {
        progress.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();

        // Uses the same "parant_id" key spelling as the payment submission.
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id",emp_id)
                .add("parant_id", parent_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/getCompanyPaymentHistory")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: the call is cancelled, the spinner hidden and a retry message
                // shown.
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(PayCompaniesDetailsActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on the background thread before switching threads, because the body can be
                // consumed only once.
                final String myResponse = response.body().string();
                Log.i("Response", myResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(myResponse);
                            // On success "message" holds an object with the three amounts; on a
                            // non-success response it is read as a string to show to the user.
                            if (jsonObject.has("response")) {
                                progress.setVisibility(View.GONE);
                                if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                                    JSONObject jsonObject1=jsonObject.getJSONObject("message");
                                    openingBal.setText(jsonObject1.getString("opening_amt"));
                                    // Each amount is both displayed and saved so the payment
                                    // button can pass it on; closing uses remaining_amt and
                                    // current uses paid_amt.
                                    OpenBalS=jsonObject1.getString("opening_amt");
                                    closingBal.setText(jsonObject1.getString("remaining_amt"));
                                    CloseBalS=jsonObject1.getString("remaining_amt");
                                    currentBal.setText(jsonObject1.getString("paid_amt"));
                                    CurrentBalS=jsonObject1.getString("paid_amt");
                                } else {
                                    Toast.makeText(PayCompaniesDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(PayCompaniesDetailsActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(PayCompaniesDetailsActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the view fields by id; must run before onCreate touches any of them.
     */
    private void Casting() {
        backButton= (ImageView) findViewById(R.id.back_button);
        payment=(Button)findViewById(R.id.payment);
        comp_title=(TextView)findViewById(R.id.comp_title);
        openingBal=(TextView)findViewById(R.id.openingBal);
        closingBal=(TextView)findViewById(R.id.closingBal);
        status=(TextView)findViewById(R.id.status);
        currentBal=(TextView)findViewById(R.id.currentBal);
        progress=(ProgressBar)findViewById(R.id.progress);
        desc=(EditText) findViewById(R.id.desc);
    }
}
