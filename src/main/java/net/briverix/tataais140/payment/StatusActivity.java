/*
 * Screen that shows the transStatus string extra from its launching Intent in one text view. If
 * that extra is absent, the view shows empty text.
 */
package net.briverix.tataais140.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import net.briverix.tataais140.R;

public class StatusActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status);
		Intent intent = getIntent();

		TextView tv1 = findViewById(R.id.textView1);
		tv1.setText(intent.getStringExtra("transStatus"));

	}

}
