/*
 * Lists the notifications for the signed-in employee. onCreate connects a RecyclerView to a
 * NotiListRetAdapter that holds the same listArray instance this class fills. The list is
 * therefore changed in place, and the adapter is told through notifyDataSetChanged.
 * getNotificationList posts the stored emp_id, and on a success reply turns each element of the
 * message array into a NotiListModel. Network work runs on OkHttp's thread, while list and view
 * changes are made inside runOnUiThread.
 */
package com.melvomex.emsdistributer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvomex.emsdistributer.Adapters.NotiListRetAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.NotiListModel;
import com.melvomex.emsdistributer.R;

import java.io.IOException;
import java.util.ArrayList;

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

public class NotificationActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter. Only clear and add to this object; assigning a new
     * list would leave the adapter showing the old one.
     */
    private ArrayList<NotiListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView notiLV;
    private ImageView backButton;
    private ProgressBar progress;
    private String emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Casting();

        // setHasFixedSize tells the RecyclerView its own size does not depend on the adapter's
        // contents, so it can skip a full relayout when items change.
        notiLV.setHasFixedSize(true);
        notiLV.setItemAnimator(new DefaultItemAnimator());
        notiLV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotiListRetAdapter(listArray, NotificationActivity.this);
        notiLV.setAdapter(mAdapter);

        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", NotificationActivity.this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (CommonUtils.isOnline(NotificationActivity.this)) {
            getNotificationList(emp_id);
        } else {
            Toast.makeText(NotificationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress bar, empties the list and posts emp_id to the notification_list endpoint.
     * The rows are rebuilt in the callback below.
     */
    private void getNotificationList(String emp_id) {
        progress.setVisibility(View.VISIBLE);
        listArray.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/notification_list")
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
                        Toast.makeText(NotificationActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();
                NotificationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // Cleared again on the UI thread right before filling, so each reply
                            // replaces the list contents rather than appending to them.
                            listArray.clear();
                            if (json.has("response")) {
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray notificationArray = json.getJSONArray("message");
                                    for (int i = 0; i < notificationArray.length(); i++) {
                                        JSONObject jsonobject = notificationArray.getJSONObject(i);
                                        NotiListModel model = new NotiListModel();
                                        // Each key is optional. A missing key leaves that model
                                        // field at whatever NotiListModel holds by default,
                                        // instead of throwing and discarding the whole reply.
                                        if (jsonobject.has("title")) {
                                            model.setTitle(jsonobject.getString("title"));
                                        }
                                        if (jsonobject.has("desc")) {
                                            model.setDesc(jsonobject.getString("desc"));
                                        }
                                        if (jsonobject.has("send_date")) {
                                            model.setSendDate(jsonobject.getString("send_date"));
                                        }
                                        if (jsonobject.has("username")) {
                                            model.setUserName(jsonobject.getString("username"));
                                        }
                                        listArray.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Notifying here redraws the now-empty list, so earlier rows
                                    // disappear along with the No Data Available message.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(NotificationActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(NotificationActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON or message is not an array.
                            // For example, a reply whose response is success but whose message is
                            // a plain string fails at getJSONArray.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(NotificationActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the three views this class uses. It must run after setContentView and before notiLV is
     * configured in onCreate.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        progress = (ProgressBar) findViewById(R.id.progress);
        notiLV = (RecyclerView) findViewById(R.id.notiLV);
    }
}
