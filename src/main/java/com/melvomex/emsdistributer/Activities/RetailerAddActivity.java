/*
 * A retailer registration form that gathers text fields, radio and checkbox choices, a hand-drawn
 * signature and a camera photo, then posts them to the server as one URL-encoded form. onCreate
 * inflates the layout, binds every view in Casting, asks for camera permission and wires the
 * listeners. The signature pad's Save button copies the drawing into retSign, and the camera
 * result puts a photo into RetImage. The submit handler checks each field in a fixed order and
 * needs both bitmaps and a network connection before it calls addRetailerReq. That method reads
 * the chosen radio buttons, encodes both bitmaps through imageTOstring, sends the form with OkHttp
 * and closes the screen when the server reports success.
 */
package com.melvomex.emsdistributer.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field below stays null until Casting runs, so any code that touches a view must run
 * after Casting is called in onCreate.
 */
public class RetailerAddActivity extends AppCompatActivity {
    private SignaturePad signaturePad;
    private Button saveButton, clearButton,submit;
    /**
     * retSign holds the signature as it was when Save was last tapped, and RetImage holds the
     * photo from the last successful camera capture; null means none yet, and submit refuses to
     * send while either is null.
     */
    private Bitmap retSign,RetImage;
    private CircleImageView profileImage;
    private ImageView backButton;
    private EditText area,outletName,OwnerName,phoneNo_1,whatsapp_No1,owner_2,
            phoneNo_2,whatsapp_No2,outletAddress,pincode,email,yr_Est,home_Add,home_Pincode,
            bankName,accNo,chqNo,smartPhoneBrand,keypadBrand,pcsSale,gstNo,panNo,agam_brand_start,
            stockSmartPh,remark,ref1,ref2,remark2,salesExe,creditLimit,cd_threeM,currentDateCash;
    /**
     * Each group is checked for a selection during submit; addRetailerReq reads the selected
     * button's text, not its id, as the value sent.
     */
    private RadioGroup rgPropPart,rgShop,rg_home_status,rgCounterSize,rg_finance,rg_pfd,mda,rgShopDoc;
    /**
     * The fields ending in RB are assigned only inside addRetailerReq, from whichever button is
     * checked in the matching group; before that they are null.
     */
    private RadioButton rbProprietor,rbPartner,rb_shop_owned,rb_shop_rented,rb_home_owned,rb_home_rented,
            rb_cs_smartphone,rb_cs_featurephone,rb_fin_bajaj,rb_fin_captial,rb_fin_other,rb_pfd_yes,
            rb_pfd_no,mda_yes,mda_no,OutletTypeRB,ShopTypeRB,HomeTypeRB,CounterSizeRB,FinanceRB,PfdRB,mdaRB,shopDocRB;
    private CheckBox abs_Oppo,abs_Clout,abs_Jio,abs_MobiStar,abs_DoMobile,gstDoc,panDoc,adharDoc,secChequeDoc;
    /**
     * Filled in addRetailerReq from the four document checkboxes and sent as the gst_photo,
     * pan_photo, aadhar_photo and security_cheque_photo form values.
     */
    private String gstDocS,panDocS,adharDocS,secChequeDocS;
    /**
     * Shown while a request is in flight and hidden again on every outcome of the request.
     */
    private ProgressBar progress;


