/*
 * Shows the logged-in employee's profile as read-only text. onCreate binds the views through
 * Casting and reads the stored employee id from MySharedPreference. When CommonUtils reports a
 * connection, it posts that id to the profile endpoint. The reply arrives on an OkHttp worker
 * thread, so all view changes are posted back to the UI thread. A success reply fills the text
 * fields; a failed call, a reply without "response", a non-success status or malformed JSON each
 * hide the progress bar and show a toast.
 */
package com.melvomex.emsdistributer.Activities;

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

public class ProfileActivity extends AppCompatActivity {
    private CircleImageView profileImage;
    private ImageView backButton;
    private TextView profile_name,profile_mobile,
            profile_Alternate_mobile,profile_location,
            profile_email,profile_pan,profile_Gst,
            profile_Company,profile_post;
    private ProgressBar progress;
    /**
     * Read in onCreate with "" as the fallback, so with no stored id the empty string is still
     * sent as the emp_id form field.
     */
    private String emp_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must run after setContentView and before the listener and the fetch below, because both
        // use the fields it assigns and findViewById only finds views once the layout is inflated.
        Casting();
        emp_id=MySharedPreference.getStringValue(MySharedPreference.emp_id,"",ProfileActivity.this);
        // Offline, no request is made and there is no onResume refetch here, so the fields keep
        // the layout's initial text while this activity lives.
        if(CommonUtils.isOnline(ProfileActivity.this)){
            getProfileData(emp_id);
        }else{
            Toast.makeText(ProfileActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts emp_id form-encoded to index.php/Sell_api/profile under CommonUtils.SERVER_URL and
     * expects JSON shaped like {"response":"success","message":[{...}]}. enqueue returns at once,
     * and the progress bar shown here is hidden by whichever callback branch ends the request.
     */
    private void getProfileData(String emp_id) {
        progress.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id",emp_id)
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
                        progress.setVisibility(View.GONE);
                        Toast.makeText(ProfileActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread because string() blocks on network
                // I/O; only the finished string is handed to the UI-thread Runnable.
                final String myResponse = response.body().string();
                ProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json=new JSONObject(myResponse);
                            if(json.has("response")){
                                progress.setVisibility(View.GONE);
                                // Matching ignores case, so "Success" counts as success too.
                                if(json.getString("response").equalsIgnoreCase("success")){
                                    JSONArray profileArray=json.getJSONArray("message");
                                    // Each element writes the same views, so with several entries
                                    // the last one's values remain, and an empty array leaves the
                                    // fields unchanged. getString throws on a missing key, so the
                                    // catch runs after the earlier fields of that element were
                                    // already set.
                                    for(int i=0;i<profileArray.length();i++){
                                        JSONObject jsonobject=profileArray.getJSONObject(i);
                                        profile_name.setText(jsonobject.getString("name"));
                                        profile_mobile.setText(jsonobject.getString("mobile_no1"));
                                        profile_Alternate_mobile.setText(jsonobject.getString("mobile_no2"));
                                        profile_email.setText(jsonobject.getString("email"));
                                        profile_location.setText(jsonobject.getString("address"));
                                        // The label is joined directly to the value: pan_number
                                        // "X1" shows as "Pan No :X1".
                                        profile_pan.setText("Pan No :"+jsonobject.getString("pan_number"));
                                        profile_Gst.setText("GST No :"+jsonobject.getString("gst_number"));
                                        profile_Company.setText(jsonobject.getString("companyname"));
                                        profile_post.setText(jsonobject.getString("designation"));
                                    }
                                    progress.setVisibility(View.GONE);
                                }else{
                                    progress.setVisibility(View.GONE);
                                    Toast.makeText(ProfileActivity.this,"No Data Available",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                progress.setVisibility(View.GONE);
                                Toast.makeText(ProfileActivity.this,"Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(ProfileActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });
    }

    /**
     * Binds each view field from activity_profile by id with a cast; a layout id whose widget is
     * of a different type would raise ClassCastException here.
     */
    private void Casting() {
        profileImage=(CircleImageView)findViewById(R.id.profile_picture);
        backButton=(ImageView)findViewById(R.id.back_button);
        profile_name=(TextView)findViewById(R.id.profile_name);
        profile_mobile=(TextView)findViewById(R.id.profile_mobile);
        profile_Alternate_mobile=(TextView)findViewById(R.id.profile_Alternate_mobile);
        profile_location=(TextView)findViewById(R.id.profile_location);
        profile_email=(TextView)findViewById(R.id.profile_email);
        profile_pan=(TextView)findViewById(R.id.profile_pan);
        profile_Gst=(TextView)findViewById(R.id.profile_Gst);
        profile_Company=(TextView)findViewById(R.id.profile_Company);
        profile_post=(TextView)findViewById(R.id.profile_post);
        progress=(ProgressBar)findViewById(R.id.progress);
    }
}
