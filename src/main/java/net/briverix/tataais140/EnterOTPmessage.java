/*
 * Collects one message from the user and submits it. A non-empty entry is sent URL-encoded as the
 * otp query parameter. A successful reply clears the field and shows an alert that leads to
 * SelectMethod. The back arrow simply closes the screen.
 */
package net.briverix.tataais140;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.Retrofit2;
import net.briverix.tataais140.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class EnterOTPmessage extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {

    private TextView tv_title;
    private Button btButton;
    private EditText edMessage;
    private ImageView iv_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otpmessage);
        initViews();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        btButton = findViewById(R.id.btButton);
        edMessage = findViewById(R.id.edMessage);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.VISIBLE);
        tv_title.setText("OTP");
        btButton.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);

    }

    /**
     * Only an exactly empty field is rejected; the text is not trimmed, so spaces alone pass.
     */
    private boolean validation() {
        if (edMessage.getText().toString().equals("")) {
            Constant.alertDialog(EnterOTPmessage.this, "Please enter message.");
            return false;
        } else return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btButton:
                if (validation()) {
                    submitData();
                }

                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    private void submitData() {
        // Uri.encode keeps the query intact, so an entry 12 34 is sent as 12%2034.
        new Retrofit2(this, this, Constant.REQ_SUBMIT_OTP, Constant.SUBMIT_OTP +
                "otp=" + Uri.encode(edMessage.getText().toString())).callService2(true);

    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // The request code is not checked because this screen sends only one request; a
        // non-success reply shows nothing and leaves the text in place.
        if (response.isSuccessful()) {
            edMessage.setText("");
            Constant.alertWithIntent(EnterOTPmessage.this, "Message submit successfully.", SelectMethod.class);
        }
    }
}
