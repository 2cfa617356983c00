/*
 * Loads one retailer's profile, documents and balance from the server and lets the user type a
 * payment amount that is checked against that balance. onCreate first calls Casting to bind every
 * view field, then reads retailer_id from the launching Intent and emp_id from shared preferences,
 * and calls getRetDetails when a connection is available. getRetDetails posts both ids, parses the
 * JSON reply on the UI thread and fills the views. The amount watcher then reads the loaded
 * opening balance from the same views to show the paid and closing figures.
 */
package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.math.BigDecimal;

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

public class PayRetailerDetailsActivity extends AppCompatActivity {

    /**
     * signaturePad is an ImageView that shows the stored signature image loaded by Glide; nothing
     * is drawn on it here.
     */
    private ImageView backButton,signaturePad;
    /**
     * open_bal, current_bal and close_bal are bound to the same three view ids as open_bal_PRD,
     * current_bal_PRD and close_bal_PRD in Casting. A value the server response writes through one
     * name is therefore what the amount watcher reads through the other.
     */
    private TextView open_bal,date_PRD,area_PRD,details_RD,outlet_name_PRD,outlet_type_PRD,owner_type_PRD,owner_name_PRD,ph_no_1_PRD,
            whatsapp_no1_PRD,ownwr_2_PRD,ph_no_2_PRD,whatsapp_2_PRD,outlet_address_PRD,outlet_picode_PRD,email_PRD,home_type_PRD
            ,yr_est_PRD,home_add_PRD,home_pincode_PRD,counter_size_PRD,gst_no_PRD,pan_no_PRD,bank_name_PRD,finance_Ava_PRD,
            acc_no_PRD,sec_cheque_no_PRD,ph_brand_PRD,keypad_brand_PRD,pcs_sale_PRD,purchase_dist_PRD,stock_smart_ph_PRD,
            agam_brand_PRD,isMember_DA_PRD,remark_PRD,ref1_PRD,ref2_PRD,rem_2_PRD,sales_exe_PRD,cred_lim_PRD,credit_day_PRD,
            current_date_PRD,current_bal,close_bal,shopDoc,open_bal_PRD,current_bal_PRD,close_bal_PRD;

    private RadioGroup payment;
    private LinearLayout det_layout;
    private EditText amount;

    private Button details_Payment;

    private ProgressBar progress;

    private CheckBox gstCKB,panCardCKB,adharCKB,photoCKB,secChequeCKB;

    /**
     * Image URLs are formed by appending the file name from the response to these server folders.
     */
    private String profile_basepath = CommonUtils.SERVER_URL + "uploads/profile_pic/";
    private String sign_basepath = CommonUtils.SERVER_URL + "uploads/documents/";

    private CircleImageView profile_picture;

