/*
 * Shows the state of one device, whose bbid extra is sent as the IMEI, and gates the next setup
 * step on it. getData fetches a JSON record. The reply handler stores isvalid, the server message,
 * latestversion and the data mode in fields, fills the version and health views, and turns raw
 * signal and battery numbers into labels and icons. Those stored fields drive the clicks: Proceed
 * opens UploadDetail only when validation passes, the firmware button posts latestversion and
 * refetches on success, and the OTA button opens the SMS app. Because the stored fields start
 * empty, Proceed is refused until a reply arrives.
 */
package net.briverix.tataais140;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DeviceDataActivity extends AppCompatActivity implements View.OnClickListener , RetrofitResponse {
    TextView ivImei,tvCurrentVersion,tvLatestVersion,tvsentOTA,tvProceed;
    EditText edNumber;
    ImageView ivRefresh;
    TextView tvUpdateFirmware;
    LinearLayout llotherSteps;

    /////////others /////////
    TextView tvDate;
    TextView tvGSM_Signal;
    TextView tvBatteryLevel;
    TextView tvLocation;
    TextView tvEmergency;
    TextView tvDataMode;
    TextView tvIgnition;
    /**
     * latestversion holds the value from the last reply and is what updateFirmware sends; before
     * any reply it is null and is concatenated as the text null.
     */
    String DeviceId,latestversion,currentstring,enable;
    /**
     * These start empty so validation fails until a device-data reply fills them.
     */
    String dataMode ="";
    String isvalid="";
    String message="";
    String primaryNo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_data);
        initViews();
    }

    private void initViews() {
        ivImei=findViewById(R.id.ivImei);

        tvCurrentVersion=findViewById(R.id.tvCurrentVersion);
        tvLatestVersion=findViewById(R.id.tvLatestVersion);
        edNumber=findViewById(R.id.edNumber);
        tvsentOTA=findViewById(R.id.tvsentOTA);
        ivRefresh=findViewById(R.id.ivRefresh);
        ivRefresh.setVisibility(View.VISIBLE);
        tvUpdateFirmware=findViewById(R.id.tvUpdateFirmware);
        llotherSteps=findViewById(R.id.llotherSteps);
        tvProceed=findViewById(R.id.tvProceed);
        tvDate=findViewById(R.id.tvDate);
        tvGSM_Signal=findViewById(R.id.tvGSM_Signal);
        tvBatteryLevel=findViewById(R.id.tvBatteryLevel);
        tvLocation=findViewById(R.id.tvLocation);
        tvEmergency=findViewById(R.id.tvEmergency);
        tvDataMode=findViewById(R.id.tvDataMode);
        tvIgnition=findViewById(R.id.tvIgnition);

        DeviceId=getIntent().getStringExtra("bbid");
        ivImei.setText(DeviceId);
        getData();

        tvProceed.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        tvsentOTA.setOnClickListener(this);
        tvUpdateFirmware.setOnClickListener(this);

    }

    /**
     * Returns true only when isvalid is "1" and dataMode is neither "10" nor empty; otherwise it
     * shows an alert and returns false. For example, isvalid "1" with dataMode "10" shows the
     * connections alert, while isvalid "0" shows the server's message instead.
     */
    private boolean validation() {

        if (!isvalid.equals("1")){
            Constant.alertDialog(DeviceDataActivity.this,message);
            return false;

        }else {
           if(dataMode.equals("10")||dataMode.equals("")||dataMode==null){
                Constant.alertDialog(DeviceDataActivity.this,"Please check connections first.");
            } else {
                return  true;
            }

        }
        // Reached only from the branch that showed the connections alert.
        return false;
    }

    private void getData() {
        // The reply comes back under REQ_GET_DEVICE_DATA, which selects the parsing branch in
        // onServiceResponse.
        new Retrofit2(this,this,Constant.REQ_GET_DEVICE_DATA,Constant.GET_DEVICE_DATA +
                "IMEI="+DeviceId).callMainServiceNew(true);
    }
    private void updateFirmware(){
        // Uses DeviceId and the latestversion stored by the last device-data reply; a success
        // reply triggers getData again.
        new Retrofit2(this,this,Constant.REQ_UPLOAD_OTACOMMAND,Constant.OTACOMMAND +
                "bbid="+DeviceId +
                "&latestversion="+latestversion).callService2(true);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvProceed:
                if (validation()) {
                    Intent intent = new Intent(DeviceDataActivity.this, UploadDetail.class);
                    intent.putExtra("bbid", DeviceId);
                    startActivity(intent);
                }
                break;
            case R.id.ivRefresh:
                getData();
                break;
            case R.id.tvsentOTA:
                // The trimmed number must be non-empty. The smsto: URI opens the messaging app
                // with the number and a prefilled body, and nothing is sent through the server.
                if (!edNumber.getText().toString().trim().equals("")) {
                    Uri uri = Uri.parse("smsto:" + edNumber.getText().toString().trim());
                    Intent smsApp = new Intent(Intent.ACTION_SENDTO, uri);
                    smsApp.putExtra("sms_body" , "Good Morning ! how r U ?");
                    startActivity(smsApp);


                } else Constant.alertDialog(DeviceDataActivity.this,"Please fill number to send OTA data.");
                break;
            case R.id.tvUpdateFirmware:
                // The button's text is the only record of the enable flag: the reply sets this
                // exact wording only when enable is "1", so the two strings must stay identical.
                if (tvUpdateFirmware.getText().toString().equals("Click here to Update Firmware")) {
                    updateFirmware();
                } else Constant.alertDialog(DeviceDataActivity.this,"Firmware already updated.");
                break;

        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        switch (requestCode) {
            case Constant.REQ_UPLOAD_OTACOMMAND:
                // Refetching picks up the new current version and enable flag after the update
                // command is accepted.
                if (response.isSuccessful()) {
                    getData();

                }
                break;
            case Constant.REQ_GET_DEVICE_DATA:
                try {
                    // On a non-success reply only the Proceed colour and message are reset;
                    // isvalid and dataMode keep the values of the last good reply.
                    if(response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // getString throws JSONException on any missing key, which skips
                        // everything after it; fields already assigned keep their new values.
                        isvalid = jsonObject.getString("isvalid");
                        message = jsonObject.getString("validmessage");
                        currentstring = jsonObject.getString("currentstring");
                        latestversion = jsonObject.getString("latestversion");
                        primaryNo = jsonObject.getString("primaryNo");
                        // Each refresh overwrites whatever number the user typed with the primary
                        // number from the reply.
                        edNumber.setText(primaryNo);
                        enable = jsonObject.getString("enable");
                        tvLatestVersion.setText("Latest Version : " + latestversion);
                        tvCurrentVersion.setText("Current Version : " + currentstring);
                        if (enable.equals("1")) {
                            tvUpdateFirmware.setText("Click here to Update Firmware");
                        } else tvUpdateFirmware.setText("Firmware Updated");
                        // An empty server message gets a default text for later validation alerts
                        // but is not shown now; a non-empty one pops an alert on every fetch.
                        if (message.equals("")) {
                            message = "Invalid data! Please check IMEI code and try again later.";
                        } else {
                            Constant.alertDialog(DeviceDataActivity.this,message);
                        }
                        if (isvalid.equals("1")) {
                            tvProceed.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                        } else {
                            tvProceed.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        }
                        // required field; a missing key aborts parsing
                        jsonObject.getString("VaahanserialNo");
                        // isNull is true both for a missing key and for a JSON null, so either one
                        // shows N/A.
                        if (jsonObject.isNull("DateTime")){
                            tvDate.setText("N/A");
                        }else {
                            tvDate.setText(jsonObject.getString("DateTime"));
                        }

                        // Read here but applied to the ignition view further down.
                        String Ignition = jsonObject.getString("Ignition");

                        String GSMSignal="N/A";
                        if (jsonObject.isNull("GSMSignal")){
                            GSMSignal = "N/A";

                        }else {
                            // A non-numeric value throws NumberFormatException, which neither
                            // catch below handles.
                            Double GSM_Signal = Double.parseDouble(jsonObject.getString("GSMSignal"));

                            // Bands: above 31 is not available, 25 up to 31 is Excellent, 20 up to
                            // 25 Good, 10 up to 20 Insufficient, below 10 Very low. So 28 gives
                            // Excellent, 31.5 gives not available and 19.9 gives Insufficient.
                            // Only NaN fails every test and reaches the last N/A.
                            if(GSM_Signal > 31) {
                                GSMSignal = "GSM signal not available";
                            } else if (GSM_Signal < 32 && GSM_Signal >= 25) {
                                GSMSignal = "Excellent";
                            } else if (GSM_Signal < 25 && GSM_Signal >= 20) {
                                GSMSignal = "Good";
                            } else if (GSM_Signal < 20 && GSM_Signal >= 10) {
                                GSMSignal = "Insufficient";
                            } else if (GSM_Signal < 10 ) {
                                GSMSignal = "Very low";
                            } else {
                                GSMSignal = "N/A";
                            }
                        }
                        tvGSM_Signal.setText(GSMSignal);

                        String vehicleBatteryLevel;
                        if (jsonObject.isNull("BatteryLevel")){
                            vehicleBatteryLevel = "N/A";
                        }else {
                            Double vehicle_battery_level = Double.parseDouble(jsonObject.getString("BatteryLevel"));
                            // Bands: 12.5 and above is Strong, above 10 but below 12.5 Low, 5 to
                            // 10 inclusive Very Low, below 5 Disconnected. So 11.8 gives Low and
                            // exactly 10 gives Very Low. NaN again falls through to N/A.
                            if (vehicle_battery_level >= 12.5) {
                                vehicleBatteryLevel = "Strong";
                            } else if (vehicle_battery_level < 12.5 && vehicle_battery_level > 10) {
                                vehicleBatteryLevel = "Low";
                            } else if (vehicle_battery_level <= 10 && vehicle_battery_level >= 5) {
                                vehicleBatteryLevel = "Very Low";
                            } else if (vehicle_battery_level < 5) {
                                vehicleBatteryLevel = "Disconnected";
                            } else {
                                vehicleBatteryLevel = "N/A";
                            }
                        }
                        tvBatteryLevel.setText(vehicleBatteryLevel);

                        if (jsonObject.isNull("Location")){
                            tvLocation.setText("N/A");
                        }else{
                            tvLocation.setText(jsonObject.getString("Location"));
                        }

                        // Only "1", compared ignoring case, means the panic button is on; any
                        // other value shows off in green.
                        if(jsonObject.getString("EmergencyStatus").equalsIgnoreCase("1")) {
                            tvEmergency.setText("Panic button On");
                            tvEmergency.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            tvEmergency.setText("Panic button Off");
                            tvEmergency.setTextColor(getResources().getColor(R.color.green));
                        }
                        // Stored for validation, where "10" or an empty value blocks Proceed; here
                        // "10" is shown as a connection fault.
                        dataMode = jsonObject.getString("Datamode");
                        if(dataMode.equalsIgnoreCase("10")) {
                            tvDataMode.setText("Disconnection in connections");
                            tvDataMode.setTextColor(getResources().getColor(R.color.red));
                        }  else {
                            tvDataMode.setText("All connections are OK");
                            tvDataMode.setTextColor(getResources().getColor(R.color.green));
                        }


                        // Icons are chosen by comparing the labels built above, so a label change
                        // there must be mirrored here. "GSM signal not available" and N/A set no
                        // icon, leaving any icon from an earlier fetch.
                        if(GSMSignal.equalsIgnoreCase("Excellent")) {
                            tvGSM_Signal.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.excellent_signal,0);
                        } else if(GSMSignal.equalsIgnoreCase("Good")) {
                            tvGSM_Signal.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.good_signal,0);
                        } else if(GSMSignal.equalsIgnoreCase("Insufficient")) {
                            tvGSM_Signal.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.issuficient_signal,0);

                        } else if(GSMSignal.equalsIgnoreCase("Very low")) {
                            tvGSM_Signal.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.no_signal,0);

                        }

                        // A value of "0" is shown as ON and every other value as OFF.
                        if (Ignition.equalsIgnoreCase("0")) {
                            tvIgnition.setText("ON");
                            tvIgnition.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.on_switch,0);
                        } else {
                            tvIgnition.setText("OFF");
                            tvIgnition.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.off_switch,0);
                        }

                        // As with the signal, N/A sets no icon and any previous battery icon
                        // stays.
                        if(vehicleBatteryLevel.equalsIgnoreCase("Strong")) {
                            tvBatteryLevel.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.battery_full,0);
                        } else if(vehicleBatteryLevel.equalsIgnoreCase("Low")) {
                            tvBatteryLevel.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.battery_half,0);
                        } else if(vehicleBatteryLevel.equalsIgnoreCase("Very Low")) {
                            tvBatteryLevel.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.battery_low,0);
                        } else if(vehicleBatteryLevel.equalsIgnoreCase("Disconnected")) {
                            tvBatteryLevel.setCompoundDrawablesWithIntrinsicBounds( 0,0, R.drawable.disconnect_battery,0);
                        }
                    } else {
                        tvProceed.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        message = "Invalid data! Please check IMEI code and try again later.";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
