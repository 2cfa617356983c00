/*
 * Shows a compact employee profile (name, designation, id, date of birth and picture), and its
 * edit icon opens EditProfile. After Casting binds the views and emp_id is read from
 * MySharedPreference, the profile endpoint is queried in onCreate and again in onResume. onResume
 * runs after onCreate on first start and again whenever the user comes back from EditProfile, so
 * saved edits are shown on return. Replies are handled on the UI thread: success fills the fields
 * and loads the picture with Picasso, and any other outcome hides the progress bar and shows a
 * toast.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class ProfileNew extends AppCompatActivity {
    private ImageView back_button,edit_profile, company_logo, profile_signature;
    private TextView profile_Name, profile_designation, profile_empid, profile_dob, company_name;
    private CircleImageView profile_picture;
    private ProgressBar progressBar_id;
    /**
     * Assigned in onCreate before onResume first runs, so every fetch sends the stored id rather
     * than this initial empty string.
     */
    private String emp_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        Casting();
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", ProfileNew.this);
        if (CommonUtils.isOnline(ProfileNew.this)) {
            getProfileData(emp_id);
            } else {
            Toast.makeText(ProfileNew.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // EditProfile is pushed on top without finishing this screen; returning resumes it and so
        // triggers a fresh fetch through onResume.
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileNew.this, EditProfile.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Posts emp_id to the same Sell_api/profile endpoint, but this screen reads the id, dob and
     * profile_pic keys besides name and designation. The progress bar made visible here is hidden
     * by every callback branch.
     */
    private void getProfileData(String empId) {
        progressBar_id.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody=new FormBody.Builder()
                .add("emp_id",empId)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/profile")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressBar_id.setVisibility(View.GONE);
                        Toast.makeText(ProfileNew.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp worker thread because string() blocks; views may only be
                // touched inside the Runnable below, which runs on the UI thread.
                final String myResponse = response.body().string();
                ProfileNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json=new JSONObject(myResponse);
                            if(json.has("response")){
                                progressBar_id.setVisibility(View.GONE);
                                if(json.getString("response").equalsIgnoreCase("success")){
                                    JSONArray profileArray=json.getJSONArray("message");
                                    // All elements write the same views, so the last entry wins. A
                                    // missing key makes getString throw and skips the rest,
                                    // including the picture load.
                                    for(int i=0;i<profileArray.length();i++){
                                        JSONObject jsonobject=profileArray.getJSONObject(i);

                                        profile_Name.setText(jsonobject.getString("name"));
                                        profile_designation.setText(jsonobject.getString("designation"));
                                        profile_empid.setText(jsonobject.getString("id"));
                                        profile_dob.setText(jsonobject.getString("dob"));
                                        // Picasso loads asynchronously and shows R.drawable.user
                                        // until the image arrives, then resizes it to 200x200.
                                        // Only spaces in the file name are escaped: "my pic.png"
                                        // becomes SERVER_URL + "uploads/profile_pic/my%20pic.png".
                                        Picasso.with(ProfileNew.this)
                                                .load(CommonUtils.SERVER_URL + "uploads/profile_pic/"+jsonobject.getString("profile_pic").replaceAll(" ","%20"))
                                                .resize(200, 200)
                                                .placeholder(R.drawable.user)
                                                .into(profile_picture);


                                    }
                                    progressBar_id.setVisibility(View.GONE);
                                }else{
                                    progressBar_id.setVisibility(View.GONE);
                                    Toast.makeText(ProfileNew.this,"No Data Available",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                progressBar_id.setVisibility(View.GONE);
                                Toast.makeText(ProfileNew.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar_id.setVisibility(View.GONE);
                            Toast.makeText(ProfileNew.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });


    }

    /**
     * Binds every view from activity_profile_new by id; it must run after setContentView, and
     * before the listeners in onCreate that use back_button and edit_profile.
     */
    private void Casting() {
        back_button = (ImageView)findViewById(R.id.back_button);
        edit_profile = (ImageView)findViewById(R.id.edit_profile);
        company_logo = (ImageView)findViewById(R.id.company_logo);
        company_name = (TextView)findViewById(R.id.company_name);
        profile_picture = (CircleImageView)findViewById(R.id.profile_picture);
        profile_Name = (TextView)findViewById(R.id.profile_Name);
        profile_designation = (TextView)findViewById(R.id.profile_designation);
        profile_empid = (TextView)findViewById(R.id.profile_empid);
        profile_dob = (TextView)findViewById(R.id.profile_dob);
        progressBar_id = (ProgressBar)findViewById(R.id.progressBar_id);
        profile_signature = (ImageView)findViewById(R.id.profile_signature);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked again on each resume because it may have changed; offline, the
        // values from the last successful fetch stay on screen.
        if (CommonUtils.isOnline(ProfileNew.this)) {
            getProfileData(emp_id);
        } else {
            Toast.makeText(ProfileNew.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
