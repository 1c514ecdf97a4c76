package net.briverix.tataais140;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

import net.briverix.tataais140.adapters.SimPreActivationAdapter;
import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Screen that lists the box ids passed in by the caller, lets the user drop entries, and submits
 * the rest as a pre-activation request for an OLD or NEW plan year.
 */
public class PreActivationBox extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {


    TextView tvOne, tvTwo, tvMessage, tvSubmit;
    SimPreActivationAdapter adapter;
    List<String> list;

    /**
     * Comma-joined ids sent as BoxIds. It is rebuilt by joinBoxIds on load and after every removal.
     */
    String  finalList;
    /**
     * Set to "OLD" or "NEW" by the dialog buttons just before postData runs. It stays empty until
     * then.
     */
    String  year="";


    private RecyclerView rvRecycler;

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_activation_box);
        initViews();
        // Must run after initViews, because it attaches the adapter to rvRecycler.
        getListData();
    }

    private void initViews() {
        rvRecycler = findViewById(R.id.rvRecycler);

        tvOne = findViewById(R.id.tvOne);
        tvTwo = findViewById(R.id.tvTwo);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
    }

    private void getListData() {


        // The ids come from the "list" string-array extra. The adapter and joinBoxIds work on this
        // same list object, so removals show up in both.
        list = getIntent().getStringArrayListExtra("list");
        rvRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimPreActivationAdapter(this, list);
        rvRecycler.setAdapter(adapter);
        adapter.onItemSelectedListener(new SimPreActivationAdapter.MyClickListener() {
            @Override
            public void onCrossClick(int position, View view) {
                // Removal happens before the notify calls so the adapter sees the shortened list.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
                // keep the submitted box ids in step with the list
                joinBoxIds();
            }
        });

        // Builds finalList once for the initial list so a submit without any removals still sends
        // every id.
        joinBoxIds();
    }


    /**
     * Sends Constant.REQ_SUBMIT_PRE_REQUEST with the dealer id from preferences. The call is made only when
     * Constant reports connectivity; otherwise nothing is sent and nothing is shown.
     */
    private void postData() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("DealerId", PreferenceFile.getInstance().getPreferenceData(PreActivationBox.this, PreferenceFile.ID));
            jsonObject.put("BoxIds", finalList);
            jsonObject.put("PlanForYear", year);

            if (Constant.isInternetAvailable(this)) {
                new Retrofit2(this,  this,Constant.REQ_SUBMIT_PRE_REQUEST, Constant.SUBMIT_PRE_REQUEST, jsonObject).callMainServiceNew(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins the non-empty ids, each trimmed, with commas and drops the trailing comma. For
     * example, "A1 ", "", "B2" becomes "A1,B2".
     */
    private void joinBoxIds() {

        try {
            StringBuilder boxIds = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Only exact empty strings are skipped, and the check happens before trimming.
                if (list.get(i).equalsIgnoreCase("")) {
                } else {

                    boxIds.append(list.get(i).trim());
                    boxIds.append(",");
                }
            }
            // With no non-empty id the builder is empty, so the whole (empty) string is kept instead
            // of cutting one character.
            if (boxIds.length() == 0) {
                finalList = String.valueOf(boxIds).substring(0, String.valueOf(boxIds).length());
            } else {
                finalList = String.valueOf(boxIds).substring(0, String.valueOf(boxIds).length() - 1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                yearDialog();
                break;
        }
    }

    @Override
    public void onServiceResponse(int requestId, Response<ResponseBody> response) {
        // Only a successful response shows the alert that leads to Dashboard. Other responses are
        // ignored.
        if (response.isSuccessful()) {
            Constant.alertWithIntent(PreActivationBox.this, "Data Submit Successfully", Dashboard.class);
        }
    }


    /**
     * Asks which plan year to submit for. Each button sets year, closes the dialog and posts at once.
     */
    public void yearDialog() {
        dialog = new Dialog(PreActivationBox.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(PreActivationBox.this).inflate(R.layout.dialog_year, null);

        tvMessage = mView.findViewById(R.id.tvMessage);
        // Reassigns tvOne and tvTwo from the activity layout views to the dialog views.
        tvOne = mView.findViewById(R.id.tvOne);
        tvTwo = mView.findViewById(R.id.tvTwo);

        dialog.setContentView(mView);

        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = "OLD";
                dialog.dismiss();
                postData();
            }
        });

        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                year = "NEW";
                dialog.dismiss();
                postData();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog, so the user has to pick a year or back out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
