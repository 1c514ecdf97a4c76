/*
 * Application subclass that, when the process starts, stores itself and the application Context in
 * static fields and initializes Fresco. The static getters return null until onCreate has run.
 */
package net.briverix.tataais140.retrofit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;

public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	public static AppController mInstance;
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mContext = getApplicationContext();
		Fresco.initialize(this);
	}

	public static AppController getInstance() {
		return mInstance;
	}

	public static Context getContext(){

        return mContext;
    }

	/**
	 * All three preference getters open the same private file named Tasks, so a key written
	 * through one is seen through the others.
	 */
	public static SharedPreferences getSharedPreferences() {
		return getContext().getSharedPreferences("Tasks",
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getGlobalPrefs(){
		return getContext().getSharedPreferences("Tasks", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getIdPrefs(){
		return getContext().getSharedPreferences("Tasks", Context.MODE_PRIVATE);
	}


}
