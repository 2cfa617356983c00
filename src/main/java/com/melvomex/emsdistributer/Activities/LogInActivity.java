/*
 * Signs a user in by posting a username and password to the server. On success it stores the
 * returned id in shared preferences under the emp_id key, then opens MainActivity. EditProfile and
 * NotificationActivity read that stored value as the emp_id they send with their requests, so this
 * screen has to succeed first. The login button checks both fields and connectivity, logIn sends
 * the form with OkHttp asynchronously, and the reply is parsed on the UI thread through
 * runOnUiThread.
 */
package com.melvomex.emsdistributer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LogInActivity extends AppCompatActivity {
    private EditText username, password;
    private Button login;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        Casting();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, so an empty username is reported before an empty password,
                // and focus moves to the first empty field. The request is sent only when both
                // fields are non-blank after trimming and the device is online.
                if (username.getText().toString().trim().length() == 0) {
                    Toast.makeText(LogInActivity.this, "Enter Username", Toast.LENGTH_SHORT).show();
                    username.requestFocus();
                } else if (password.getText().toString().trim().length() == 0) {
                    Toast.makeText(LogInActivity.this, "Enter Password", Toast.LENGTH_SHORT).show();
                    password.requestFocus();
                } else if (CommonUtils.isOnline(LogInActivity.this)) {
                    logIn(username.getText().toString().trim(), password.getText().toString().trim());
                } else {
                    Toast.makeText(LogInActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the progress bar, then posts the trimmed credentials as the username and password form
     * fields to the login endpoint. The reply is handled in the callback below.
     */
    private void logIn(String user, String pass) {
        progress.setVisibility(View.VISIBLE);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("username", user)
                .add("password", pass)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/login")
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
                        Toast.makeText(LogInActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read off the UI thread because it can block. Views are updated only inside the
                // Runnable posted next.
                final String myResponse = response.body().string();
                LogInActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            progress.setVisibility(View.GONE);
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray array = json.getJSONArray("message");
                                    // Only the first element of the message array is used, and its
                                    // id is saved for later screens. An empty array makes
                                    // getJSONObject(0) throw a JSONException, which ends in the
                                    // catch with Please Try Again.
                                    JSONObject jsonobject = array.getJSONObject(0);
                                    MySharedPreference.setStringValue(MySharedPreference.emp_id, jsonobject.getString("id"), LogInActivity.this);
                                    Intent intent = new Intent(LogInActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // finish removes the login screen from the back stack, so
                                    // pressing back in MainActivity does not return here.
                                    finish();
                                } else {
                                    // On a non-success reply the server's own message is shown as
                                    // the reason. The progress bar was already hidden above.
                                    Toast.makeText(LogInActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LogInActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(LogInActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run after setContentView. The click listener and logIn both use all four fields.
     */
    private void Casting() {
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        progress = (ProgressBar) findViewById(R.id.progress);
    }
}
