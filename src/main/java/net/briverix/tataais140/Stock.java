/*
 * Shows stock rows fetched from Constant.HISTORY for the stored user id, filtered by a status
 * spinner, a plan-year tab and a search box. The spinner, the tabs, the search action and the
 * load-more button each set the shared fields dispStart, length, statusValue, PlanForYear and
 * flag, then call getDetail, which builds the query URL. onServiceResponse parses
 * aaData.subvehdocs into HistoryModel rows, uses printDifference to fill the day counts for each
 * row that has a validity date, and rebuilds the adapter over historyList. The flag decides
 * whether a response replaces the list (1) or is appended to it (0).
 */
package net.briverix.tataais140;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import net.briverix.tataais140.adapters.SelectVehicleAdapter;
import net.briverix.tataais140.adapters.StockAdapter;
import net.briverix.tataais140.model.HistoryModel;
import net.briverix.tataais140.model.VehicleModel;
import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Stock extends AppCompatActivity implements RetrofitResponse {


    TabLayout mTabLayout;
    ProgressBar progress;

    /**
     * This TextView is for No Record Found Message
     **/
    TextView tvnoData;

    /**
     * This TextView opens the OTP message screen
     **/
    TextView tvOtp;
    ImageView ivSearch;
    /**
     * Rows shown by rvHistory. Each response builds a new adapter over this same list, so clearing
     * it before a request empties what the next response builds on.
     */
    ArrayList<HistoryModel> historyList = new ArrayList<HistoryModel>();
    StockAdapter adapter;
    ArrayList<VehicleModel> list = new ArrayList<VehicleModel>();

    SelectVehicleAdapter selectVehicleAdapter;
    private RecyclerView rvRecycler, rvHistory;

    /**
     * When this is 1, the next response clears historyList before adding rows; when it is 0, new
     * rows are appended. Spinner changes and searches set 1, load-more sets 0, and tab taps leave
     * it unchanged.
     */
    int flag = 0;
    FloatingActionButton faButton;
    TextView tv_title, tvLoad;
    /**
     * Spinner labels, sent verbatim as the status query value. Their order matches the positions
     * handled in MySpinner.
     */
    String[] status = {"Sim Activated", "Sent for sim pre activation", "outstock"};
    Spinner spStatus;
    /**
     * Paging window sent as iDisplayStart and iDisplayLength. It is reset to 0 and 10 whenever the
     * status, the tab or the screen setup changes.
     */
    int dispStart, length;

    private EditText edSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        initViews();
    }


    private void initViews() {
        dispStart = 0;
        length = 10;
        ivSearch = findViewById(R.id.ivSearch);
        tvLoad = findViewById(R.id.tvLoad);
        progress = findViewById(R.id.progress);
        spStatus = findViewById(R.id.spStatus);
        tvnoData = findViewById(R.id.tvnoData);
        edSearch = findViewById(R.id.edSearch);
        tvOtp = findViewById(R.id.tvOtp);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Stocks");
        mTabLayout = findViewById(R.id.tabs);
        list = UploadDetail.list;
        faButton = findViewById(R.id.faButton);
        rvRecycler = findViewById(R.id.rvRecycler);
        rvHistory = findViewById(R.id.rvHistory);
        rvHistory.setVisibility(View.VISIBLE);
        faButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Stock.this, SelectMethod.class);
                startActivity(intent);
            }
        });
        tvOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Stock.this, EnterOTPmessage.class);
                startActivity(intent);
            }
        });

        setupTabLayout();
        // Android reports a spinner's initial selection to its listener once it is laid out, so
        // this normally triggers the first load, for position 0 (Sim Activated).
        spStatus.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, status));
        spStatus.setOnItemSelectedListener(new MySpinner());

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the query. Returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getDetail();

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


        // A statusValue extra selects the spinner entry that matches it, ignoring case, and the
        // spinner listener then loads that status. An extra that matches no label leaves the
        // selection where it was.
        if (getIntent().hasExtra("statusValue")) {
            statusValue = getIntent().getStringExtra("statusValue");
            for (int j = 0; j < status.length; j++) {
                if (status[j].equalsIgnoreCase(statusValue)) {
                    spStatus.setSelection(j);
                }
            }
        }

    }

    String statusValue = "";
    /**
     * Tab 0 means "OLD" and tab 1 means "NEW". Position 2 of the spinner sets this to empty, and
     * positions 0 and 1 set it back from the selected tab.
     */
    String PlanForYear = "OLD";

    /**
     * Every position resets paging to the first ten rows, sets flag to 1 and reloads. Positions 0
     * and 1 show the tabs and take the year from the selected tab; position 2 hides the tabs and
     * sends an empty PlanForYear.
     */
    private class MySpinner implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (position == 0) {
                historyList.clear();
                mTabLayout.setVisibility(View.VISIBLE);
                statusValue = "Sim Activated";
                PlanForYear = mTabLayout.getSelectedTabPosition() == 1 ? "NEW" : "OLD";
                dispStart = 0;
                length = 10;
                flag = 1;
                getDetail();
            }
            if (position == 1) {
                historyList.clear();
                mTabLayout.setVisibility(View.VISIBLE);
                statusValue = "Sent for sim pre activation";
                PlanForYear = mTabLayout.getSelectedTabPosition() == 1 ? "NEW" : "OLD";
                dispStart = 0;
                length = 10;
                flag = 1;
                getDetail();
            }

            if (position == 2) {
                historyList.clear();
                statusValue = "outstock";
                PlanForYear = "";
                mTabLayout.setVisibility(View.GONE);
                dispStart = 0;
                length = 10;
                flag = 1;
                getDetail();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }




    private void setupTabLayout() {
        // Reselection is routed to the same handler as selection, so tapping the tab already
        // selected reloads it from the first page.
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
     * Changes the plan year and reloads from the first page. The flag is left as it is.
     */
    private void onTabTapped(int position) {
        // Paging is reset before the switch, so a position other than 0 or 1 resets paging without
        // loading anything.
        dispStart = 0;
        length = 10;
        switch (position) {
            case 0:
                PlanForYear = "OLD";
                // The list is cleared here because flag may still be 0 after a load-more;
                // otherwise the new year's rows would be appended to the old ones.
                historyList.clear();
                progress.setVisibility(View.VISIBLE);
                getDetail();


                break;
            case 1:
                progress.setVisibility(View.VISIBLE);
                PlanForYear = "NEW";
                historyList.clear();
                getDetail();

                break;
        }
    }


    /**
     * An empty search box uses the current paging window. Any search text instead asks for rows 0
     * to 1000 in a single request, with flag set to 1 so the result replaces the list. All
     * requests use Constant.REQ_HISTORY.
     */
    private void getDetail() {
        Log.e("TAGG_FLAG", flag + "");
        // A blank search box pages with dispStart and length and sends sSearch empty, so there is
        // nothing to encode.
        if (edSearch.getText().toString().trim().equalsIgnoreCase("")) {

            new Retrofit2(this, this, Constant.REQ_HISTORY, Constant.HISTORY + "custid=" + PreferenceFile.getInstance().getPreferenceData(Stock.this, PreferenceFile.ID) + "&iDisplayStart=" + dispStart + "&iDisplayLength=" + length + "&sSearch=" + edSearch.getText().toString().trim() + "&status=" + statusValue + "&PlanForYear=" + PlanForYear).callMainServiceNew(false);

        } else {

            flag = 1;
            // Uri.encode keeps spaces or an & in the search text from splitting the query. The
            // window is fixed at rows 0 to 1000 and ignores the paging fields.
            new Retrofit2(this, this, Constant.REQ_HISTORY, Constant.HISTORY + "custid=" + PreferenceFile.getInstance().getPreferenceData(Stock.this, PreferenceFile.ID) + "&iDisplayStart=" + 0 + "&iDisplayLength=" + 1000 + "&sSearch=" + Uri.encode(edSearch.getText().toString().trim()) + "&status=" + statusValue + "&PlanForYear=" + PlanForYear).callMainServiceNew(false);

        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {

        try {

            // With flag 1 the shown rows are replaced. With 0, from load-more, the new page is
            // added after the rows already held.
            if (flag == 1) {
                historyList.clear();

            }
            tvnoData.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            // The body is read once as a string. A parse or read failure goes to the catches at
            // the end and leaves the previous adapter on screen.
            JSONObject json = new JSONObject((response.body().string()));
            JSONObject aadata = json.getJSONObject("aaData");
            JSONArray subvehdocs = aadata.getJSONArray("subvehdocs");


            for (int i = 0; i < subvehdocs.length(); i++) {
                JSONObject vehicledata = subvehdocs.getJSONObject(i);
                HistoryModel item = new HistoryModel();
                // getString throws if a key is missing, and the outer JSONException catch then
                // ends the whole loop. Rows added before that stay in historyList, but the adapter
                // is not rebuilt.
                item.setVehName(vehicledata.getString("vehName"));
                item.setIMEI(vehicledata.getString("IMEI"));
                item.setChassisNo(vehicledata.getString("chassisNo"));
                item.setEngineNo(vehicledata.getString("engineNo"));
                item.setVehicleType(vehicledata.getString("vehicleType"));

                item.setImage(vehicledata.getString("image"));
                item.setKycDocument(vehicledata.getString("kycDocument"));
                item.setKycDetails(vehicledata.getString("kycDetails"));
                item.setKycImage(vehicledata.getString("kycImage"));
                item.setName(vehicledata.getString("name"));
                item.setMobile(vehicledata.getString("mobile"));
                item.setAddress(vehicledata.getString("address"));
                item.setStatus(vehicledata.getString("status"));
                item.setLocation(vehicledata.getString("location"));
                item.setFitmentLetter(vehicledata.getString("fitmentLetter"));
                item.setBSNLURL(vehicledata.getString("BSNL"));


                try {
                    Date currentTime = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + currentTime);


                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String formattedDate = sdf.format(currentTime);
                    Log.e("formattedDate", formattedDate);


                    // A row with a null or blank validDate gets no valid date, date difference or
                    // days left.
                    if (!vehicledata.isNull("validDate") && !vehicledata.getString("validDate").equalsIgnoreCase("")) {


                        // Only the first space-separated token is kept, which drops any time part:
                        // "MM/dd/yyyy hh:mm" becomes "MM/dd/yyyy".
                        StringTokenizer stringTokenizer = new StringTokenizer(vehicledata.getString("validDate"), " ");
                        String textToken = stringTokenizer.nextToken();


                        item.setValidDate(textToken);


                        // Formatting today's date and parsing it back drops the time of day, so d
                        // is today at midnight and the difference below comes out in whole days.
                        Date d = sdf.parse(formattedDate);
                        // Cutting the last four characters removes the year. Appending the current
                        // year then compares only the month and day against today, within this
                        // year.
                        String s = textToken.substring(0, textToken.length() - 4);
                        Calendar c1 = Calendar.getInstance();
                        String y = String.valueOf(c1.get(Calendar.YEAR));

                        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");


                        s = s + y;
                        Date d2 = sdf2.parse(s);

                        Log.e("formattedDate", formattedDate);

                        Log.e("validDate", s);

                        // printDifference writes the dateDifference and daysLeft fields, which are
                        // read straight after. Only rows that reach this point take them.
                        printDifference(d, d2);
                        item.setDateDifference(dateDifference);
                        item.setDaysLeft(daysLeft);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                historyList.add(item);

            }
            // The no-data message was hidden at the start of each response and is shown again only
            // when nothing is left after parsing.
            if (historyList.size() == 0) {
                tvnoData.setVisibility(View.VISIBLE);
            }
            rvHistory.setLayoutManager(new LinearLayoutManager(this));
            rvHistory.setNestedScrollingEnabled(true);
            // A new layout manager and adapter are set on every response. Scrolling to dispStart
            // brings the first row of a newly appended page into view.
            adapter = new StockAdapter(this, historyList);
            rvHistory.setAdapter(adapter);
            rvHistory.scrollToPosition(dispStart);
            adapter.notifyDataSetChanged();
            // The load-more listener is attached only when a response arrives, so tvLoad does
            // nothing until the first load has finished.
            tvLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progress.setVisibility(View.VISIBLE);
                    // The start moves up to the previous length and the length grows by ten each
                    // time: from 0 and 10, one tap sends start 10 and length 20, and the next
                    // sends start 20 and length 30.
                    dispStart = length;
                    length = dispStart + 10;
                    flag = 0;
                    Log.e("VALUEEE", dispStart + "*****" + length);
                    getDetail();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results written by printDifference and copied into the HistoryModel currently being built.
     */
    String dateDifference = "";
    String daysLeft = "";

    /**
     * Stores whole days from endDate to startDate in dateDifference, and 30 minus that count in
     * daysLeft. The hours, minutes and seconds are computed but not stored.
     */
    public void printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = startDate.getTime() - endDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division truncates toward zero. A date 12 days past gives 12 and daysLeft "18".
        // A date 5 days ahead gives -5 and daysLeft "35".
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        dateDifference = String.valueOf(elapsedDays);


        daysLeft = String.valueOf(30 - elapsedDays);

        Log.e("DAYS-->", String.valueOf(elapsedDays));
    }

    private void downloadAssignment(String url) {
        Log.e("TAG-->", url);
        Toast.makeText(Stock.this,
                "Your file is downloading in status bar.",
                Toast.LENGTH_SHORT).show();
        DownloadManager.Request mRequest = new DownloadManager.Request(Uri
                .parse(url));
        mRequest.setDescription("");
        mRequest.setTitle("Download File");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRequest.allowScanningByMediaScanner();
            mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.valueOf(System.currentTimeMillis()));
        DownloadManager mManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mManager.enqueue(mRequest);
    }

}
