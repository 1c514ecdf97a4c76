/*
 * Shows the box id passed in the bbid extra and asks for a vehicle number. On submit it appends
 * the pair to a static in-memory list, then shows a confirmation that leads to HistoryListing. The
 * back arrow closes the screen without adding anything.
 */
package net.briverix.tataais140;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.briverix.tataais140.model.VehicleModel;
import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;

/**
 * Records the vehicle that a checked box goes into. The Vehicles tab of HistoryListing lists them.
 */
public class UploadDetail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once at class load to the same list object as PreferenceFile.vehicles, so an addition
     * through either name is seen through the other. Entries are never deduplicated, so submitting
     * twice stores the same box twice.
     */
    public static ArrayList<VehicleModel> list = PreferenceFile.vehicles;

    private TextView tv_title, tvBbid;
    private ImageView iv_arrow;
    private EditText edVehicleNo;
    private Button btSubmit;
    String bbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_detail);
        initViews();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        iv_arrow = findViewById(R.id.iv_arrow);
        tvBbid = findViewById(R.id.tvBbid);
        edVehicleNo = findViewById(R.id.edVehicleNo);
        btSubmit = findViewById(R.id.btSubmit);
        tv_title.setText("Upload Detail");
        // Without a bbid extra the label shows empty and the vehicle is stored with a null box id.
        bbid = getIntent().getStringExtra("bbid");
        tvBbid.setText(bbid);
        iv_arrow.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    private boolean validation() {
        if (edVehicleNo.getText().toString().trim().equals("")) {
            Constant.alertDialog(UploadDetail.this, "Please enter vehicle number.");
            return false;
        } else return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSubmit:
                if (validation()) {
                    // Stores the trimmed number, so "  AB12  " is saved as "AB12". validation has
                    // already rejected a blank entry.
                    list.add(new VehicleModel(bbid, edVehicleNo.getText().toString().trim()));
                    Constant.alertWithIntent(UploadDetail.this, "Vehicle added.", HistoryListing.class);
                }
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }
}
