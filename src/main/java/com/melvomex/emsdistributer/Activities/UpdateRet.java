/*
 * Lets the user edit a retailer record that is stored on a server. On open it posts the retailer
 * id from the launching intent to an edit endpoint and fills the form from the JSON reply. A
 * signature pad and a camera capture supply the signature and photo bitmaps. On submit the handler
 * runs a fixed chain of field checks and then posts every value, with both images as Base64 JPEG
 * text, to an update endpoint. The screen closes on success. Every widget is a field bound once by
 * Casting after setContentView, and the two bitmap fields are shared by the pad, the camera result
 * and the submit step.
 */
package com.melvomex.emsdistributer.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each form widget as a field so the load callback, the submit checks and the upload builder
 * can all reach it. The fields are assigned in Casting and hold null until onCreate has inflated
 * the layout and called it.
 */
public class UpdateRet extends AppCompatActivity {
    private SignaturePad signaturePad;
    private Button saveButton,clearButton,submit;
    private CircleImageView profileImage;
    private ImageView signImage,backButton;

    private EditText area,outletName,OwnerName,phoneNo_1,whatsapp_No1,owner_2,phoneNo_2,
            whatsapp_No2,outletAddress,pincode,email,yr_Est,gstNo,bankName,panNo,
            accNo,chqNo,smartPhoneBrand,keypadBrand,pcsSale,stockSmartPh;

    /**
     * retSign and RetImage are the signature and photo that get uploaded. The Save button and the
     * camera result set them, and submit overwrites both with what signImage and profileImage
     * currently display.
     */
    private Bitmap retSign,RetImage;
    /**
     * Filled in updateRetailer from the four document check boxes just before the form body is
     * built, then sent as the four document flags.
     */
    private String gstDocS,panDocS,adharDocS,secChequeDocS;
    private RadioGroup rgPropPart,rgShop,rg_home_status,rgCounterSize,rg_finance,rg_pfd,mda,rgShopDoc;
    /**
     * The fields ending in RB that have no fixed view id get the currently checked button of each
     * group inside updateRetailer. The other buttons are fixed views that the load step checks to
     * restore saved choices.
     */
    private RadioButton rb_shop_owned,rb_shop_rented,OutletTypeRB,ShopTypeRB,HomeTypeRB,CounterSizeRB,FinanceRB,PfdRB,
            rb_home_owned,rb_home_rented,rb_fin_bajaj,rb_fin_captial,rb_fin_other,rb_pfd_yes,rb_pfd_no,mdaRB,shopDocRB,
            rb_cs_smartphone, rb_cs_featurephone,mda_yes,mda_no;
    private CheckBox abs_Oppo, abs_Clout, abs_Jio, abs_MobiStar, abs_DoMobile;
    private CheckBox gstDoc,panDoc,adharDoc,secChequeDoc;
    private EditText home_Add,home_Pincode,remark,ref1,ref2,remark2,salesExe,creditLimit,cd_threeM;
    private EditText currentDateCash;
    private RadioButton rbProprietor, rbPartner ,shop_agreement,shop_bill;
    private EditText agam_brand_start;
    private ProgressBar progress;
    /**
     * Read from the retailer_id extra of the launching intent and sent as emp_id to both the load
     * endpoint and the update endpoint.
     */
    private String retailer_id;

