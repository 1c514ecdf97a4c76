/*
 * Shows the installation records fetched from the server a page at a time, with a status filter, a
 * free-text search and, for users whose stored type is "Master", a dealer filter. initViews wires
 * the views and listeners, then loads the first page either directly or through the status
 * spinner's selection. getDetail builds the REQ_HISTORY query from dealerId_Cust, the
 * dispStart/length window, the search text and statusValue. The response is parsed into
 * historyList and shown through a new HistoryAdapter. The shared fields dispStart, length, flag,
 * statusValue and dealerId_Cust carry the filter state between callbacks, and the status, dealer
 * and tab listeners set them before calling getDetail.
 */
package net.briverix.tataais140;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import net.briverix.tataais140.adapters.CustSpinnerAdapter;
import net.briverix.tataais140.adapters.HistoryAdapter;
import net.briverix.tataais140.adapters.SelectVehicleAdapter;
import net.briverix.tataais140.model.HistoryModel;
import net.briverix.tataais140.model.VehicleModel;
import net.briverix.tataais140.model.ViewChildModel;
import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Lists installations (Constant.REQ_HISTORY), filtered by status, search text and, for Master
 * users, a dealer picked from Constant.REQ_GET_VIEW_CHILD. Both responses arrive in
 * onServiceResponse, which tells them apart by request code.
 */
public class HistoryListing extends AppCompatActivity implements RetrofitResponse {

