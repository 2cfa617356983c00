/*
 * Fetches the stored employee's retailers from the server and lists them with RetailerListAdapter,
 * set so that a tap opens PayRetailerDetailsActivity under the retailer_id key. onCreateView
 * builds the list over listArray, reads emp_id from MySharedPreference and starts getRetailerList
 * only when a network is connected. The request runs asynchronously on OkHttp's worker thread, and
 * its callbacks return to the main thread through runOnUiThread before touching views. They do
 * nothing once the fragment has lost its activity. Results are written into the same listArray the
 * adapter holds, and notifyDataSetChanged makes the adapter redraw from it.
 */
package com.melvomex.emsdistributer.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvomex.emsdistributer.Activities.PayRetailerDetailsActivity;
import com.melvomex.emsdistributer.Adapters.RetailerListAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.RetailerListModel;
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

/**
 * The Retailer tab of PaymentsActivity: the employee's retailers; a tap opens
 * PayRetailerDetailsActivity with that retailer's id.
 */
public class PaymentRetailerFragment extends Fragment {
    /**
     * The adapter keeps this exact object; it is cleared and refilled in place, never reassigned,
     * so new rows reach the screen after a notify.
     */
    private ArrayList<RetailerListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView retailerLV;
    private ProgressBar progress;
    private String emp_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_retailer, container, false);

        progress = (ProgressBar) view.findViewById(R.id.progress);
        retailerLV = (RecyclerView) view.findViewById(R.id.retailerLV);
        // The view's own size does not change with its content, which lets RecyclerView avoid
        // relayout when rows change.
        retailerLV.setHasFixedSize(true);
        retailerLV.setItemAnimator(new DefaultItemAnimator());
        retailerLV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The same key the two-argument constructor uses, but the payment details screen as the
        // target instead of the default one.
        mAdapter = new RetailerListAdapter(listArray, getActivity(), PayRetailerDetailsActivity.class, "retailer_id");
        retailerLV.setAdapter(mAdapter);

        // If nothing is stored, the default value is posted as the emp_id field.
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", getActivity());
        // Without a connection no call is made; the empty list stays and a toast explains why.
        if (CommonUtils.isOnline(getActivity())) {
            getRetailerList(emp_id);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void getRetailerList(String emp_id) {

        progress.setVisibility(View.VISIBLE);

        // Cleared before sending so a repeated load starts empty; the response handler clears
        // again before adding the parsed rows.
        listArray.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/list_retailer")
                .post(formBody)
                .build();
        // The call is queued and this method returns; the callbacks arrive later on an OkHttp
        // worker thread, onFailure for transport errors and onResponse for every HTTP reply,
        // whatever its status.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                final Activity activity = getActivity();
                // getActivity is null once the fragment is detached; the result is then dropped
                // without touching views.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(activity, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read off the main thread since string() blocks until the full body is in; an
                // error page that is not JSON makes the parse below throw.
                final String myResponse = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(myResponse);
                            listArray.clear();

                            if (json.has("response")) {
                                // Case is ignored, so a reply whose response is "SUCCESS" and
                                // whose message holds two retailer objects produces two rows.
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray retailerArray = json.getJSONArray("message");
                                    for (int i = 0; i < retailerArray.length(); i++) {
                                        JSONObject jsonobject = retailerArray.getJSONObject(i);
                                        RetailerListModel retailer_model = new RetailerListModel();

                                        // Each field is copied only if its key is present; a
                                        // missing id leaves the model's ID unset, and the tap then
                                        // sends that unset value.
                                        if (jsonobject.has("id")) {
                                            retailer_model.setID(jsonobject.getString("id"));
                                        }
                                        if (jsonobject.has("name")) {
                                            retailer_model.setNAME(jsonobject.getString("name"));
                                        }
                                        // The username is stored on the model but is not shown by
                                        // this list.
                                        if (jsonobject.has("username")) {
                                            retailer_model.setUSERNAME(jsonobject.getString("username"));
                                        }
                                        listArray.add(retailer_model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-success reply empties the list, and the notify clears
                                    // any rows from an earlier load.
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(activity, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With no response key at all, the reply is treated as a failure
                                // and the adapter is not notified.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(activity, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Covers a body that is not a JSON object and a success reply whose
                            // message is not an array of objects.
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                            Toast.makeText(activity, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