    /**
     * Used with String.matches, so the whole trimmed text must fit. For example, 9876543210
     * matches ten digits, +91 9876543210 matches a plus sign, the 91 prefix and ten digits, and
     * 01234-567890 matches the five-dash-six form. Empty text never matches, so the phone fields
     * are mandatory.
     */
    private String phonePattern = "((\\+*)((0[ -]+)*|(91 )*)(\\d{12}+|\\d{10}+))|\\d{5}([- ]*)\\d{6}";
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Six digits with a non-zero first digit: 560001 passes, 060001 and 56001 fail.
     */
    private String pincodePattern = "^[1-9][0-9]{5}$";
    /**
     * Four digits not starting with zero: 1998 passes, 0998 and 98 fail.
     */
    private String YearPattern = "^[1-9][0-9]{3}$";
    /**
     * Five uppercase letters, four digits, then one uppercase letter, as in ABCDE1234F. Lowercase
     * input fails because matching is case-sensitive.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before Casting, because findViewById only finds views of the
        // inflated layout. Casting must come before the listener setup below, which dereferences
        // the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ret);
        Casting();
        // Asks for camera access up front so that tapping the profile image can open the camera
        // directly. The tap handler checks again and asks again if access is still missing.
        CameraPermission();
        // Both bitmaps start empty. Save, the camera result or submit fills them later.
        retSign = null;
        RetImage = null;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateRet.this.finish();
            }
        });

        Intent intent = getIntent();
        retailer_id = intent.getStringExtra("retailer_id");

        // Save and Clear stay disabled until the pad reports a finished stroke, so an untouched
        // pad can't be saved. onClear turns them off again.
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(UpdateRet.this, "Signature Saved", Toast.LENGTH_SHORT).show();
                // The saved bitmap is also shown in signImage. This display matters because submit
                // reads the signature back from that view, not from the pad.
                retSign = signaturePad.getSignatureBitmap();
                signImage.setImageBitmap(retSign);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the pad fires onClear above, which disables both buttons again. The
                // held signature bitmap is dropped as well.
                signaturePad.clear();
                retSign = null;
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the permission again at tap time because the start-up request may have
                // been refused. Request code 7 is the one onActivityResult waits for.
                if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent, 7);
                } else {
                    Toast.makeText(UpdateRet.this, "Please Give Camera Permission", Toast.LENGTH_SHORT).show();
                    CameraPermission();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both images are taken from whatever the two views display when submit is tapped.
                // That can be a bitmap set by Save, by the camera result, or by the server load in
                // getRetailerDetailUpdate.
                retSign = ((BitmapDrawable)signImage.getDrawable()).getBitmap();
                RetImage = ((BitmapDrawable)profileImage.getDrawable()).getBitmap();


                // Checks run top to bottom and stop at the first failure, so each tap shows one
                // message naming the first missing or malformed field in form order. The network
                // step is reached only when every check passes.
                if(area.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Please Enter Area", Toast.LENGTH_SHORT).show();
                }else if(outletName.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Please Enter Outlet Name", Toast.LENGTH_SHORT).show();
                }else if(rgPropPart.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Please select  Proprietor Or Partner", Toast.LENGTH_SHORT).show();
                }else if(OwnerName.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Please Enter Owner Name", Toast.LENGTH_SHORT).show();
                }else if(!phoneNo_1.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(UpdateRet.this, "Enter a Valid Phone No 1", Toast.LENGTH_SHORT).show();
                }else if(!whatsapp_No1.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(UpdateRet.this, "Enter Valid Whats No 1", Toast.LENGTH_SHORT).show();
                }else if(owner_2.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Owner 2 Name", Toast.LENGTH_SHORT).show();
                }else if(!phoneNo_2.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(UpdateRet.this, "Enter a Valid Phone No 2", Toast.LENGTH_SHORT).show();
                }else if(!whatsapp_No2.getText().toString().trim().matches(phonePattern)){
                    Toast.makeText(UpdateRet.this, "Enter a Valid Whats No 2", Toast.LENGTH_SHORT).show();
                }else if(outletAddress.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Please Enter Outlet Address", Toast.LENGTH_SHORT).show();
                }else if(!pincode.getText().toString().trim().matches(pincodePattern)){
                    Toast.makeText(UpdateRet.this, "Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                }else if(!email.getText().toString().trim().matches(emailPattern)){
                    Toast.makeText(UpdateRet.this, "Enter a valid Email ", Toast.LENGTH_SHORT).show();
                }else if(rgShop.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Please Select Shop Owned or Rented", Toast.LENGTH_SHORT).show();
                }else if(!yr_Est.getText().toString().trim().matches(YearPattern)){
                    Toast.makeText(UpdateRet.this, "Enter a Valid  Estb Year", Toast.LENGTH_SHORT).show();
                }else if(home_Add.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Home Address", Toast.LENGTH_SHORT).show();

                }else if(!home_Pincode.getText().toString().trim().matches(pincodePattern)){
                    Toast.makeText(UpdateRet.this, "Enter a Valid Home Pincode", Toast.LENGTH_SHORT).show();
                }else if(rg_home_status.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Please Select Home Owned or Rewnted", Toast.LENGTH_SHORT).show();
                }else if(gstNo.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Please Enter GST No", Toast.LENGTH_SHORT).show();
                }
                else if(!panNo.getText().toString().trim().matches(panPattern)){
                    Toast.makeText(UpdateRet.this, "Enter Valid Pan No", Toast.LENGTH_SHORT).show();
                }
                else if(bankName.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Bank Name", Toast.LENGTH_SHORT).show();
                }else if(rg_finance.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Select Finance Available", Toast.LENGTH_SHORT).show();
                }else if(accNo.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter ACC Number", Toast.LENGTH_SHORT).show();
                }else if(chqNo.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Cheque Number", Toast.LENGTH_SHORT).show();
                }
                else if(smartPhoneBrand.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Smart Phone brand Available", Toast.LENGTH_SHORT).show();
                }else if(keypadBrand.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Keypad Brand", Toast.LENGTH_SHORT).show();
                }else if(pcsSale.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Pcs Sale Monthly", Toast.LENGTH_SHORT).show();

                }
                else if(rg_pfd.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Please Select Purchase from Distributer", Toast.LENGTH_SHORT).show();
                }else if(stockSmartPh.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Stock Smart phone ", Toast.LENGTH_SHORT).show();

                }
                else if(agam_brand_start.getText().toString().length()==0){
                    Toast.makeText(UpdateRet.this, "Enter Agam Brand", Toast.LENGTH_SHORT).show();
                }
                else if(mda.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Select Member of Dealer Association Radio button", Toast.LENGTH_SHORT).show();

                }else if(remark.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Remark", Toast.LENGTH_SHORT).show();
                }
                else if(gstDoc.isChecked()==false && panDoc.isChecked()==false && adharDoc.isChecked()==false && secChequeDoc.isChecked()==false){
                    Toast.makeText(UpdateRet.this, "You have Not Selected Any Documents", Toast.LENGTH_SHORT).show();
                }
                else if(rgShopDoc.getCheckedRadioButtonId() == -1){
                    Toast.makeText(UpdateRet.this, "Select Shop Document", Toast.LENGTH_SHORT).show();
                }
                else if(ref1.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Refrence 1", Toast.LENGTH_SHORT).show();

                }else if(ref2.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Refrence 2", Toast.LENGTH_SHORT).show();

                }else if(remark2.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Remark 2", Toast.LENGTH_SHORT).show();

                }else if(salesExe.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Sales Executive", Toast.LENGTH_SHORT).show();

                }else if(creditLimit.getText().toString().trim().length()==0){
                    Toast.makeText(UpdateRet.this, "Enter Credit Limit", Toast.LENGTH_SHORT).show();

                }else if(cd_threeM.getText().toString().trim().length() == 0){
                    Toast.makeText(UpdateRet.this, "Enter Credit Days", Toast.LENGTH_SHORT).show();

                }else if(currentDateCash.getText().toString().trim().length()==0){
                    Toast.makeText(UpdateRet.this, "Enter Current Date Cash", Toast.LENGTH_SHORT).show();

                }else if(retSign == null){
                    Toast.makeText(UpdateRet.this, "Signature is Empty",Toast.LENGTH_SHORT).show();

                }else if(RetImage==null){
                    Toast.makeText(UpdateRet.this, "Profile Image Is Empty",Toast.LENGTH_SHORT).show();

                }else {

                    // Connectivity is tested once before sending. When offline, the tap only shows
                    // a message and leaves the form as it is.
                    if (CommonUtils.isOnline(UpdateRet.this)) {
                        updateRetailer(retailer_id);
                    } else {
                        Toast.makeText(UpdateRet.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // The stored record is requested last, after every listener exists. The reply therefore
        // fills a form whose handlers are already in place, and without a connection the form
        // stays empty.
        if (CommonUtils.isOnline(UpdateRet.this)) {
            getRetailerDetailUpdate(retailer_id);
        } else {
            Toast.makeText(UpdateRet.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the id as emp_id to the editRetailer endpoint. When the JSON reply's response is
     * success, ignoring case, it copies each object of the message array into the form. The call
     * is asynchronous: the spinner shown here is hidden in each reply branch, including failures.
     */
    private void getRetailerDetailUpdate(String empId){

        progress.setVisibility(View.VISIBLE);

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id",empId)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/editRetailer")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks on a background thread. Every view change is therefore
        // posted to the main thread with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(UpdateRet.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on the background thread before switching threads,
                // since reading it is blocking I/O.
                final String myResponse = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body that is not JSON, or a key missing from an element, lands in
                            // the JSONException branch with a retry message. Fields already set
                            // before the missing key stay filled.
                            JSONObject jsonObject = new JSONObject(myResponse);
                            if(jsonObject.has("response")){
                                progress.setVisibility(View.GONE);
                                if(jsonObject.getString("response").equalsIgnoreCase("success")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("message");
                                    // Each element writes the same fields, so with several entries
                                    // the form ends up showing the last one. An empty array leaves
                                    // the form unfilled but still hides the spinner.
                                    for(int i=0 ;i<jsonArray.length();i++){
                                        JSONObject j = jsonArray.getJSONObject(i);
                                        area.setText(j.getString("area"));
                                        outletName.setText(j.getString("companyname"));

                                        // Only the exact text proprietor selects Proprietor. Any
                                        // other value, including an empty string, selects Partner,
                                        // so the group is always checked after a load.
                                        if(j.getString("owner_type").equals("proprietor")){
                                            rbProprietor.setChecked(true);
                                        }else {
                                            rbPartner.setChecked(true);
                                        }
                                        OwnerName.setText(j.getString("name"));
                                        phoneNo_1.setText(j.getString("mobile_no1"));
                                        whatsapp_No1.setText(j.getString("whatsapp_no1"));
                                        owner_2.setText(j.getString("manager_name"));
                                        phoneNo_2.setText(j.getString("mobile_no2"));
                                        whatsapp_No2.setText(j.getString("whatsapp_no2"));
                                        outletAddress.setText(j.getString("address"));
                                        pincode.setText(j.getString("outlet_pincode"));
                                        email.setText(j.getString("email"));
                                        //rgShop
                                        if(j.getString("outlet_type").equals("owned")){
                                            rb_shop_owned.setChecked(true);
                                        }else {
                                            rb_shop_rented.setChecked(true);
                                        }
                                        yr_Est.setText(j.getString("year_est"));
                                        home_Add.setText(j.getString("home_address"));
                                        home_Pincode.setText(j.getString("home_pincode"));

                                        if(j.getString("home_type").equals("owned")){
                                            rb_home_owned.setChecked(true);
                                        }
                                        else {
                                            rb_home_rented.setChecked(true);
                                        }
                                        gstNo.setText(j.getString("gst_number"));

                                        //panNo
                                        panNo.setText(j.getString("pan_number"));

                                        bankName.setText(j.getString("bank_name"));
                                        // The value is compared exactly against two labels.
                                        // Anything else, including an empty string, selects the
                                        // third finance option.
                                        if(j.getString("finance_available").equals("Bajaj Home Credit")){
                                            rb_fin_bajaj.setChecked(true);
                                        }else if(j.getString("finance_available").equals("Capital Finance Hdfc")){
                                            rb_fin_captial.setChecked(true);
                                        }
                                        else {
                                            rb_fin_other.setChecked(true);
                                        }
                                        accNo.setText(j.getString("bank_account_no"));
                                        chqNo.setText(j.getString("security_cheque_no"));
                                        smartPhoneBrand.setText(j.getString("smart_phone_brand"));
                                        keypadBrand.setText(j.getString("keypad_phone_brand"));
                                        pcsSale.setText(j.getString("sale_monthly"));
                                        // Only the exact lowercase yes selects the yes button. Any
                                        // other text selects no, and the dealer association group
                                        // below uses the same test.
                                        if(j.getString("purchase_from_distributors").equals("yes")){
                                            rb_pfd_yes.setChecked(true);
                                        }
                                        else {
                                            rb_pfd_no.setChecked(true);
                                        }
                                        stockSmartPh.setText(j.getString("stock_smart_phone"));
                                        agam_brand_start.setText(j.getString("brand_to_start"));
                                        if(j.getString("dealer_assoc").equals("yes")){
                                            mda_yes.setChecked(true);
                                        }
                                        else {
                                            mda_no.setChecked(true);
                                        }
                                        remark.setText(j.getString("dealer_assoc_remark"));
                                        // The document boxes are only ever ticked here, never
                                        // cleared, and only for the exact string Yes. A box
                                        // already ticked stays ticked whatever the reply says.
                                        if(j.getString("gst_copy").equals("Yes")){
                                            gstDoc.setChecked(true);
                                        }
                                        if(j.getString("pan_card_copy").equals("Yes")){
                                            panDoc.setChecked(true);
                                        }
                                        if(j.getString("aadhar_photo").equals("Yes")){
                                            adharDoc.setChecked(true);
                                        }
                                        if(j.getString("security_cheque_photo").equals("Yes")){
                                            secChequeDoc.setChecked(true);
                                        }
                                        // Only the exact text bills(owned) selects the bill
                                        // option. Every other value selects the agreement option.
                                        if(j.getString("shop_doc").equals("bills(owned)")){
                                            shop_bill.setChecked(true);
                                        }
                                        else {
                                            shop_agreement.setChecked(true);
                                        }
                                        ref1.setText(j.getString("reference1"));
                                        ref2.setText(j.getString("reference2"));
                                        remark2.setText(j.getString("reference_remark"));
                                        salesExe.setText(j.getString("sales_executive"));
                                        creditLimit.setText(j.getString("credit_limit"));
                                        cd_threeM.setText(j.getString("credit_day"));
                                        currentDateCash.setText(j.getString("current_date_cash_new_shop"));

                                        // Spaces in stored file names become %20 so the URL is
                                        // valid. Both images are scaled to 200 by 200 and show the
                                        // user placeholder while loading.
                                        Picasso.with(UpdateRet.this).load(CommonUtils.SERVER_URL + "uploads/documents/"+j.getString("digital_sign").replaceAll(" ", "%20")).resize(200,200).placeholder(R.drawable.user).into(signImage);
                                        Picasso.with(UpdateRet.this).load(CommonUtils.SERVER_URL + "uploads/profile_pic/"+j.getString("profile_pic").replaceAll(" ", "%20")).resize(200,200).placeholder(R.drawable.user).into(profileImage);


                                    }
                                    progress.setVisibility(View.GONE);
                                }
                                else {
                                    progress.setVisibility(View.GONE);
                                    Toast.makeText(UpdateRet.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(UpdateRet.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(UpdateRet.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the checked choices and every field, encodes both images, and posts everything as a
     * URL-encoded form to the updateRetailer endpoint. It depends on the submit checks having
     * passed: each checked button looked up below and both bitmaps must be non-null, or building
     * the body throws.
     */
    private void updateRetailer(String empId){
        progress.setVisibility(View.VISIBLE);

        // A new client is built for each request, as in the load step.
        OkHttpClient client = new OkHttpClient();
        // findViewById with the group's checked id yields the selected button. If the group had no
        // selection, the id -1 would give null, and reading its text for the form body would
        // throw.
        OutletTypeRB = (RadioButton) findViewById(rgPropPart.getCheckedRadioButtonId());
        ShopTypeRB = (RadioButton) findViewById(rgShop.getCheckedRadioButtonId());
        HomeTypeRB = (RadioButton) findViewById(rg_home_status.getCheckedRadioButtonId());
        CounterSizeRB = (RadioButton) findViewById(rgCounterSize.getCheckedRadioButtonId());
        FinanceRB = (RadioButton) findViewById(rg_finance.getCheckedRadioButtonId());
        PfdRB = (RadioButton) findViewById(rg_pfd.getCheckedRadioButtonId());
        shopDocRB = (RadioButton)findViewById(rgShopDoc.getCheckedRadioButtonId());
        ArrayList list=new ArrayList();
        list.clear();
        if(abs_Oppo.isChecked()){
            list.add(abs_Oppo.getText().toString());
        }
        if(abs_Clout.isChecked()){
            list.add(abs_Clout.getText().toString());
        }
        if(abs_Jio.isChecked()){
            list.add(abs_Jio.getText().toString());
        }
        if(abs_MobiStar.isChecked()){
            list.add(abs_MobiStar.getText().toString());
        }
        if(abs_DoMobile.isChecked()){

            list.add(abs_DoMobile.getText().toString());
        }
        mdaRB =(RadioButton)findViewById(mda.getCheckedRadioButtonId());


        // Each document box becomes a flag string. The four flags are sent as gst_photo,
        // pan_photo, aadhar_photo and security_cheque_photo.
        if(gstDoc.isChecked()){
            gstDocS="Yes";
        }
        else {
            gstDocS="No";
        }
        if(panDoc.isChecked()){
            panDocS="Yes";
        }else {
            panDocS="NO";
        }
        if(adharDoc.isChecked()){
            adharDocS="Yes";
        }else {
            adharDocS="No";
        }if(secChequeDoc.isChecked()){
            secChequeDocS="Yes";
        }
        else {
            secChequeDocS="NO";

        }

        // Radio choices are sent as the visible label of the checked button, so changing a label
        // in the layout changes the stored value. Text fields are sent untrimmed, exactly as
        // typed.
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id",empId)
                .add("area",area.getText().toString())
                .add("outlet_name",outletName.getText().toString())
                .add("owner_type",OutletTypeRB.getText().toString())
                .add("owner_name",OwnerName.getText().toString())
                .add("phone_no1",phoneNo_1.getText().toString())
                .add("whatsapp_no1",whatsapp_No1.getText().toString())
                .add("manager_name",owner_2.getText().toString())
                .add("phone_no2",phoneNo_2.getText().toString())
                .add("whatsapp_no2",whatsapp_No2.getText().toString())
                .add("outlet_address",outletAddress.getText().toString())
                .add("outlet_pincode",pincode.getText().toString())
                .add("email",email.getText().toString())
                .add("outlet_type", ShopTypeRB.getText().toString())
                .add("year_est",yr_Est.getText().toString())
                .add("home_address",home_Add.getText().toString())
                .add("home_pincode",home_Pincode.getText().toString())
                .add("home_type",HomeTypeRB.getText().toString())
                .add("gst_no",gstNo.getText().toString())
                .add("pan_no",panNo.getText().toString())
                .add("bank_name",bankName.getText().toString())
                .add("finance_available",FinanceRB.getText().toString())
                .add("bank_account_no",accNo.getText().toString())
                .add("security_cheque_no",chqNo.getText().toString())
                .add("smart_phone_brands",smartPhoneBrand.getText().toString())
                .add("keypad_phone_brands",keypadBrand.getText().toString())
                .add("pcs_sale_monthly",pcsSale.getText().toString())
                .add("purchase_from_distributors",PfdRB.getText().toString())
                .add("stock_smart_phones",stockSmartPh.getText().toString())
                .add("brand_to_start",agam_brand_start.getText().toString())
                .add("dealer_assoc",mdaRB.getText().toString())
                .add("dealer_assoc_remark",remark.getText().toString())
                .add("reference1",ref1.getText().toString())
                .add("reference2",ref2.getText().toString())
                .add("reference_remark",remark2.getText().toString())
                .add("sale_executive",salesExe.getText().toString())
                .add("credit_limit",creditLimit.getText().toString())
                .add("credit_day",cd_threeM.getText().toString())
                .add("current_date_cash_new_shop",currentDateCash.getText().toString())
                .add("parant_id", MySharedPreference.getStringValue(MySharedPreference.emp_id, "", UpdateRet.this))
                .add("digital_sign",imageTOstring(retSign))
                .add("owner_photo", imageTOstring(RetImage))
                .add("shop_doc", shopDocRB.getText().toString())
                .add("gst_photo",gstDocS)
                .add("pan_photo",panDocS)
                .add("aadhar_photo",adharDocS)
                .add("security_cheque_photo",secChequeDocS)
                .build();
        // Posts to the same server base as the load step, which CommonUtils.SERVER_URL supplies.
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/updateRetailer")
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
                        Toast.makeText(UpdateRet.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw reply is logged under the Response tag before parsing. This happens on
                // the background thread, as in the load step.
                final String myResponse = response.body().string();
                Log.i("Response",myResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(myResponse);
                            if(jsonObject.has("response")){
                                progress.setVisibility(View.GONE);
                                // Success closes the screen and returns to the caller. Any other
                                // response value shows the server's message text and keeps the
                                // form open so the user can try again.
                                if(jsonObject.getString("response").equalsIgnoreCase("success")){
                                    Toast.makeText(UpdateRet.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                else {
                                    Toast.makeText(UpdateRet.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(UpdateRet.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(UpdateRet.this, "Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests the camera permission only when it is not yet granted, using request code 5, which
     * is separate from capture code 7. The request is asynchronous, so the permission can't be
     * relied on right after this returns.
     */
    private void CameraPermission() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 5);
    }

    /**
     * Binds every widget field to its view in the inflated layout. If it runs before
     * setContentView, every lookup returns null and the listener setup in onCreate fails.
     */
    private void Casting() {
        signaturePad = (SignaturePad)findViewById(R.id.signaturePad);
        saveButton = (Button)findViewById(R.id.saveButton);
        clearButton = (Button)findViewById(R.id.clearButton);
        profileImage = (CircleImageView)findViewById(R.id.profile_picture);
        backButton = (ImageView)findViewById(R.id.back_button);
        submit = (Button)findViewById(R.id.submit);

        area = (EditText)findViewById(R.id.area);
        outletName = (EditText)findViewById(R.id.outletName);
        rgPropPart = (RadioGroup)findViewById(R.id.rgPropPart);

        rbProprietor = (RadioButton) findViewById(R.id.rbProprietor);
        rbPartner = (RadioButton) findViewById(R.id.rbPartner);
        OwnerName = (EditText)findViewById(R.id.OwnerName);
        phoneNo_1 = (EditText)findViewById(R.id.phoneNo_1);
        whatsapp_No1 = (EditText)findViewById(R.id.whatsapp_No1);
        owner_2 = (EditText)findViewById(R.id.owner_2);
        phoneNo_2 = (EditText)findViewById(R.id.phoneNo_2);
        whatsapp_No2 = (EditText)findViewById(R.id.whatsapp_No2);
        outletAddress = (EditText)findViewById(R.id.outletAddress);
        pincode = (EditText)findViewById(R.id.pincode);
        email = (EditText)findViewById(R.id.email);
        rgShop = (RadioGroup)findViewById(R.id.rgShop);
        rb_shop_owned = (RadioButton)findViewById(R.id.rb_shop_owned);
        rb_shop_rented = (RadioButton)findViewById(R.id.rb_shop_rented);
        yr_Est = (EditText)findViewById(R.id.yr_Est);

        home_Add = (EditText)findViewById(R.id.home_Add);
        home_Pincode = (EditText)findViewById(R.id.home_Pincode);
        rg_home_status  = (RadioGroup)findViewById(R.id.rg_home_status);
        rb_home_owned = (RadioButton)findViewById(R.id.rb_home_owned);
        rb_home_rented = (RadioButton)findViewById(R.id.rb_home_rented);
        rgCounterSize = (RadioGroup)findViewById(R.id.rgCounterSize);
        rb_cs_smartphone = (RadioButton)findViewById(R.id.rb_cs_smartphone);
        rb_cs_featurephone = (RadioButton)findViewById(R.id.rb_cs_featurephone);
        gstNo = (EditText)findViewById(R.id.gstNo);
        panNo = (EditText)findViewById(R.id.panNo);
        bankName = (EditText)findViewById(R.id.bankName);
        rg_finance = (RadioGroup)findViewById(R.id.rg_finance);
        rb_fin_bajaj = (RadioButton)findViewById(R.id.rb_fin_bajaj);
        rb_fin_captial = (RadioButton)findViewById(R.id.rb_fin_captial);
        rb_fin_other = (RadioButton)findViewById(R.id.rb_fin_other);
        accNo = (EditText)findViewById(R.id.accNo);
        chqNo = (EditText)findViewById(R.id.chqNo);
        smartPhoneBrand = (EditText)findViewById(R.id.smartPhoneBrand);
        keypadBrand = (EditText)findViewById(R.id.keypadBrand);
        pcsSale = (EditText)findViewById(R.id.pcsSale);
        rg_pfd = (RadioGroup)findViewById(R.id.rg_pfd);
        rb_pfd_yes = (RadioButton)findViewById(R.id.rb_pfd_yes);
        rb_pfd_no = (RadioButton)findViewById(R.id.rb_pfd_no);
        stockSmartPh = (EditText)findViewById(R.id.stockSmartPh);
        abs_Oppo = (CheckBox)findViewById(R.id.abs_Oppo);
        abs_Clout = (CheckBox)findViewById(R.id.abs_Clout);
        abs_Jio = (CheckBox)findViewById(R.id.abs_Jio);
        abs_MobiStar = (CheckBox)findViewById(R.id.abs_MobiStar);
        abs_DoMobile = (CheckBox)findViewById(R.id.abs_DoMobile);
        mda = (RadioGroup)findViewById(R.id.mda);
        mda_yes = (RadioButton)findViewById(R.id.mda_yes);
        mda_no = (RadioButton)findViewById(R.id.mda_no);
        remark = (EditText)findViewById(R.id.remark);
        gstDoc = (CheckBox)findViewById(R.id.gstDoc);
        panDoc = (CheckBox)findViewById(R.id.panDoc);
        adharDoc = (CheckBox)findViewById(R.id.adharDoc);
        secChequeDoc = (CheckBox)findViewById(R.id.secChequeDoc);
        ref1 = (EditText)findViewById(R.id.ref1);
        ref2 = (EditText)findViewById(R.id.ref2);
        remark2 = (EditText)findViewById(R.id.remark2);
        salesExe = (EditText)findViewById(R.id.salesExe);
        creditLimit = (EditText)findViewById(R.id.creditLimit);
        cd_threeM = (EditText)findViewById(R.id.cd_threeM);
        currentDateCash = (EditText)findViewById(R.id.currentDateCash);
        rgShopDoc = (RadioGroup)findViewById(R.id.rgShopDoc);
        progress = (ProgressBar)findViewById(R.id.progress);

        rbProprietor = (RadioButton)findViewById(R.id.rbProprietor);
        rbPartner = (RadioButton)findViewById(R.id.rbPartner);
        agam_brand_start = (EditText)findViewById(R.id.agam_brand_start);

        signImage = (ImageView) findViewById(R.id.signImage);

        shop_agreement = (RadioButton)findViewById(R.id.shop_agreement);
        shop_bill = (RadioButton)findViewById(R.id.shop_bill);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the camera request, code 7, with RESULT_OK. A cancelled capture leaves the
        // previous photo and RetImage unchanged.
        if(requestCode == 7 && resultCode == RESULT_OK){
            // With no output location given, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap
            // under the data extra. That thumbnail becomes the displayed and uploaded photo.
            RetImage = (Bitmap)data.getExtras().get("data");
            profileImage.setImageBitmap(RetImage);

        }
    }

/**
 * Compresses the bitmap to JPEG at quality 80 in memory and returns its Base64 text.
 * Base64.DEFAULT wraps the output with line breaks, and FormBody URL-encodes it on sending. A null
 * bitmap throws, which is why submit rejects empty images before updateRetailer calls this.
 */
private String imageTOstring(Bitmap bitmap){
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG,80,outputStream);
    byte[] imagesBytes = outputStream.toByteArray();
    String encodesImage = Base64.encodeToString(imagesBytes, Base64.DEFAULT);
    return encodesImage;
}
}
