/*
 * Checks the two ways to reach the device check screen, typing a code or scanning one, plus
 * SelectMethod's other entries. A typed code comes from a panel that the enter-code card toggles;
 * a scanned one comes from MainActivity, which starts the barcode CaptureActivity for a result
 * that the test feeds back through the shadow. In both cases DeviceDataActivity receives the code
 * as the bbid extra.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.journeyapps.barcodescanner.CaptureActivity;

import net.briverix.tataais140.retrofit.PreferenceFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SelectMethodTest extends ServerTest {

    @Test
    public void typedCodeOpensTheDeviceCheck() {
        SelectMethod screen = Robolectric.setupActivity(SelectMethod.class);
        View panel = screen.findViewById(R.id.llManualCode);
        assertEquals(View.GONE, panel.getVisibility());
        // Each tap toggles the panel: hidden, shown, hidden, and the third tap shows it again
        // before the code is typed.
        screen.findViewById(R.id.cvEntercode).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        screen.findViewById(R.id.cvEntercode).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        screen.findViewById(R.id.cvEntercode).performClick();
        ((EditText) screen.findViewById(R.id.edCode)).setText("861234");
        screen.findViewById(R.id.btSubmit).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceDataActivity.class, classOf(intent));
        assertEquals("861234", intent.getStringExtra("bbid"));
    }

    @Test
    public void historyLogoutAndScanEntries() {
        // Saved sign-in data is needed so the logout check below can see it cleared.
        signedIn("Dealer");
        SelectMethod screen = Robolectric.setupActivity(SelectMethod.class);
        screen.findViewById(R.id.ivHistory).performClick();
        assertEquals(HistoryListing.class, next(screen));
        screen.findViewById(R.id.cvScan).performClick();
        assertEquals(MainActivity.class, next(screen));
        // Logout opens Login, finishes this screen and removes custId from the preferences.
        screen.findViewById(R.id.ivLogout).performClick();
        assertEquals(Login.class, next(screen));
        assertTrue(screen.isFinishing());
        assertNull(PreferenceFile.getInstance().getPreferenceData(screen, "custId"));
    }

    @Test
    public void scannedCodeOpensTheDeviceCheck() {
        MainActivity scanner = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(scanner);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class, classOf(scan));
        // The code is read from the SCAN_RESULT extra of the returned data.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "861234"));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(DeviceDataActivity.class, classOf(intent));
        assertEquals("861234", intent.getStringExtra("bbid"));
        // The scanner closes itself after handing the code on.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void cancelledScanOnlyCloses() {
        MainActivity scanner = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(scanner);
        // A cancelled scan comes back with no data intent.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Drains every started activity; any that appear must be the scanner again, so the device
        // check is never opened.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(CaptureActivity.class, classOf(started));
        }
        assertTrue(scanner.isFinishing());
    }
}