    /**
     * String.matches needs the whole input to match; "9876543210" passes through the ten-digit
     * branch, "+91 9876543210" passes with "+" and the literal "91 " group before ten digits,
     * "12345-678901" passes the five-dash-six branch, and "98765" fails.
     */
    private String phonePattern = "((\\+*)((0[ -]+)*|(91 )*)(\\d{12}+|\\d{10}+))|\\d{5}([- ]*)\\d{6}";
    private String emailPattern= "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Six digits whose first digit is not zero: "110001" passes, "012345" and "11000" fail.
     */
    private String pincodePattern = "^[1-9][0-9]{5}$";
    /**
     * Any four-digit number not starting with zero, so "1999" passes and "0999" fails; no upper
     * bound is checked, so years after the current one are accepted.
     */
    private String YearPattern = "^[1-9][0-9]{3}$";
    /**
     * Five capital letters, four digits, one capital letter; the match is case-sensitive, so
     * "abcde1234f" fails even though it would pass in upper case.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_add);
        // Must come right after setContentView, because each listener set below needs a non-null
        // view from Casting.
        Casting();
        // Asks once on open; the profile image click asks again if permission is still missing.
        CameraPermission();
        // Both start empty, so submit cannot pass until the user saves a signature and takes a
        // photo on this screen.
        retSign = null;
        RetImage = null;


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save and Clear stay disabled until the pad reports a finished stroke, so an empty pad
        // cannot be saved.
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                // Fired after a stroke is drawn; this only enables the buttons, and retSign stays
                // unchanged until Save is tapped.
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                // The pad also fires this after signaturePad.clear(), so the Clear button disables
                // both buttons through this path.
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RetailerAddActivity.this, "Signature Saved", Toast.LENGTH_SHORT).show();
                // Takes a snapshot at this moment; strokes drawn after this tap are not in retSign
                // until Save is tapped again.
                retSign = signaturePad.getSignatureBitmap();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
                // Clearing drops the saved snapshot too, so a cleared pad fails the "Signature is
                // Empty" check on submit.
                retSign = null;
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the permission at the time of each tap, because the user may have denied
                // or revoked it since the request in onCreate.
                if(getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                    Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 7 is what onActivityResult tests for before it reads the photo.
                    startActivityForResult(iCamera, 7);
                }else {
                    Toast.makeText(RetailerAddActivity.this, "Please Give Camera Permission", Toast.LENGTH_SHORT).show();
                    // Shows the request dialog again; the user has to tap the image once more
                    // after granting.
                    CameraPermission();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows its message and stops the submit, so the
                // order of the branches sets which error the user sees first; text fields are
                // trimmed before testing, so a field holding only spaces counts as empty.
                if (area.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Please Enter Area", Toast.LENGTH_SHORT).show();
                }else if(outletName.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Please Enter Outlet Name", Toast.LENGTH_SHORT).show();
                }else if(rgPropPart.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Please select  Proprietor Or Partner", Toast.LENGTH_SHORT).show();
                }else if(OwnerName.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Please Enter Owner Name", Toast.LENGTH_SHORT).show();
                }else if(!phoneNo_1.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter a Valid Phone No 1", Toast.LENGTH_SHORT).show();
                }else if(!whatsapp_No1.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter Valid Whats No 1", Toast.LENGTH_SHORT).show();
                }else if (owner_2.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Owner 2 Name", Toast.LENGTH_SHORT).show();
                }else if (!phoneNo_2.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter a Valid Phone No 2", Toast.LENGTH_SHORT).show();
                }else if(!whatsapp_No2.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter a Valid Whats No 2", Toast.LENGTH_SHORT).show();
                }else if(outletAddress.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Please Enter Outlet Address", Toast.LENGTH_SHORT).show();
                }else if (!pincode.getText().toString().trim().matches(pincodePattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                }else if(!email.getText().toString().trim().matches(emailPattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter a valid Email ", Toast.LENGTH_SHORT).show();
                }else if(rgShop.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Please Select Shop Owned or Rented", Toast.LENGTH_SHORT).show();
                }else if(!yr_Est.getText().toString().trim().matches(YearPattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter a Valid  Estb Year", Toast.LENGTH_SHORT).show();
                }else if (home_Add.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Home Address", Toast.LENGTH_SHORT).show();
                }else if (!home_Pincode.getText().toString().trim().matches(pincodePattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter a Valid Home Pincode", Toast.LENGTH_SHORT).show();
                }else if(rg_home_status.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Please Select Home Owned or Rewnted", Toast.LENGTH_SHORT).show();
                }else if(rgCounterSize.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Please Select Counter Size", Toast.LENGTH_SHORT).show();
                }else if(gstNo.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Please Enter GST No", Toast.LENGTH_SHORT).show();
                }else if(!panNo.getText().toString().trim().matches(panPattern)){
                    Toast.makeText(RetailerAddActivity.this, "Enter Valid Pan No", Toast.LENGTH_SHORT).show();
                }else if(bankName.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Bank Name", Toast.LENGTH_SHORT).show();
                }else if(rg_finance.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Select Finance Available", Toast.LENGTH_SHORT).show();
                }else if(accNo.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter ACC Number", Toast.LENGTH_SHORT).show();
                }else if(chqNo.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Cheque Number", Toast.LENGTH_SHORT).show();
                }else if(smartPhoneBrand.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Smart Phone brand Available", Toast.LENGTH_SHORT).show();
                }else if(keypadBrand.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Keypad Brand", Toast.LENGTH_SHORT).show();
                }else if(pcsSale.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Pcs Sale Monthly", Toast.LENGTH_SHORT).show();
                }else if(rg_pfd.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Please Select Purchase from Distributer", Toast.LENGTH_SHORT).show();
                }else if(stockSmartPh.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Stock Smart phone ", Toast.LENGTH_SHORT).show();
                }else if(agam_brand_start.getText().toString().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Agam Brand to Start", Toast.LENGTH_SHORT).show();
                }else if(mda.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Select Member of Dealer Association Radio button", Toast.LENGTH_SHORT).show();
                }else if (remark.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Remark", Toast.LENGTH_SHORT).show();
                }else if (!gstDoc.isChecked() && !panDoc.isChecked() && !adharDoc.isChecked() && !secChequeDoc.isChecked()){
                    Toast.makeText(RetailerAddActivity.this, "You have Not Selected Any Documents", Toast.LENGTH_SHORT).show();
                }else if(rgShopDoc.getCheckedRadioButtonId()==-1){
                    Toast.makeText(RetailerAddActivity.this, "Select Shop Document", Toast.LENGTH_SHORT).show();
                }else if(ref1.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Refrence 1", Toast.LENGTH_SHORT).show();
                }else if(ref2.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Refrence 2", Toast.LENGTH_SHORT).show();
                }else if(remark2.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Remark 2", Toast.LENGTH_SHORT).show();
                }else if(salesExe.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Sales Executive", Toast.LENGTH_SHORT).show();
                }else if(creditLimit.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Credit Limit", Toast.LENGTH_SHORT).show();
                }else if(cd_threeM.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Credit Days", Toast.LENGTH_SHORT).show();
                }else if(currentDateCash.getText().toString().trim().length()==0){
                    Toast.makeText(RetailerAddActivity.this, "Enter Current Date Cash", Toast.LENGTH_SHORT).show();
                }else if (retSign == null) {
                    Toast.makeText(RetailerAddActivity.this, "Signature is Empty", Toast.LENGTH_SHORT).show();
                }else if(RetImage == null) {
                    Toast.makeText(RetailerAddActivity.this, "Profile Image Is Empty", Toast.LENGTH_SHORT).show();
                }else if(CommonUtils.isOnline(RetailerAddActivity.this)){
                    addRetailerReq();
                }else {
                    Toast.makeText(RetailerAddActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void addRetailerReq(){
        // Disabling submit blocks a second tap from sending a duplicate request; each failure path
        // below turns it back on, and success closes the activity instead.
        progress.setVisibility(View.VISIBLE);
        submit.setEnabled(false);
        // A new client is built for each submit and is not shared with any other request.
        OkHttpClient client = new OkHttpClient();
        // getCheckedRadioButtonId is never -1 here because the submit checks made sure every group
        // has a selection; called from anywhere else, findViewById(-1) would give null and the
        // getText calls in the form body would throw.
        OutletTypeRB=(RadioButton)findViewById(rgPropPart.getCheckedRadioButtonId());
        ShopTypeRB=(RadioButton)findViewById(rgShop.getCheckedRadioButtonId());
        HomeTypeRB=(RadioButton)findViewById(rg_home_status.getCheckedRadioButtonId());
        CounterSizeRB=(RadioButton)findViewById(rgCounterSize.getCheckedRadioButtonId());
        FinanceRB=(RadioButton)findViewById(rg_finance.getCheckedRadioButtonId());
        PfdRB=(RadioButton)findViewById(rg_pfd.getCheckedRadioButtonId());
        shopDocRB=(RadioButton)findViewById(rgShopDoc.getCheckedRadioButtonId());
        ArrayList<String> abs = new ArrayList<>();
        abs.clear();
        if (abs_Oppo.isChecked()){
            abs.add(abs_Oppo.getText().toString());
        }
        if (abs_Clout.isChecked()){
            abs.add(abs_Clout.getText().toString());
        }
        if (abs_Jio.isChecked()){
            abs.add(abs_Jio.getText().toString());
        }
        if (abs_MobiStar.isChecked()){
            abs.add(abs_MobiStar.getText().toString());
        }
        if (abs_DoMobile.isChecked()){
            abs.add(abs_DoMobile.getText().toString());
        }
        // The dealer association group is resolved separately here but follows the same rule: its
        // selection was checked before this method was called.
        mdaRB =(RadioButton)findViewById(mda.getCheckedRadioButtonId());
        // Turns each document checkbox into a yes or no string; the exact strings are what the
        // server receives.
        if(gstDoc.isChecked()){
            gstDocS="Yes";
        }else {
            gstDocS ="No";
        }

        if (panDoc.isChecked()){
            panDocS = "Yes";
        }else {
            panDocS="NO";
        }
        if (adharDoc.isChecked()){
            adharDocS ="Yes";
        }else {
            adharDocS ="No";
        }
        if (secChequeDoc.isChecked()){
            secChequeDocS = "Yes";
        }else {
            secChequeDocS = "NO";
        }



        // Values are sent from getText without trimming, so text that passed a trimmed check, such
        // as " 110001 ", is sent with its spaces; both bitmaps are non-null here because submit
        // checked them, and imageTOstring would throw on null.
        RequestBody formBody = new FormBody.Builder()
                .add("area", area.getText().toString())
                .add("outlet_name", outletName.getText().toString())
                .add("owner_type", OutletTypeRB.getText().toString())
                .add("owner_name", OwnerName.getText().toString())
                .add("phone_no1", phoneNo_1.getText().toString())
                .add("whatsapp_no1", whatsapp_No1.getText().toString())
                .add("manager_name", owner_2.getText().toString())
                .add("phone_no2", phoneNo_2.getText().toString())
                .add("whatsapp_no2", whatsapp_No2.getText().toString())
                .add("outlet_address", outletAddress.getText().toString())
                .add("outlet_pincode", pincode.getText().toString())
                .add("email", email.getText().toString())
                .add("outlet_type", ShopTypeRB.getText().toString())
                .add("year_est", yr_Est.getText().toString())
                .add("home_address", home_Add.getText().toString())
                .add("home_pincode", home_Pincode.getText().toString())
                .add("home_type", HomeTypeRB.getText().toString())
                .add("counter_size", CounterSizeRB.getText().toString())
                .add("gst_no", gstNo.getText().toString())
                .add("pan_no", panNo.getText().toString())
                .add("bank_name", bankName.getText().toString())
                .add("finance_available", FinanceRB.getText().toString())
                .add("bank_account_no", accNo.getText().toString())
                .add("security_cheque_no", chqNo.getText().toString())
                .add("smart_phone_brands", smartPhoneBrand.getText().toString())
                .add("keypad_phone_brands", keypadBrand.getText().toString())
                .add("pcs_sale_monthly", pcsSale.getText().toString())
                .add("purchase_from_distributors", PfdRB.getText().toString())
                .add("stock_smart_phones", stockSmartPh.getText().toString())
                .add("brand_to_start", agam_brand_start.getText().toString())
                .add("dealer_assoc", mdaRB.getText().toString())
                .add("dealer_assoc_remark", remark.getText().toString())
                .add("reference1", ref1.getText().toString())
                .add("reference2", ref2.getText().toString())
                .add("reference_remark", remark2.getText().toString())
                .add("sale_executive", salesExe.getText().toString())
                .add("credit_limit", creditLimit.getText().toString())
                .add("credit_day", cd_threeM.getText().toString())
                .add("current_date_cash_new_shop", currentDateCash.getText().toString())
                .add("parant_id", MySharedPreference.getStringValue(MySharedPreference.emp_id,"",this))
                .add("digital_sign",imageTOstring(retSign))
                .add("owner_photo",imageTOstring(RetImage))
                .add("shop_doc",shopDocRB.getText().toString())
                .add("gst_photo",gstDocS)
                .add("pan_photo",panDocS)
                .add("aadhar_photo",adharDocS)
                .add("security_cheque_photo",secChequeDocS)
                .build();
        // The endpoint is built from CommonUtils.SERVER_URL plus a fixed path, so SERVER_URL is
        // expected to end with a slash.
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/addRetailer")
                .post(formBody)
                .build();
        // enqueue returns at once and calls back on an OkHttp worker thread, which is why both
        // callbacks switch to the UI thread before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called for network-level failures such as no route or a timeout; HTTP error
                // statuses go to onResponse instead.
                call.cancel();
                // Views may only be changed on the main thread, so the reset of progress, button
                // and toast is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        submit.setEnabled(true);
                        Toast.makeText(RetailerAddActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because string() does blocking I/O
                // and the body can be read only once; the text is then handed to the UI thread as
                // a final local.
                final String myResponse = response.body().string();
                Log.i("Response",myResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing decides the outcome: {"response":"success"} closes the form,
                            // {"response":"error","message":"X"} shows X, JSON without "response"
                            // shows the generic message, and text that is not JSON falls to the
                            // catch block.
                            JSONObject obj = new JSONObject(myResponse);
                            if (obj.has("response")){
                                progress.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                // Compared without regard to case, so "SUCCESS" and "Success" both
                                // count as success.
                                if (obj.getString("response").equalsIgnoreCase("success")){
                                    Toast.makeText(RetailerAddActivity.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    // If "message" is missing, getString throws JSONException;
                                    // progress and submit were already reset above, and the catch
                                    // block then shows the generic toast.
                                    Toast.makeText(RetailerAddActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // Valid JSON without a "response" key is treated as a failure, and
                                // the user may submit again.
                                progress.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                Toast.makeText(RetailerAddActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            submit.setEnabled(true);
                            Toast.makeText(RetailerAddActivity.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void CameraPermission() {
        // Requests only when not yet granted; the 5 is just the code passed to requestPermissions
        // and plays no part in the camera launch, which uses 7.
        if (ContextCompat.checkSelfPermission(RetailerAddActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RetailerAddActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
        }
    }

    /**
     * Binds each field to its view in activity_retailer_add by id; an id not in that layout gives
     * null and fails only later, when the field is used.
     */
    private void Casting() {
        signaturePad = findViewById(R.id.signaturePad);
        saveButton = findViewById(R.id.saveButton);
        clearButton = findViewById(R.id.clearButton);
        profileImage = findViewById(R.id.profile_picture);
        backButton = findViewById(R.id.back_button);
        submit = findViewById(R.id.submit);
        area = findViewById(R.id.area);
        outletName = findViewById(R.id.outletName);
        rgPropPart = findViewById(R.id.rgPropPart);
        rbProprietor = findViewById(R.id.rbProprietor);
        rbPartner = findViewById(R.id.rbPartner);
        OwnerName = findViewById(R.id.OwnerName);
        phoneNo_1 = findViewById(R.id.phoneNo_1);
        whatsapp_No1 = findViewById(R.id.whatsapp_No1);
        owner_2 = findViewById(R.id.owner_2);
        phoneNo_2 = findViewById(R.id.phoneNo_2);
        whatsapp_No2 = findViewById(R.id.whatsapp_No2);
        outletAddress = findViewById(R.id.outletAddress);
        pincode = findViewById(R.id.pincode);
        email = findViewById(R.id.email);
        rgShop = findViewById(R.id.rgShop);
        rb_shop_owned = findViewById(R.id.rb_shop_owned);
        rb_shop_rented = findViewById(R.id.rb_shop_rented);
        yr_Est = findViewById(R.id.yr_Est);
        home_Add = findViewById(R.id.home_Add);
        home_Pincode = findViewById(R.id.home_Pincode);
        rg_home_status = findViewById(R.id.rg_home_status);
        rb_home_owned= findViewById(R.id.rb_home_owned);
        rb_home_rented = findViewById(R.id.rb_home_rented);
        rgCounterSize = findViewById(R.id.rgCounterSize);
        rb_cs_smartphone = findViewById(R.id.rb_cs_smartphone);
        rb_cs_featurephone = findViewById(R.id.rb_cs_featurephone);
        gstNo = findViewById(R.id.gstNo);
        panNo = findViewById(R.id.panNo);
        bankName = findViewById(R.id.bankName);
        rg_finance = findViewById(R.id.rg_finance);
        rb_fin_bajaj = findViewById(R.id.rb_fin_bajaj);
        rb_fin_captial = findViewById(R.id.rb_fin_captial);
        rb_fin_other = findViewById(R.id.rb_fin_other);
        accNo = findViewById(R.id.accNo);
        chqNo = findViewById(R.id.chqNo);
        smartPhoneBrand = findViewById(R.id.smartPhoneBrand);
        keypadBrand = findViewById(R.id.keypadBrand);
        pcsSale = findViewById(R.id.pcsSale);
        rg_pfd = findViewById(R.id.rg_pfd);
        rb_pfd_yes = findViewById(R.id.rb_pfd_yes);
        rb_pfd_no = findViewById(R.id.rb_pfd_no);
        stockSmartPh = findViewById(R.id.stockSmartPh);
        abs_Oppo = findViewById(R.id.abs_Oppo);
        abs_Clout = findViewById(R.id.abs_Clout);
        abs_Jio = findViewById(R.id.abs_Jio);
        abs_MobiStar = findViewById(R.id.abs_MobiStar);
        abs_DoMobile =  findViewById(R.id.abs_DoMobile);
        mda = findViewById(R.id.mda);
        mda_yes = findViewById(R.id.mda_yes);
        mda_no = findViewById(R.id.mda_no);
        remark = findViewById(R.id.remark);
        gstDoc = findViewById(R.id.gstDoc);
        panDoc = findViewById(R.id.panDoc);
        adharDoc = findViewById(R.id.adharDoc);
        secChequeDoc = findViewById(R.id.secChequeDoc);
        ref1 = findViewById(R.id.ref1);
        ref2 = findViewById(R.id.ref2);
        remark2 = findViewById(R.id.remark2);
        salesExe = findViewById(R.id.salesExe);
        creditLimit = findViewById(R.id.creditLimit);
        cd_threeM = findViewById(R.id.cd_threeM);
        currentDateCash = findViewById(R.id.currentDateCash);
        rgShopDoc = findViewById(R.id.rgShopDoc);
        progress= findViewById(R.id.progress);
        agam_brand_start = findViewById(R.id.agam_brand_start);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed capture launched with code 7 is used; a cancelled capture leaves any
        // earlier photo in RetImage unchanged.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            // Without an output URI the camera app returns a small thumbnail bitmap in the "data"
            // extra, and that thumbnail is what gets uploaded.
            RetImage = (Bitmap) data.getExtras().get("data");
            profileImage.setImageBitmap(RetImage);
        }
    }

    /**
     * Turns a bitmap into text for the form body; the caller must pass a non-null bitmap, because
     * compress is called on it directly.
     */
    private String imageTOstring(Bitmap bitmap){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 80 on the 0 to 100 JPEG scale gives a smaller payload at some loss of detail;
        // the saved signature also loses transparency, since JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        byte[]imageBytes = outputStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks every 76 characters, and the form
        // encoding escapes those breaks along with any '+' and '/' characters.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
}
