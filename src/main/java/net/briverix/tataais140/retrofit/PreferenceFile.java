/*
 * Wraps the shared Tasks preferences from AppController in a lazily created singleton and names
 * the keys stored there. saveData writes a string through apply, and getPreferenceData reads one
 * back, or null when it is absent. logout wipes the whole file and drops the singleton, so the
 * next getInstance builds a new one.
 */
package net.briverix.tataais140.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import net.briverix.tataais140.model.VehicleModel;

public class PreferenceFile {


    public static final String KYC_TYPE = "kycType";
    public static final String USER_TYPE = "UserType";

    public static final String USER_NAME = "userName";

    public static final String PASSWORD = "password";
    public static final String ID = "custId";

    public static final String DEVICE_ID = "deviceid";

	public static final String SP_POSITION = "0";
	public static final String	EMAIL = "email";
    public static final String MENU = "menu";
    public static final String IMEI = "IMEI";

    public static final String FCM_TOKEN = "fcmtoken";
    /**
     * In-memory list shared across the process. It is never saved, and logout leaves it intact.
     */
    public static final ArrayList<VehicleModel> vehicles = new ArrayList<VehicleModel>();


    private static SharedPreferences sharedPreferences;
    private static PreferenceFile instance;

    public PreferenceFile() {
        // AppController.onCreate must have run first; otherwise getContext returns null and this
        // line throws.
        sharedPreferences = AppController.getGlobalPrefs();
    }

    public static PreferenceFile getInstance() {
        if (null != instance) {
            return instance;
        } else {
            instance = new PreferenceFile();
            return instance;
        }
    }

    public void saveData(Context ctx, String key, String value) {


        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();

    }
    public String getPreferenceData(Context ctx,String key){
        return AppController.getGlobalPrefs().getString(key,null);
    }



    public void logout() {
        AppController.getGlobalPrefs().edit().clear().apply();
        instance = null;
    }


}