    /**
     * recycler shows the shared vehicle list when tab 0 is chosen, and rvHistory shows the history
     * rows for tab 1 and on start.
     */
    private RecyclerView recycler,rvHistory;
    FloatingActionButton faButton;
    TabLayout mTabLayout;
    /**
     * Holds the parsed REQ_HISTORY rows, and the share callbacks index it by adapter position, so
     * it must stay in step with what the adapter shows.
     */
    ArrayList<HistoryModel> historyList =new ArrayList<>();
    HistoryAdapter adapter;
    /**
     * Reassigned in initViews to UploadDetail.list, so tab 0 shows that same list object.
     */
    ArrayList<VehicleModel> list = new ArrayList<>();
    SelectVehicleAdapter selectVehicleAdapter;
    TextView tvOtp,tv_title, tvnoData,tvLoad;
    Spinner spStatus,spDealers;
    ImageView iv_arrow,ivSearch;
    /**
     * Upper end of the paging window, sent as iDisplayLength. It starts at 10 and grows by 10 with
     * each "load more".
     */
    int length;
    ProgressBar progress, progressBar;
    /**
     * A search, a status pick, a dealer pick or the history tab sets it to 1, and "load more" sets
     * it back to 0.
     * While it is 0, each REQ_HISTORY response is appended to historyList. While it is 1, each
     * response replaces the list.
     */
    int flag=0;
    private EditText edSearch;
    /**
     * Start index sent as iDisplayStart, and also the row scrolled to after each history response.
     */
    int dispStart;
    LinearLayout ll_DealerSpinner;
    /**
     * Spinner labels. Positions 1 to 5 send their own label as the status, while positions 0 and 6
     * send an empty status.
     */
    String[] status = {"Select Status", "Application Submited", "Fitment Letter Generated", "Sent For Sim Activation",
            "Waiting For OTP", "Activated", "All Devices"};
    /**
     * Sent as the status query value, where an empty string applies no status filter.
     */
    String statusValue="";
    /**
     * Sent as custid. Non-Master users hold their own stored ID. Master users start empty, and
     * getDetail swaps in their own ID until a dealer is picked.
     */
    String dealerId_Cust="";
    /**
     * Dealer spinner labels with "Select Dealer" at index 0, so label i matches dealerModellist
     * entry i - 1.
     */
    ArrayList<String> dealerList = new ArrayList<>();
    ArrayList<ViewChildModel> dealerModellist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_listing);
        initViews();
    }

    private void initViews() {

        // The first page asks for 10 rows starting at index 0.
        dispStart=0;
        length=10;

        iv_arrow=findViewById(R.id.iv_arrow);
        ll_DealerSpinner=findViewById(R.id.ll_DealerSpinner);
        progressBar=findViewById(R.id.progressBar);
        iv_arrow.setVisibility(View.VISIBLE);
        ivSearch=findViewById(R.id.ivSearch);
        tvLoad=findViewById(R.id.tvLoad);
        spDealers= findViewById(R.id.spDealers);
        progress=findViewById(R.id.progress);
        spStatus = findViewById(R.id.spStatus);
        tvnoData = findViewById(R.id.tvnoData);
        edSearch=findViewById(R.id.edSearch);
        tvOtp=findViewById(R.id.tvOtp);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("Installations");
        mTabLayout=findViewById(R.id.tabs);
        list = UploadDetail.list;
        faButton=findViewById(R.id.faButton);
        recycler=findViewById(R.id.rvRecycler);
        rvHistory=findViewById(R.id.rvHistory);
        rvHistory.setVisibility(View.VISIBLE);
        // The floating button opens SelectMethod, and tvOtp opens EnterOTPmessage. Neither changes
        // this screen's state.
        faButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in =new Intent(HistoryListing.this,SelectMethod.class);
                startActivity(in);
            }
        });
        tvOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in =new Intent(HistoryListing.this,EnterOTPmessage.class);
                startActivity(in);
            }
        });

        // The tab listener is attached before any data loads, so a tab tap always goes through
        // onTabTapped.
        setupTabLayout();
        spStatus.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, status));

        spStatus.setOnItemSelectedListener(new MySpinner());

        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a load. Other actions return false so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getDetail() ;
                    return true;
                }
                return false;
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });


        // The stored user type decides the dealer filter. Non-Master users are fixed to their own
        // ID with the dealer row hidden, while Master users get the dealer list fetched.
        if(!PreferenceFile.getInstance().getPreferenceData(HistoryListing.this, PreferenceFile.USER_TYPE).equals("Master")){
            dealerId_Cust=PreferenceFile.getInstance().getPreferenceData(HistoryListing.this, PreferenceFile.ID);
            ll_DealerSpinner.setVisibility(View.GONE);
        } else {
            ll_DealerSpinner.setVisibility(View.VISIBLE);
            getDealers();
        }


        // A status passed in by the caller picks the spinner position. Each non-matching label
        // before a match moves the selection to the last index, and a later match overrides it.
        // For "Activated", indexes 0 to 4 set 6 and index 5 sets 5. With no match, the selection
        // ends on "All Devices". statusValue keeps the passed text until the spinner listener
        // replaces it.
        if(getIntent().hasExtra("statusValue")){
            statusValue=getIntent().getStringExtra("statusValue");
            for (int i = 0; i < status.length; i++) {
                if (status[i].equalsIgnoreCase(statusValue)) {
                    spStatus.setSelection(i);
                    break;
                }else {
                    spStatus.setSelection(status.length-1);
                }
            }
            // the status spinner's listener loads the list in this case
            return;
        }
        // Without a passed status, the first page is requested straight away with no status
        // filter.
        getDetail();
    }

    /**
     * Binds the dealer names to the spinner. Each pick resets the window to the first 10 rows and
     * sets flag to 1, so the new dealer's rows replace the old ones.
     */
    public void spinDealers() {
        spDealers.setAdapter(CustSpinnerAdapter.getAdapter(this, dealerList));
        spDealers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dispStart=0;
                length=10;
                flag=1;
                if (spDealers.getSelectedItem().equals("Select Dealer")) {
                    // The placeholder restores the logged-in user's own ID as custid.
                    dealerId_Cust=PreferenceFile.getInstance().getPreferenceData(HistoryListing.this, PreferenceFile.ID);
                    getDetail();
                } else {
                    // The spinner position is one ahead of the model list because of the
                    // placeholder. Position 3, for example, reads dealerModellist index 2.
                    dealerId_Cust = dealerModellist.get(spDealers.getSelectedItemPosition() - 1).getDealerId();
                    getDetail();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks in one request for the children of the logged-in ID, with a display length of 1000000
     * starting at 0, so no paging is done for dealers.
     */
    private void getDealers() {
        new Retrofit2(this, this, Constant.REQ_GET_VIEW_CHILD,Constant.GET_VIEW_CHILD + "sEcho=0&iDisplayStart=0&iDisplayLength=1000000&sSearch=&dealerId=" +
                PreferenceFile.getInstance().getPreferenceData(HistoryListing.this, PreferenceFile.ID)).callMainServiceNew(false);
    }

    private void setupTabLayout() {
        // Selecting and reselecting both go to onTabTapped, so tapping the history tab again
        // refetches it.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabTapped(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabTapped(tab.getPosition());

            }
        });
    }

    /**
     * Tab 0 shows the shared vehicle list. Tab 1 refetches the first page of history in place of
     * the list, and reselecting tab 1 refetches it again.
     */
    private void onTabTapped(int position) {
        switch (position){
            case 0:
                {recycler.setVisibility(View.VISIBLE);
                // A new layout manager and SelectVehicleAdapter are created on each tap of tab 0.
                recycler.setLayoutManager(new LinearLayoutManager(this));
                selectVehicleAdapter = new SelectVehicleAdapter(this, list);
                recycler.setAdapter(selectVehicleAdapter);
                rvHistory.setVisibility(View.GONE);
                break;}
            case 1:
                {recycler.setVisibility(View.GONE);
                rvHistory.setVisibility(View.VISIBLE);
                    dispStart=0;
                    length=10;
                    flag=1;
                    getDetail();
                break;}
            // Any position other than 0 or 1 only shows a toast.
            default:
                Toast.makeText(this, "done", Toast.LENGTH_SHORT).show();
                break;



        }




    }


    /**
     * Two branches build the request. With an empty search box, it asks for the current
     * dispStart/length window with an empty sSearch. With search text, it ignores the window, asks
     * for rows 0 to 1000 with the URL-encoded text, and sets flag to 1 so the results replace the
     * list. dispStart and length are left as they were.
     */
    private void getDetail() {

        progressBar.setVisibility(View.VISIBLE);
        Log.e("flag-->",String.valueOf(flag));
        // Falls back to the logged-in user's ID when no dealer has set custid.
        if(dealerId_Cust.equals(""))
            dealerId_Cust=PreferenceFile.getInstance().getPreferenceData(HistoryListing.this, PreferenceFile.ID);

        if (edSearch.getText().toString().trim().equalsIgnoreCase("")) {
            new Retrofit2(this, this, Constant.REQ_HISTORY,Constant.HISTORY + "custid="+ dealerId_Cust+"&iDisplayStart="+
                    dispStart+"&iDisplayLength="+length+"&sSearch="+edSearch.getText().toString().trim()+"&status="+statusValue).callMainServiceNew(false);
        } else{
            flag=1;
            new Retrofit2(this, this, Constant.REQ_HISTORY,Constant.HISTORY + "custid="+ dealerId_Cust+"&iDisplayStart="+
                    0+"&iDisplayLength="+1000+"&sSearch="+Uri.encode(edSearch.getText().toString().trim())+"&status="+statusValue).callMainServiceNew(false);

        }

    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // Retrofit2 calls back here for both requests, and the request code passed at construction
        // picks the parser.
        switch (requestCode) {
            case Constant.REQ_HISTORY: {
                try {
                    // With flag 0, as "load more" sets it, rows are appended, which lets it grow the
                    // list instead of replacing it.
                    if(flag==1)
                        historyList.clear();
                    progressBar.setVisibility(View.GONE);
                    tvnoData.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    // The body must be an object whose aaData object holds a subvehdocs array, and
                    // every listed key is read with getString. A missing key throws JSONException,
                    // which is caught below. The rows parsed before it remain in historyList, but
                    // the adapter is not rebuilt.
                    JSONObject jObj = new JSONObject(response.body().string());
                    JSONObject obj = jObj.getJSONObject("aaData");
                    JSONArray array = obj.getJSONArray("subvehdocs");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        HistoryModel model = new HistoryModel();
                        model.setVehName(object.getString("vehName"));
                        model.setIMEI(object.getString("IMEI"));
                        model.setChassisNo(object.getString("chassisNo"));
                        model.setEngineNo(object.getString("engineNo"));
                        model.setVehicleType(object.getString("vehicleType"));
                        model.setImage(object.getString("image"));
                        model.setKycDocument(object.getString("kycDocument"));
                        model.setKycDetails(object.getString("kycDetails"));
                        model.setKycImage(object.getString("kycImage"));
                        model.setName(object.getString("name"));
                        model.setMobile(object.getString("mobile"));
                        model.setAddress(object.getString("address"));
                        model.setStatus(object.getString("status"));
                        model.setLocation(object.getString("location"));
                        model.setFitmentLetter(object.getString("fitmentLetter"));
                        model.setBSNLURL(object.getString("BSNL"));
                        historyList.add(model);
                    }
                    // The empty label is checked against the whole list, so a "load more" that
                    // returns nothing keeps the existing rows on screen.
                    if (historyList.size() == 0) {
                        tvnoData.setVisibility(View.VISIBLE);
                    }
                    // set up the RecyclerView
                    rvHistory.setLayoutManager(new LinearLayoutManager(this));
                    rvHistory.setNestedScrollingEnabled(true);
                    // A new adapter wraps the same historyList on every response. Scrolling to
                    // dispStart puts the view at the first row of the newly added page, so after
                    // the first "load more" it goes to row 10.
                    adapter =new HistoryAdapter(this, historyList);
                    rvHistory.setAdapter(adapter);
                    rvHistory.scrollToPosition(dispStart);
                    adapter.notifyDataSetChanged();

                    // This is re-registered on every response. Each tap moves the window forward:
                    // 0/10 becomes 10/20, then 20/30. Both values are sent as iDisplayStart and
                    // iDisplayLength, and the rows are appended to the list.
                    tvLoad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progress.setVisibility(View.VISIBLE);
                            dispStart=length;
                            length=dispStart+10;
                            flag=0;
                            Log.e("VALUEEE", dispStart + "*****" + length);
                            getDetail();
                        }
                    });
                    // Both callbacks read the row at the tapped position and share its fitment
                    // letter or BSNL link text.
                    adapter.onItemSelectedListener(new HistoryAdapter.MyClickListener() {
                                                       @Override
                                                       public void onFitmentClick(int position, View view) {
                                                           shareLink(historyList.get(position).getFitmentLetter());


                                                       }

                                                       @Override
                                                       public void onBSNLClick(int position, View view) {
                                                           shareLink(historyList.get(position).getBSNLURL());

                                                       }
                                                   }

                    );

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            break;

            case Constant.REQ_GET_VIEW_CHILD:
                // Unlike the history response, aaData here is the array itself, and each element
                // gives one dealer label and one ViewChildModel.
                try {
                    // Re-adding the placeholder at index 0 keeps the p - 1 mapping used in
                    // spinDealers.
                    dealerList.clear();
                    dealerList.add(0, "Select Dealer");
                    JSONObject jObj1 = new JSONObject(response.body().string());
                    JSONArray array = jObj1.getJSONArray("aaData");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject vehObj = array.getJSONObject(i);
                        ViewChildModel dealerModel = new ViewChildModel();
                        dealerModel.setDealerId(vehObj.getString("dealerId"));
                        dealerModel.setDealerAddress(vehObj.getString("dealerAddress"));
                        dealerModel.setDealerName(vehObj.getString("dealerName"));
                        dealerModel.setMobileNo(vehObj.getString("mobileNo"));
                        dealerModel.setEmailId(vehObj.getString("emailId"));
                        dealerModel.setUsername(vehObj.getString("userName"));
                        dealerList.add(vehObj.getString("dealerName"));
                        dealerModellist.add(dealerModel);
                        // spinDealers runs after each parsed dealer, so the adapter is rebound
                        // once per entry and the last call holds the full list. An empty array
                        // leaves the dealer spinner without an adapter.
                        spinDealers();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Sends the URL as plain text through ACTION_SEND to an app that handles it.
     */
    private void shareLink(String url) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, url);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Maps the status spinner position to statusValue. Positions 1 to 6 always reset the window to
     * the first 10 rows, set flag to 1 and reload.
     */
    private class MySpinner implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The automatic selection of position 0 when the adapter is set arrives while flag is
            // still 0, unless a dealer pick came first, so it does not duplicate the load started
            // in initViews. After a search or filter, choosing position 0 clears the filter and
            // reloads.
            if (position == 0){
                statusValue = "";
                if (flag==1) {
                    dispStart=0;
                    length=10;
                    getDetail();
                }
            }

            if (position == 1) {
                statusValue = "Application Submited";
                dispStart=0;
                length=10;
                flag=1;
                getDetail();
            }

            if (position == 2) {
                statusValue = "Fitment Letter Generated";
                dispStart=0;
                length=10;
                flag=1;
                getDetail();
            }
            if (position == 3) {
                statusValue = "Sent For Sim Activation";
                dispStart=0;
                length=10;
                flag=1;
                getDetail();
            }
            if (position == 4) {
                statusValue = "Waiting For OTP";
                flag=1;
                dispStart=0;
                length=10;
                getDetail();
            }
            if (position == 5) {
                statusValue = "Activated";
                dispStart=0;
                length=10;
                flag=1;
                getDetail();
            }
            if (position == 6) {
                // "All Devices" sends the same empty status as position 0, but it always reloads,
                // whatever the flag.
                statusValue = "";
                dispStart=0;
                length=10;
                flag=1;
                getDetail();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
