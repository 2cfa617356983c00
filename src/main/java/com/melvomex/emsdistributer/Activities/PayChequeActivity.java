/*
 * Collects cheque details for a company payment and submits them to the server's paymentToCompany
 * endpoint. The amount, date, description, name, parent id and mode arrive as intent extras.
 * onCreate reads those extras and the stored employee id, prefills the amount and date fields, and
 * wires the submit button. The click handler checks each field in turn and calls CqPayReq only
 * when all are filled and CommonUtils reports the device online. CqPayReq posts a form
 * asynchronously with OkHttp and returns to the UI thread to parse the JSON reply. On success the
 * task's activities are finished and MainActivity is started; on any other outcome the progress
 * bar is hidden and submit re-enabled so the user can retry.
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

public class PayChequeActivity extends AppCompatActivity {
    ImageView backButton;
    /**
     * Values received from the intent; paying_amount and pay_date are overwritten with the edited
     * field text just before submitting, while desc, name and mode are sent exactly as received.
     */
    private String parent_id, desc, name, pay_date, paying_amount, mode,emp_id;
    private ProgressBar progress;
    private EditText amountCqET, bankNameCqEt, branchNameCqEt, cqNoET, ifscCodeCqEt, dateCqEt;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cheque);
        // Casting assigns every view field, so it must run before any listener or setText call
        // below, or those calls would hit null references.
        Casting();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falls back to an empty string when no employee id has been stored, and that empty value
        // is then posted as emp_id.
        emp_id= MySharedPreference.getStringValue(MySharedPreference.emp_id,"",this);
        parent_id = getIntent().getStringExtra("parent_id");
        desc = getIntent().getStringExtra("desc");
        name = getIntent().getStringExtra("name");
        pay_date = getIntent().getStringExtra("pay_date");
        paying_amount = getIntent().getStringExtra("paying_amount");
        mode = getIntent().getStringExtra("mode");
        // Prefilled from the previous screen but still editable; whatever the fields hold at
        // submit time is what gets sent.
        amountCqET.setText(paying_amount);
        dateCqEt.setText(pay_date);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order and only the first empty one is reported and
                // focused; with both amount and cheque number blank, only the amount message
                // appears.
                if(amountCqET.getText().toString().trim().length()==0){
                    Toast.makeText(PayChequeActivity.this, "Enter a Valid Amount", Toast.LENGTH_SHORT).show();
                    amountCqET.requestFocus();
                }else if(cqNoET.getText().toString().trim().length()==0){
                    Toast.makeText(PayChequeActivity.this, "Enter a Valid Cheque No", Toast.LENGTH_SHORT).show();
                    cqNoET.requestFocus();
                }else if(dateCqEt.getText().toString().trim().length()==0){
                    Toast.makeText(PayChequeActivity.this, "Enter a Valid date", Toast.LENGTH_SHORT).show();
                    dateCqEt.requestFocus();
                }else if(bankNameCqEt.getText().toString().trim().length()==0){
                    Toast.makeText(PayChequeActivity.this, "Enter a Valid Bank Name", Toast.LENGTH_SHORT).show();
                    bankNameCqEt.requestFocus();
                }else if(branchNameCqEt.getText().toString().trim().length()==0){
                    Toast.makeText(PayChequeActivity.this, "Enyer a Valid Branch Name", Toast.LENGTH_SHORT).show();
                    branchNameCqEt.requestFocus();
                }else if(ifscCodeCqEt.getText().toString().trim().length()==0){
                    Toast.makeText(PayChequeActivity.this, "Enter Valid IFSC Code", Toast.LENGTH_SHORT).show();
                    ifscCodeCqEt.requestFocus();
                }else{
                    String cq_cheque_no=cqNoET.getText().toString().trim();
                    String  bankName=bankNameCqEt.getText().toString().trim();
                    String branchName=branchNameCqEt.getText().toString().trim();
                    String ifscCode=ifscCodeCqEt.getText().toString().trim();
                    if(CommonUtils.isOnline(PayChequeActivity.this)){
                        // Re-read here so edits made on this screen replace the intent values
                        // passed into CqPayReq.
                        paying_amount = amountCqET.getText().toString().trim();
                        pay_date = dateCqEt.getText().toString().trim();
                        CqPayReq(emp_id,parent_id,desc,name,pay_date,paying_amount,mode,cq_cheque_no,bankName,branchName,ifscCode);
                    }else {
                        Toast.makeText(PayChequeActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns as soon as the call is queued; the outcome arrives later in the Callback methods,
     * which OkHttp runs on a background thread.
     */
    private void CqPayReq(String emp_id, String parent_id, String desc, String name, String pay_date, String paying_amount, String mode, String cq_cheque_no, String bankName, String branchName, String ifscCode) {
        progress.setVisibility(View.VISIBLE);
        // Disabled while the request is in flight to block duplicate submissions; every path
        // except success turns it back on.
        submit.setEnabled(false);
        OkHttpClient client = new OkHttpClient();

        // Keys must match what the server expects, spelled as they stand; the single pay_date
        // value is sent both as pay_date and as cheque_date.
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id",emp_id)
                .add("parant_id", parent_id)
                .add("discription", desc)
                .add("name", name)
                .add("pay_date", pay_date)
                .add("paying_amount", paying_amount)
                .add("mode", mode)
                .add("cheque_no", cq_cheque_no)
                .add("cheque_date", pay_date)
                .add("bank_name", bankName)
                .add("branch_name", branchName)
                .add("ifsc_code", ifscCode)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/paymentToCompany")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: the call is cancelled and the user is told to retry.
                call.cancel();
                // View and Toast calls must happen on the main thread, and OkHttp callbacks do not
                // run there, so every UI update is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        submit.setEnabled(true);
                        Toast.makeText(PayChequeActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the background thread; string() consumes the body, so
                // it is read once and the captured text is parsed later.
                final String myResponse = response.body().string();
                Log.i("Response", myResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(myResponse);
                            // Three outcomes: "response" equal to success (any case), any other
                            // "response" value with the server's message shown, or no "response"
                            // key, which gets the generic retry toast.
                            if (jsonObject.has("response")) {
                                progress.setVisibility(View.GONE);
                                if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                                    Toast.makeText(PayChequeActivity.this,"Payment Successfully",Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent(PayChequeActivity. this,MainActivity.class);
                                    // finishAffinity finishes this activity and those beneath it
                                    // in the task, such as the earlier payment screens, so Back
                                    // cannot return to a submitted form; MainActivity then starts
                                    // on its own.
                                    finishAffinity();
                                    startActivity(intent);
                                } else {
                                    submit.setEnabled(true);
                                    // If "message" is missing, getString throws and the catch
                                    // below shows the generic toast instead; submit has already
                                    // been re-enabled by then.
                                    Toast.makeText(PayChequeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                Toast.makeText(PayChequeActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            submit.setEnabled(true);
                            Toast.makeText(PayChequeActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds each view field to its layout id; any id missing from activity_pay_cheque would leave
     * that field null.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        amountCqET = (EditText) findViewById(R.id.amountCqET);
        cqNoET = (EditText) findViewById(R.id.cqNoET);
        dateCqEt = (EditText) findViewById(R.id.dateCqEt);
        bankNameCqEt = (EditText) findViewById(R.id.bankNameCqEt);
        branchNameCqEt = (EditText) findViewById(R.id.branchNameCqEt);
        ifscCodeCqEt = (EditText) findViewById(R.id.ifscCodeCqEt);
        submit = (Button) findViewById(R.id.submit);
    }
}
