/*
 * Submits a stock request for a product. The employee types a quantity and an optional
 * description, while the employee and product ids come from shared preferences. The submit handler
 * checks the quantity and connectivity, then requestStock posts the form and disables the button
 * until the reply settles. It shows the server's message either way and closes the screen only on
 * a success reply.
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

import org.json.JSONException;
import org.json.JSONObject;

public class StockMangRequestActivity extends AppCompatActivity {
    private ImageView backButton;
    private EditText quantity, description;
    private Button submit;
    private ProgressBar progress;
    /**
     * Both are read once in onCreate; each is the empty string when its preference is absent.
     */
    private String emp_id, pd_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_mang_request);
        Casting();

        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", StockMangRequestActivity.this);
        pd_id = MySharedPreference.getStringValue(MySharedPreference.pd_id, "", StockMangRequestActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness after trimming is checked, and the description may be blank; with
                // a quantity of "  12 " the request carries "12".
                if (quantity.getText().toString().trim().length() == 0) {
                    Toast.makeText(StockMangRequestActivity.this, "Enter Quantity", Toast.LENGTH_SHORT).show();
                    quantity.requestFocus();
                } else if (CommonUtils.isOnline(StockMangRequestActivity.this)) {
                    requestStock(emp_id, pd_id, quantity.getText().toString().trim(), description.getText().toString().trim());
                } else {
                    Toast.makeText(StockMangRequestActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the four fields to request_stock; the description travels under the form key
     * "discription", which is the name this request uses. The button is re-enabled on every
     * outcome: network failure, any parsed reply and a JSON error.
     */
    private void requestStock(String emp_id, String pd_id, String quantity, String description) {
        progress.setVisibility(View.VISIBLE);
        // Disabled so repeated taps cannot send duplicate requests while one is in flight.
        submit.setEnabled(false);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .add("product", pd_id)
                .add("quantity", quantity)
                .add("discription", description)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/request_stock")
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
                        Toast.makeText(StockMangRequestActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; the parsing and view changes are posted
                // to the UI thread.
                final String myResponse = response.body().string();
                StockMangRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            // The progress bar and button are restored before branching, so every
                            // parsed reply leaves the form usable again.
                            progress.setVisibility(View.GONE);
                            submit.setEnabled(true);
                            if (json.has("response")) {
                                // Shown for both success and failure replies; if "message" is
                                // missing, getString throws and the catch shows the generic retry
                                // toast instead.
                                Toast.makeText(StockMangRequestActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    // Only a success reply, matched ignoring case, closes the
                                    // screen; any other reply keeps the entered values for another
                                    // try.
                                    finish();
                                }
                            } else {
                                Toast.makeText(StockMangRequestActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Covers unparseable bodies and a missing "message"; resetting the
                            // progress bar and button again does no harm when they were already
                            // reset above.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            submit.setEnabled(true);
                            Toast.makeText(StockMangRequestActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the form views by id from activity_stock_mang_request; must run before any listener or
     * request uses them.
     */
    private void Casting() {
        backButton = (ImageView) findViewById(R.id.back_button);
        quantity = (EditText) findViewById(R.id.quantity);
        description = (EditText) findViewById(R.id.description);
        submit = (Button) findViewById(R.id.submit);
        progress = (ProgressBar) findViewById(R.id.progress);
    }
}
