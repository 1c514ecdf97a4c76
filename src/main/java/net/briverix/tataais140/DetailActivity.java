/*
 * Shows the live status of one device. The bbid from the starting intent is sent with the email
 * and password saved in preferences. The single JSON object that comes back becomes one
 * DetailModel shown in a RecyclerView. A reply whose bbid reads "null" is treated as rejected
 * credentials, which logs the user out and sends them to Login. The refresh icon repeats the same
 * request and is made visible only after a reply has been parsed.
 */
package net.briverix.tataais140;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import net.briverix.tataais140.adapters.DetailApdater;
import net.briverix.tataais140.model.DetailModel;
import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DetailActivity extends AppCompatActivity implements RetrofitResponse, View.OnClickListener {

    private ImageView ivRefresh;
    private RecyclerView rvRecycler;
    private TextView tv_title;
    String username, password;
    DetailApdater detailApdater;
    /**
     * Stays empty when the intent has no bbid extra; then no request is sent on start, though a
     * refresh click still sends an empty bbid.
     */
    String bbid="";
    /**
     * Cleared at the start of every reply, so it holds at most one model.
     */
    ArrayList<DetailModel> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initViews();
    }
    private void initViews() {
         tv_title=findViewById(R.id.tv_title);
         ivRefresh=findViewById(R.id.ivRefresh);
         tv_title.setText("Live Status");
         rvRecycler=findViewById(R.id.rvRecycler);
         if (getIntent().hasExtra("bbid")){
             bbid=getIntent().getStringExtra("bbid");
             getDetail();
         }
         ivRefresh.setOnClickListener(this);
    }

    private void getDetail() {
        username=PreferenceFile.getInstance().getPreferenceData(this,PreferenceFile.EMAIL);
        password=PreferenceFile.getInstance().getPreferenceData(this,PreferenceFile.PASSWORD);
        // Each value goes through Uri.encode so characters such as & or = cannot split the query;
        // a password a&b is sent as a%26b.
        new Retrofit2(this, this, Constant.REQ_LIVE_STATUS, Constant.LIVE_STATUS +
                "bbid=" + Uri.encode(bbid) +
                "&username=" + Uri.encode(username) +
                "&password=" + Uri.encode(password)).callService2(true);
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        try {
            list.clear();
            JSONObject jsonObject=new JSONObject(response.body().string());
            // Through getString, a JSON null and the text null both read as "null", so either one
            // takes the logout branch. Any missing key below throws JSONException, and nothing is
            // shown.
            if(!jsonObject.getString("bbid").equals("null")){
                DetailModel model=new DetailModel(jsonObject.getString("TwoWaycommunication"),
                jsonObject.getString("Latitude"),jsonObject.getString("Longitude"),jsonObject.getString("Lastdate"),
                        jsonObject.getString("DriverMobilenumber"),jsonObject.getString("Speed"),jsonObject.getString("Location"),
                        jsonObject.getString("Status"), jsonObject.getString("GPSStatus"), "",jsonObject.getString("BatteryStatus"),
                        jsonObject.getString("VehicleNo"),jsonObject.getString("bbid"));
                Log.e("batteryStatus", jsonObject.getString("BatteryStatus"));
                list.add(model);
                ivRefresh.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are attached on every reply instead of updating
                // the existing adapter.
                rvRecycler.setLayoutManager(new LinearLayoutManager(DetailActivity.this));
                detailApdater = new DetailApdater(DetailActivity.this, list);
                rvRecycler.setAdapter(detailApdater);
            }else{
                PreferenceFile.getInstance().logout();
                Constant.alertWithIntent(this,"Incorrect username and password. ",Login.class);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.ivRefresh){
            getDetail();
        }
    }
}
