/*
 * Holds server addresses, endpoint paths with their integer request codes and query separators. It
 * also has static helpers for connectivity checks, titled alert dialogs, hiding the keyboard and a
 * foreground test. The static helpers share no state with each other.
 */
package net.briverix.tataais140.retrofit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;

public class Constant {
	public Timer timer;
	public static int dialogclose = 2000;

	/**
	 * This is the only full endpoint URL here. The other strings below are relative paths with no
	 * scheme or host.
	 */
	public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

	public static final String BASE_URL = "http://htp2.portalhost.example/api/";
	public static final String BASE_NEWURL = "http://api1.fleetserver.example/api/adminapi/";
	/**
	 * Unlike the final base URLs, this one and BASE_LIVESTATUS are mutable statics, so any code
	 * can repoint them at runtime and every later reader sees the change.
	 */
	public static String BASE_MAIN_NEWURL = "http://203.0.113.10:114/api/";
	public static final String BASE_URLIMAGE = "http://api1.fleetserver.example:124/";

	public static String BASE_LIVESTATUS = "http://api1.fleetserver.example/api/";

	/**
	 * Paths ending in '?' leave room for a query string, which PARAMETER_SEP and PARAMETER_EQUALS
	 * can build, e.g. a=1&b=2.
	 */
	public static final String HISTORY = "Service/Boxstatus?";
	public static final String OTACOMMAND = "adminapi/otacommand?";
	public static final int REQ_UPLOAD_OTACOMMAND = 125;

	public static final String LOGIN = "Service/bbAISAppLogin?";
	public static final int REQ_LOGIN = 100;

	public static final String LOGOUT = "Service/bbAISAppLogout?";
	public static final int REQ_LOGOUT = 118;

	public static final String LIVE_STATUS = "AdminAPI/DeviceData?";
	public static final int REQ_LIVE_STATUS = 101;

	public static final String GET_BILL_DETAIL = "InvoiceAPI/GetInitPayDetails?";
	public static final String SUBMIT_PAYMENT = "Service/SubmitData";
	public static final String GET_BANNER = "Service/GetBannerByDealerId?";
	public static final String GET_ANNOUNCEMENTS = "Service/GetAnnouncements?";
	public static final String CREATE_CHILD = "Service/AddDealerChild";
	public static final String GET_VIEW_CHILD = "Service/ViewDealerChild?";
	public static final String SUBMIT_PRE_REQUEST = "Service/PreActivationRequest";
	public static final String CHECK_IMEI = "AdminAPI/CheckIMEI?";
	public static final String SUBMIT_OTP = "AdminAPI/SubmitOTP?";
	public static final String UPLOAD_IMAGE = "api/UploadImage";
	public static final String SUBMIT_CUST_DATA = "CreateCustomer";
	public static final String GETALLCUST = "fetchCustKyc?";
	public static final String GET_CUSTDATA = "AdminAPI/GetCustKyc?";
	public static final String GET_COUNTERS= "Service/getdevicecount?";
	public static final String GET_DEVICE_DATA= "Service/Getstockdata?";

	public static final String GET_VIEWCUST = "Service/ViewCustomer?";
	public static final String GET_CITY = "Service/GetAllCityByState?";
	public static final String GET_STATES= "Service/GetAllState";

	/**
	 * These request codes are written in hex, e.g. 0x6a is 106 and 0x77 is 119. REQ_UPLOAD_IMAGE's
	 * 0x14 is 20.
	 */
	public static final int REQ_GET_BILL_DETAIL = 0x65;
	public static final int REQ_SUBMIT_PAYMENT = 0x66;
	public static final int REQ_CHECK_IMEI = 0x67;
	public static final int REQ_SUBMIT_OTP = 0x69;
	public static final int REQ_HISTORY = 0x68;

	public static final int REQ_GETALLCUST = 0x6a;
	public static final int REQ_SUBMIT_CUST_DATA = 0x6b;
	public static final int REQ_UPLOAD_IMAGE = 0x14;
	public static final int REQ_GET_CUSTDATA = 0x6c;
	public static final int REQ_GET_COUNTERS = 0x6d;
	public static final int REQ_SUBMIT_PRE_REQUEST = 0x6e;
	public static final int REQ_GET_STATES = 0x6f;
	public static final int REQ_GET_CITY = 0x70;
	public static final int REQ_GET_VIEWCUST = 0x71;
	public static final int REQ_GET_BANNER = 0x72;
	public static final int REQ_GET_VIEW_CHILD = 0x74;
	public static final int REQ_GET_ANNOUNCEMENTS = 0x75;
	public static final int REQ_CREATE_CHILD = 0x73;
	public static final int REQ_GET_DEVICE_DATA =0x77;

	public static final String PARAMETER_SEP = "&";
	public static final String PARAMETER_EQUALS = "=";

	/**
	 * Tries Wi-Fi, then mobile, then whatever network is active, returning true at the first that
	 * reports connected. It returns false only when all three are null or disconnected.
	 */
	public static boolean isConnectingToInternet(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			return true;
		}

		NetworkInfo mobileInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && mobileInfo.isConnected()) {
			return true;
		}
		NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Shows a centered dialog with a fixed title and an OK button that only dismisses it.
	 */
	public static void alertDialog(final Context context, String msg) {

		AlertDialog.Builder diaBuilder=new AlertDialog.Builder(context);
		diaBuilder.setTitle("TATA AIS 140");
		diaBuilder.setMessage(msg);
		diaBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();


			}
		});
		AlertDialog dialog = diaBuilder.create();
		// getWindow is not null here because create() has already built the dialog and its window.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}


	/**
	 * Same dialog but not centered. Pressing OK dismisses it and then starts the given Activity
	 * class from the same context, so dismissing it any other way launches nothing.
	 */
	public static void alertWithIntent(final Context context, String msg, final Class className) {

		AlertDialog.Builder diaBuilder=new AlertDialog.Builder(context);
		diaBuilder.setTitle("TATA AIS 140");
		diaBuilder.setMessage(msg);
		diaBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				Intent intent = new Intent(context,className);
				context.startActivity(intent);

			}
		});
		diaBuilder.create().show();
	}

	// Returns whether this app's process is in the foreground.
	public static boolean checkActivation(Context context){
		// getMyMemoryState fills the passed record for the calling process. Only
		// IMPORTANCE_FOREGROUND counts, so a merely visible process gives false.
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(processInfo);
		boolean val = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

		Log.e(" FCM ","Activity open: "+val);
		return val;
	}

	/**
	 * The view only supplies the window token, and a null view leaves the keyboard alone.
	 * HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED on screen.
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}



	}

	/**
	 * Stricter than isConnectingToInternet: it checks only whether mobile or Wi-Fi is CONNECTED
	 * and skips the active-network fallback. So a link of another type, such as Ethernet, gives
	 * false here but true there.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
	}

}
