/*
 * Checks that both fields are filled, then sends the trimmed user name and password as query
 * parameters of a GET to the main service and waits for onServiceResponse. A reply with a non-null
 * custId counts as success: the customer id, user type and both typed values are stored through
 * PreferenceFile, and Dashboard replaces this screen. Any other reply shows one alert and leaves
 * the fields as typed.
 */
package net.briverix.tataais140;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Launcher screen. A successful sign-in saves the ids and credentials the other screens read and
 * opens Dashboard.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {

    private EditText edUserName, edPassword;
    private Button btLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        edUserName = findViewById(R.id.edUserName);
        edPassword = findViewById(R.id.edPassword);
        btLogin = findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
    }

    /**
     * Checks the user name first, so with both fields empty only the user name alert shows. Input
     * of spaces alone counts as empty because of the trim.
     */
    private boolean validation() {
        if (edUserName.getText().toString().trim().equals("")) {
            Constant.alertDialog(Login.this, "Please enter user name.");
            return false;
        } else if (edPassword.getText().toString().trim().equals("")) {
            Constant.alertDialog(Login.this, "Please enter password.");
            return false;
        } else return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btLogin:
                if (validation()) {
                    login();
                }
                break;
        }
    }

    /**
     * Uri.encode escapes characters such as & and = in the typed values, so a password like a&b=c
     * stays one parameter. Passing true shows the loading dialog until the reply arrives.
     */
    private void login() {
        new Retrofit2(this, this, Constant.REQ_LOGIN, Constant.LOGIN +
                "username=" + Uri.encode(edUserName.getText().toString().trim()) +
                "&password=" + Uri.encode(edPassword.getText().toString().trim())).callMainServiceNew(true);
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                // isNull is true both for a missing custId and for an explicit JSON null, so
                // either case falls through to the alert below.
                if (!jsonObject.isNull("custId")) {
                    PreferenceFile preferenceFile = PreferenceFile.getInstance();
                    preferenceFile.saveData(this, PreferenceFile.ID, jsonObject.getString("custId"));
                    preferenceFile.saveData(this, PreferenceFile.USER_TYPE, jsonObject.getString("UserType"));
                    preferenceFile.saveData(this, PreferenceFile.EMAIL, edUserName.getText().toString().trim());
                    preferenceFile.saveData(this, PreferenceFile.PASSWORD, edPassword.getText().toString().trim());
                    startActivity(new Intent(Login.this, Dashboard.class));
                    // finish removes Login from the back stack, and the return skips the failure
                    // alert.
                    finish();
                    return;
                }
            }
            Constant.alertDialog(Login.this, "Incorrect username and password.");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
