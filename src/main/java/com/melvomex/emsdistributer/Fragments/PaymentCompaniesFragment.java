/*
 * Loads the stored employee's company list from the server and shows it in a RecyclerView.
 * onCreateView wires the list to PayCompListAdapter over listArray, reads emp_id from
 * MySharedPreference and calls getCompanyList only when the device is online. That method posts
 * emp_id with OkHttp asynchronously. Its callbacks run off the main thread, so each UI change goes
 * back through runOnUiThread, and they stop early once the fragment is detached. Parsing refills
 * listArray in place, and notifyDataSetChanged makes the adapter redraw from it.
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

import com.melvomex.emsdistributer.Adapters.PayCompListAdapter;
import com.melvomex.emsdistributer.CommonUtils;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.PayCompListModel;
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
 * The Companies tab of PaymentsActivity: the companies the employee pays; a tap opens
 * PayCompaniesDetailsActivity through PayCompListAdapter.
 */
public class PaymentCompaniesFragment extends Fragment {
    /**
     * Shared with the adapter by reference; it is only cleared and refilled, never replaced, so
     * the adapter always sees the current rows.
     */
    private ArrayList<PayCompListModel> listArray = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView companyLV;
    private ProgressBar progress;
    private String emp_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_companies, container, false);

        progress = (ProgressBar) view.findViewById(R.id.progress);
        companyLV = (RecyclerView) view.findViewById(R.id.companyLV);
        // The list view's size does not depend on its row count, so RecyclerView can skip relayout
        // of the view itself when data changes.
        companyLV.setHasFixedSize(true);
        companyLV.setItemAnimator(new DefaultItemAnimator());
        companyLV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PayCompListAdapter(listArray, getActivity());
        companyLV.setAdapter(mAdapter);

        // When no id is stored, the default is read and the request is still sent with it.
        emp_id = MySharedPreference.getStringValue(MySharedPreference.emp_id, "", getActivity());
        // Offline, no request is made; the list stays empty and only a toast appears.
        if (CommonUtils.isOnline(getActivity())) {
            getCompanyList(emp_id);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void getCompanyList(String emp_id) {

        progress.setVisibility(View.VISIBLE);

        // Emptied before the request so a reload does not keep old rows; parsing clears it again
        // on the main thread before adding.
        listArray.clear();

        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("emp_id", emp_id)
                .build();
        Request request = new Request.Builder()
                .url(CommonUtils.SERVER_URL + "index.php/Sell_api/company_list")
                .post(formBody)
                .build();
        // enqueue returns at once; OkHttp calls onFailure on network errors and onResponse for any
        // HTTP reply, both on a worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                final Activity activity = getActivity();
                // A null activity means the fragment is no longer attached, so there is nothing to
                // update or toast.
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
                // Read here on the worker thread because string() blocks until the whole body
                // arrives; an HTTP error status still lands in this method, and a body that is not
                // JSON ends in the catch below.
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
                                // The match ignores case, so a reply with response "Success" and a
                                // message array holding one object with parant_id and companyname
                                // yields one row with both fields set.
                                if (json.getString("response").equalsIgnoreCase("success")) {
                                    JSONArray companyArray = json.getJSONArray("message");
                                    for (int i = 0; i < companyArray.length(); i++) {
                                        JSONObject jsonobject = companyArray.getJSONObject(i);
                                        PayCompListModel model = new PayCompListModel();

                                        // A missing key leaves that model field unset instead of
                                        // dropping the row or failing the whole list.
                                        if (jsonobject.has("parant_id")) {
                                            model.setParant_id(jsonobject.getString("parant_id"));
                                        }
                                        if (jsonobject.has("companyname")) {
                                            model.setCompanyname(jsonobject.getString("companyname"));
                                        }
                                        listArray.add(model);
                                    }
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    progress.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(activity, "No Data Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A reply with no response key is handled like a network failure,
                                // with no notify.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(activity, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object, or when a success
                            // reply's message is not an array of objects.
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
