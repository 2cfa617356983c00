/*
 * Lets a signed-in user view and change their profile through a form-encoded HTTP API. onCreate
 * reads the employee id saved in shared preferences and binds the views. When the device is
 * online, it calls getProfileData to fill six text fields from the server. The save button
 * re-reads those fields and passes them to updateProfile, which posts them and closes the screen
 * when the server reports success. Both requests run on OkHttp's background threads, so every view
 * change is posted back through runOnUiThread.
 */
package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity {
    private ImageView backButton;
    private EditText name, mobile1, mobile2, email, address, dob;
    private Button save;
    private ProgressBar progress;
    /**
     * Employee id read from shared preferences in onCreate. Both the load request and the update
     * request send it as the emp_id form field, so it must be set before either runs.
     */
    private String emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Casting must run after setContentView, because it looks the views up in the layout just
        // inflated. It must also run before anything below touches those fields.
        Casting();
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", EditProfile.this);
        // Without a connection the fields stay empty, but the screen still opens. The save button
        // checks connectivity again on its own.
        if (CommonUtils.isOnline(EditProfile.this)) {
            getProfileData(emp_id);
        } else {
            Toast.makeText(EditProfile.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is required. The other five fields are sent trimmed even when
                // empty, so an empty value reaches the server as an empty form field rather than
                // being left out.
                if (name.getText().toString().trim().length() == 0) {
                    Toast.makeText(EditProfile.this, "Enter Name", Toast.LENGTH_SHORT).show();
                    name.requestFocus();
                } else if (CommonUtils.isOnline(EditProfile.this)) {
                    updateProfile(emp_id, name.getText().toString().trim(), mobile1.getText().toString().trim(),
                            mobile2.getText().toString().trim(), email.getText().toString().trim(),
                            address.getText().toString().trim(), dob.getText().toString().trim());
                } else {
                    Toast.makeText(EditProfile.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the progress bar and posts emp_id to the profile endpoint. It then copies name, both
     * mobile numbers, email, address and date of birth from the reply's message array into the
     * edit fields.
     */
    private void getProfileData(String emp_id) {
        progress.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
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
                        Toast.makeText(EditProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's worker thread, because reading it can block
                // on the network. Only the finished string is handed to the UI thread, where views
                // may be touched.
                final String myResponse = response.body().string();
                EditProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            progress.setVisibility(View.GONE);
                            // A reply counts as valid only if it has a response key. Success is
                            // matched case-insensitively, so SUCCESS and Success also pass.
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray profileArray = json.getJSONArray("message");
                                    // Each entry overwrites all six fields, so with more than one
                                    // entry the last entry's values remain. getString throws when
                                    // a key is missing, which sends the reply to the catch block;
                                    // any fields already set stay filled.
                                    for (int i = 0; i < profileArray.length(); i++) {
                                        JSONObject jsonobject = profileArray.getJSONObject(i);
                                        name.setText(jsonobject.getString("name"));
                                        mobile1.setText(jsonobject.getString("mobile_no1"));
                                        mobile2.setText(jsonobject.getString("mobile_no2"));
                                        email.setText(jsonobject.getString("email"));
                                        address.setText(jsonobject.getString("address"));
                                        dob.setText(jsonobject.getString("dob"));
                                    }
                                } else {
                                    Toast.makeText(EditProfile.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(EditProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Hides the bar again for the case where the body is not valid JSON,
                            // because the constructor throws before the hide above runs. Example:
                            // a plain-text error page lands here and the user sees Please Try
                            // Again.
                            progress.setVisibility(View.GONE);
                            Toast.makeText(EditProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts all seven values as form fields to the update endpoint. The caller has already trimmed
     * them and checked that name is not empty.
     */
    private void updateProfile(String emp_id, String name, String mobile1, String mobile2, String email, String address, String dob) {
        progress.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .add("name", name)
                .add("mobile_no1", mobile1)
                .add("mobile_no2", mobile2)
                .add("email", email)
                .add("address", address)
                .add("dob", dob)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/update_profile")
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
                        Toast.makeText(EditProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();
                EditProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            progress.setVisibility(View.GONE);
                            if (json.has("response")) {
                                // The server's message is shown for both success and failure. If
                                // that key is missing, getString throws and the catch shows Please
                                // Try Again, so the screen stays open even on a success response.
                                Toast.makeText(EditProfile.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    // Closing only on success keeps the typed values after a
                                    // rejected update, so the user can correct them and save
                                    // again.
                                    finish();
                                }
                            } else {
                                Toast.makeText(EditProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(EditProfile.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds each field to its view in activity_edit_profile. The casts assume each id refers to a
     * view of exactly that type; otherwise a ClassCastException is thrown.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        name = (EditText) findViewById(R.id.name);
        mobile1 = (EditText) findViewById(R.id.mobile1);
        mobile2 = (EditText) findViewById(R.id.mobile2);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.address);
        dob = (EditText) findViewById(R.id.dob);
        save = (Button) findViewById(R.id.save);
        progress = (ProgressBar) findViewById(R.id.progress);
    }
}
