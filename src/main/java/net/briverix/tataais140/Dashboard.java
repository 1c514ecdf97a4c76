/*
 * Shows three text buttons after sign-in and starts a separate screen for each: Installations
 * opens HistoryListing, Stock opens Stock and Check Box opens SelectMethod. The activity is its
 * own click listener. initViews runs after setContentView because the lookups can only find views
 * once the layout is set.
 */
package net.briverix.tataais140;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Home screen after sign-in: Installations, Stock and Check Box.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title, tvInstallations, tvStock, tvCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initViews();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tvInstallations = findViewById(R.id.tvInstallations);
        tvStock = findViewById(R.id.tvStock);
        tvCheckBox = findViewById(R.id.tvCheckBox);
        tv_title.setText("Dashboard");
        tvInstallations.setOnClickListener(this);
        tvStock.setOnClickListener(this);
        tvCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, and any other view routed here does nothing. Dashboard never
        // calls finish, so it stays under the new screen and Back returns to it.
        switch (view.getId()) {
            case R.id.tvInstallations:
                startActivity(new Intent(this, HistoryListing.class));
                break;
            case R.id.tvStock:
                startActivity(new Intent(this, Stock.class));
                break;
            case R.id.tvCheckBox:
                startActivity(new Intent(this, SelectMethod.class));
                break;
        }
    }
}
