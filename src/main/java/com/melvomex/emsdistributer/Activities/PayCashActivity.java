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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCashActivity extends AppCompatActivity {

    ImageView backButton;
    private Button submit;

    private String emp_id;
    private String parent_id,desc,name,pay_date,paying_amount,mode;

    private EditText dateET,amountET;

    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cash);


        backButton = (ImageView) findViewById(R.id.back_button);
        submit = (Button)findViewById(R.id.submit);

        dateET = (EditText)findViewById(R.id.dateET);
        amountET = (EditText)findViewById(R.id.amountET);

        progress = (ProgressBar)findViewById(R.id.progress);

       emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id,"",this);


        parent_id = getIntent().getStringExtra("parent_id");
       desc = getIntent().getStringExtra("desc");
       name = getIntent().getStringExtra("name");
       pay_date = getIntent().getStringExtra("pay_date");
       paying_amount = getIntent().getStringExtra("paying_amount");
       mode = getIntent().getStringExtra("mode");

        amountET.setText(paying_amount);
        dateET.setText(pay_date);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    finish();

            }

        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(CommonUtils.isOnline(PayCashActivity.this)){

                    paying_amount = amountET.getText().toString().trim();
                    pay_date = dateET.getText().toString().trim();
                    cashPayReq(emp_id,parent_id,desc,name,pay_date,paying_amount,mode);

                }
                else{
                    Toast.makeText(PayCashActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }



            }
        });


    }

    private void cashPayReq(String emp_id, String parent_id, String desc, String name, String pay_date,String paying_amount,String mode) {

        progress.setVisibility(View.VISIBLE);
        submit.setEnabled(false);
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("emp_id",emp_id)
                .add("parant_id",parent_id)
                .add("discription",desc)
                .add("name",name)
                .add("pay_date",pay_date)
                .add("paying_amount",paying_amount)
                .add("mode",mode)

                .build();


        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/paymentToCompany")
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
                        submit.setEnabled(true);
                        Toast.makeText(PayCashActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                Log.i("Response", myResponse);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {

                            JSONObject jr = new JSONObject(myResponse);

                            if (jr.has("response")) {

                                progress.setVisibility(View.GONE);

                                if(jr.getString("response").equalsIgnoreCase("success")){

                                    Toast.makeText(PayCashActivity.this, "Payment Successfully", Toast.LENGTH_SHORT).show();

                                    Intent i = new Intent(PayCashActivity.this, MainActivity.class);

                                    finishAffinity();
                                    startActivity(i);

                                }
                                else{

                                    submit.setEnabled(true);
                                    Toast.makeText(PayCashActivity.this, jr.getString("message"), Toast.LENGTH_SHORT).show();
                                }


                            } else {

                                progress.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                Toast.makeText(PayCashActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            submit.setEnabled(true);
                            Toast.makeText(PayCashActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });

    }


}
