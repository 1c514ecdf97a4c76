/*
 * Landing screen that sends the user to one of four places: scanning (MainActivity), typing a code
 * (DeviceDataActivity), the history list (HistoryListing), or logout back to Login. Every
 * clickable view is wired to this one onClick, which chooses by view id. The manual-code row
 * starts in whatever state the layout gives it, and the enter-code card shows or hides it.
 */
package net.briverix.tataais140;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.briverix.tataais140.retrofit.PreferenceFile;

public class SelectMethod extends AppCompatActivity implements View.OnClickListener {

 ImageView ivHistory, ivLogout;
 LinearLayout llManualCode;
 TextView btSubmit;
 EditText edCode;
 CardView cvScan, cvEntercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_method);
        initViews();
        
    }

    private void initViews() {
        ivHistory = findViewById(R.id.ivHistory);
        edCode = findViewById(R.id.edCode);
        btSubmit = findViewById(R.id.btSubmit);
        llManualCode = findViewById(R.id.llManualCode);
        ivLogout = findViewById(R.id.ivLogout);
        cvScan = findViewById(R.id.cvScan);
        cvEntercode = findViewById(R.id.cvEntercode);
        cvScan.setOnClickListener(this);
        cvEntercode.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHistory:
                startActivity(new Intent(this, HistoryListing.class));
                break;
            case R.id.ivLogout:
                // Stored preferences are cleared before Login opens. finishAffinity then closes
                // this activity and any below it in the task, so Back cannot return to a logged-in
                // screen.
                PreferenceFile.getInstance().logout();
                startActivity(new Intent(SelectMethod.this, Login.class));
                finishAffinity();
                break;
            case R.id.btSubmit:
                Intent intent = new Intent(this, DeviceDataActivity.class);
                // The typed text is passed as the "bbid" extra as it stands. It is not trimmed or
                // checked, so an empty field still opens DeviceDataActivity.
                intent.putExtra("bbid", edCode.getText().toString());
                startActivity(intent);
                break;

            case R.id.cvEntercode:
                // isShown also needs the row's parents to be visible. While the row is displayed,
                // a tap hides it and any other tap shows it.
                if (llManualCode.isShown()) {
                    llManualCode.setVisibility(View.GONE);
                } else {
                    llManualCode.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cvScan:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }
}