    /**
     * profileImg and signImg keep the file names from the last successful load.
     */
    private String retailer_id, emp_id,profileImg,signImg,paymentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_retailer_details);

        // Casting must run before anything below, because the listeners and the network callback
        // use the view fields it assigns.
        Casting();

        // This replaces the identical listener that Casting already set; in either case the back
        // arrow only closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        payment = (RadioGroup) findViewById(R.id.payment);

        details_RD = (TextView) findViewById(R.id.details_RD);
        det_layout = (LinearLayout) findViewById(R.id.det_layout);

        retailer_id = getIntent().getStringExtra("retailer_id");
        // Falls back to an empty string when no employee id is stored, and that empty value is
        // still posted.
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id,"",PayRetailerDetailsActivity.this);

        // Details are fetched only when online; otherwise the views keep their layout defaults and
        // a toast explains why.
        if(CommonUtils.isOnline(PayRetailerDetailsActivity.this)){

            getRetDetails(emp_id,retailer_id);
        }
        else{

            Toast.makeText(PayRetailerDetailsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        details_RD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the details block: VISIBLE becomes GONE, and any other state (GONE or
                // INVISIBLE) becomes VISIBLE.
                if (det_layout.getVisibility() == View.VISIBLE){

                    det_layout.setVisibility(View.GONE);
                }
                else {

                    det_layout.setVisibility(View.VISIBLE);
                }
            }
        });


        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs on every edit. When the entry is non-empty, both the opening balance text
                // and the entry must parse as plain decimals for BigDecimal. For example, opening
                // "5000" and typed "1200.50" give a current value of "1200.50" and a closing value
                // of "3799.50".
                if(!amount.getText().toString().trim().equals("")) {

                    BigDecimal open_bal_value = new BigDecimal(open_bal_PRD.getText().toString().trim());
                    BigDecimal amount_value = new BigDecimal(amount.getText().toString().trim());

                    // closing balance is the opening balance minus the entered amount
                    BigDecimal close_bal_value = open_bal_value.subtract(amount_value);

                    current_bal_PRD.setText(amount.getText().toString().trim());
                    // toPlainString keeps the result in ordinary digits such as "3799.50" and
                    // never uses exponent notation.
                    close_bal_PRD.setText(close_bal_value.toPlainString());
                }
                else{

                    // Clearing the field resets the figures: current shows "0" and closing copies
                    // the opening text unchanged.
                    current_bal_PRD.setText("0");
                    close_bal_PRD.setText(open_bal_PRD.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Binds each view field by its id and does no data or network work, so it is safe to run
     * before the fetch.
     */
    private void Casting() {

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        payment = (RadioGroup) findViewById(R.id.payment);

        details_RD = (TextView) findViewById(R.id.details_RD);
        det_layout = (LinearLayout) findViewById(R.id.det_layout);

        progress = (ProgressBar)findViewById(R.id.progress);

        amount = (EditText)findViewById(R.id.amount);

        // These three use the same ids as open_bal_PRD, current_bal_PRD and close_bal_PRD bound at
        // the end of this method.
        open_bal = (TextView)findViewById(R.id.open_bal_PRD);
        current_bal = (TextView)findViewById(R.id.current_bal_PRD);
        close_bal = (TextView)findViewById(R.id.close_bal_PRD);

        date_PRD = (TextView)findViewById(R.id.date_PRD);
        area_PRD = (TextView)findViewById(R.id.area_PRD);

        outlet_name_PRD = (TextView)findViewById(R.id.outlet_name_PRD);
        outlet_type_PRD = (TextView)findViewById(R.id.outlet_type_PRD);
        owner_type_PRD = (TextView)findViewById(R.id.owner_type_PRD);
        owner_name_PRD = (TextView)findViewById(R.id.owner_name_PRD);
        ph_no_1_PRD = (TextView)findViewById(R.id.ph_no_1_PRD);
        whatsapp_no1_PRD = (TextView)findViewById(R.id.whatsapp_no1_PRD);
        ownwr_2_PRD = (TextView)findViewById(R.id.ownwr_2_PRD);
        ph_no_2_PRD = (TextView)findViewById(R.id.ph_no_2_PRD);
        whatsapp_2_PRD = (TextView)findViewById(R.id.whatsapp_2_PRD);

        outlet_address_PRD = (TextView)findViewById(R.id.outlet_address_PRD);
        outlet_picode_PRD = (TextView)findViewById(R.id.outlet_picode_PRD);
        email_PRD = (TextView)findViewById(R.id.email_PRD);
        home_type_PRD = (TextView)findViewById(R.id.home_type_PRD);
        yr_est_PRD = (TextView)findViewById(R.id.yr_est_PRD);
        home_add_PRD = (TextView)findViewById(R.id.home_add_PRD);
        home_pincode_PRD = (TextView)findViewById(R.id.home_pincode_PRD);
        counter_size_PRD = (TextView)findViewById(R.id.counter_size_PRD);
        gst_no_PRD = (TextView)findViewById(R.id.gst_no_PRD);

        pan_no_PRD = (TextView)findViewById(R.id.pan_no_PRD);
        bank_name_PRD = (TextView)findViewById(R.id.bank_name_PRD);
        finance_Ava_PRD = (TextView)findViewById(R.id.finance_Ava_PRD);
        acc_no_PRD = (TextView)findViewById(R.id.acc_no_PRD);
        sec_cheque_no_PRD = (TextView)findViewById(R.id.sec_cheque_no_PRD);


        ph_brand_PRD = (TextView)findViewById(R.id.ph_brand_PRD);
        ph_brand_PRD = (TextView)findViewById(R.id.ph_brand_PRD);
        keypad_brand_PRD = (TextView)findViewById(R.id.keypad_brand_PRD);
        pcs_sale_PRD = (TextView)findViewById(R.id.pcs_sale_PRD);
        purchase_dist_PRD = (TextView)findViewById(R.id.purchase_dist_PRD);

        stock_smart_ph_PRD = (TextView)findViewById(R.id.stock_smart_ph_PRD);
        agam_brand_PRD = (TextView)findViewById(R.id.agam_brand_PRD);
        isMember_DA_PRD = (TextView)findViewById(R.id.isMember_DA_PRD);
        remark_PRD = (TextView)findViewById(R.id.remark_PRD);
        ref1_PRD = (TextView)findViewById(R.id.ref1_PRD);
        ref2_PRD = (TextView)findViewById(R.id.ref2_PRD);
        rem_2_PRD = (TextView)findViewById(R.id.rem_2_PRD);

        sales_exe_PRD = (TextView)findViewById(R.id.sales_exe_PRD);
        cred_lim_PRD = (TextView)findViewById(R.id.cred_lim_PRD);
        credit_day_PRD = (TextView)findViewById(R.id.credit_day_PRD);
        current_date_PRD = (TextView)findViewById(R.id.current_date_PRD);

        signaturePad = (ImageView)findViewById(R.id.signaturePad);
        profile_picture = (CircleImageView)findViewById(R.id.profile_picture);
        shopDoc = (TextView)findViewById(R.id.shopDoc);

        // The document checkboxes start in their layout state; only a successful response checks
        // and locks them.
        gstCKB = (CheckBox)findViewById(R.id.gstCKB);
        panCardCKB = (CheckBox)findViewById(R.id.panCardCKB);
        adharCKB = (CheckBox)findViewById(R.id.adharCKB);
        photoCKB = (CheckBox)findViewById(R.id.photoCKB);
        secChequeCKB = (CheckBox)findViewById(R.id.secChequeCKB);

        open_bal_PRD = (TextView)findViewById(R.id.open_bal_PRD);

        current_bal_PRD = (TextView)findViewById(R.id.current_bal_PRD);
        close_bal_PRD = (TextView)findViewById(R.id.close_bal_PRD);

    }

    /**
     * Posts emp_id and retailer_id as form fields and fills the views from the reply. A new
     * OkHttpClient is built for each call. The progress bar shown here is hidden on every outcome
     * path below.
     */
    private void getRetDetails(String emp_id, String retailer_id){

        progress.setVisibility(View.VISIBLE);

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .add("retailer_id", retailer_id)
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/Payment_retailer_pay_form")
                .post(formBody)
                .build();

        // enqueue runs the request off the main thread, and both callbacks arrive on an OkHttp
        // worker thread, so all view work is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure covers transport errors such as no connection or a timeout; HTTP error
                // statuses still arrive in onResponse.
                call.cancel();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(PayRetailerDetailsActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on the worker thread; it can be consumed only once.
                final String myResponse = response.body().string();

                Log.i("Response",myResponse);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the screen is closing or gone by the time the reply
                        // arrives, so no views of a dead activity are touched.
                        if (isFinishing() || isDestroyed()) return;
                        try {

                            JSONObject response = new JSONObject(myResponse);

                            // The expected shape is
                            // {"response":"success","message":{"amount":{...},"user":[{...}]}};
                            // for any other response value, "message" is shown as a toast.
                            if (response.has("response")) {

                                progress.setVisibility(View.GONE);

                                String res = response.getString("response");

                                if (res.equalsIgnoreCase("success")) {
                                    progress.setVisibility(View.GONE);

                                    JSONObject message = response.getJSONObject("message");
                                    JSONObject amount = message.getJSONObject("amount");

                                    // Written through open_bal, which is the same view the watcher
                                    // reads as open_bal_PRD, so opening_amt becomes the base of
                                    // the closing-balance calculation.
                                    open_bal.setText(amount.getString("opening_amt"));
                                    current_bal.setText(amount.getString("paid_amt"));
                                    close_bal.setText(amount.getString("remaining_amt"));

                                    JSONArray user = message.getJSONArray("user");

                                    // Only the first user entry is used; an empty array throws
                                    // JSONException, which the catch below handles.
                                    JSONObject usr = user.getJSONObject(0);

                                    // getString throws when a key is absent, so one missing field
                                    // stops the filling at that point; views set earlier keep
                                    // their values and the catch shows a toast.
                                    date_PRD.setText(usr.getString("created_at"));
                                    area_PRD.setText(usr.getString("area"));

                                    outlet_name_PRD.setText(usr.getString("companyname"));
                                    owner_type_PRD.setText(usr.getString("owner_type"));
                                    owner_name_PRD.setText(usr.getString("username"));
                                    ph_no_1_PRD.setText(usr.getString("mobile_no1"));
                                    whatsapp_no1_PRD.setText(usr.getString("whatsapp_no1"));
                                    ownwr_2_PRD.setText(usr.getString("manager_name"));
                                    ph_no_2_PRD.setText(usr.getString("mobile_no2"));
                                    whatsapp_2_PRD.setText(usr.getString("whatsapp_no2"));

                                    outlet_address_PRD.setText(usr.getString("address"));
                                    outlet_picode_PRD.setText(usr.getString("outlet_pincode"));
                                    email_PRD.setText(usr.getString("email"));
                                    home_type_PRD.setText(usr.getString("home_type"));
                                    yr_est_PRD.setText(usr.getString("year_est"));
                                    home_add_PRD.setText(usr.getString("home_address"));
                                    home_pincode_PRD.setText(usr.getString("home_pincode"));
                                    outlet_type_PRD.setText(usr.getString("outlet_type"));
                                    counter_size_PRD.setText(usr.getString("counter_size"));
                                    gst_no_PRD.setText(usr.getString("gst_number"));

                                    pan_no_PRD.setText(usr.getString("pan_number"));
                                    bank_name_PRD.setText(usr.getString("bank_name"));
                                    finance_Ava_PRD.setText(usr.getString("finance_available"));
                                    acc_no_PRD.setText(usr.getString("bank_account_no"));
                                    sec_cheque_no_PRD.setText(usr.getString("security_cheque_no"));
                                    ph_brand_PRD.setText(usr.getString("smart_phone_brand"));
                                    keypad_brand_PRD.setText(usr.getString("keypad_phone_brand"));
                                    pcs_sale_PRD.setText(usr.getString("sale_monthly"));
                                    purchase_dist_PRD.setText(usr.getString("purchase_from_distributors"));

                                    stock_smart_ph_PRD.setText(usr.getString("stock_smart_phone"));
                                    agam_brand_PRD.setText(usr.getString("brand_to_start"));
                                    isMember_DA_PRD.setText(usr.getString("dealer_assoc"));
                                    remark_PRD.setText(usr.getString("dealer_assoc_remark"));
                                    ref1_PRD.setText(usr.getString("reference1"));
                                    ref2_PRD.setText(usr.getString("reference2"));
                                    rem_2_PRD.setText(usr.getString("reference_remark"));

                                    sales_exe_PRD.setText(usr.getString("sales_executive"));
                                    cred_lim_PRD.setText(usr.getString("credit_limit"));
                                    credit_day_PRD.setText(usr.getString("credit_day"));
                                    current_date_PRD.setText(usr.getString("current_date_cash_new_shop"));

                                    shopDoc.setText(usr.getString("shop_doc"));

                                    // With Android's org.json, getString on a JSON null returns
                                    // the text "null", so a null value counts as "no document". A
                                    // checkbox is only ever checked here, never cleared.
                                    if(!usr.getString("gst_copy").trim().equalsIgnoreCase("null")){

                                        gstCKB.setChecked(true);
                                    }
                                    if(!usr.getString("pan_card_copy").trim().equalsIgnoreCase("null")){

                                        panCardCKB.setChecked(true);
                                    }
                                    if(!usr.getString("aadhar_photo").trim().equalsIgnoreCase("null")){

                                        adharCKB.setChecked(true);
                                    }
                                    if(!usr.getString("retailer_photo").trim().equalsIgnoreCase("null")){

                                        photoCKB.setChecked(true);
                                    }
                                    if(!usr.getString("security_cheque_photo").trim().equalsIgnoreCase("null")){

                                        secChequeCKB.setChecked(true);
                                    }

                                    // Disabled so the user cannot toggle them; they only reflect
                                    // which documents the server holds.
                                    gstCKB.setEnabled(false);
                                    panCardCKB.setEnabled(false);
                                    adharCKB.setEnabled(false);
                                    photoCKB.setEnabled(false);
                                    secChequeCKB.setEnabled(false);

                                    // isNull is true both for a missing key and for JSON null, so
                                    // no image request is made in either case.
                                    if(!usr.isNull("profile_pic")){

                                        profileImg = usr.getString("profile_pic");
                                        String iconsStoragePath = profile_basepath + profileImg;

                                        Glide.with(PayRetailerDetailsActivity.this).load(iconsStoragePath).into(profile_picture);
                                    }

                                    if(!usr.isNull("digital_sign")){

                                        signImg = usr.getString("digital_sign");
                                        String iconsStoragePath = sign_basepath + signImg;

                                        Glide.with(PayRetailerDetailsActivity.this).load(iconsStoragePath).into(signaturePad);
                                    }

                                } else {

                                    progress.setVisibility(View.GONE);
                                    // Shows the server's own failure text.
                                    String msg = response.getString("message");
                                    Toast.makeText(PayRetailerDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            }
                            else{

                                // Valid JSON without a "response" key is treated the same as a
                                // failure.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(PayRetailerDetailsActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed body or any missing expected key ends here; the progress
                            // bar is hidden so the spinner does not stay on screen.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(PayRetailerDetailsActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
