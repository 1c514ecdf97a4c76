/*
 * Checks the live status screen, which loads one box's data from the live base URL using the saved
 * user name and password. open builds a flat JSON object from the twelve keys in KEYS and twelve
 * space-separated values, where the word null gives a JSON null, queues it, opens DetailActivity
 * for bbid 861234 and checks the request. One test reads the first row's text and refreshes; the
 * other answers all nulls and expects a sign-out.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.briverix.tataais140.retrofit.PreferenceFile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LiveStatusTest extends ServerTest {

    /**
     * Both this and the values passed to open are split on single spaces, so the order must match
     * and no value may hold a space.
     */
    private static final String KEYS = "bbid TwoWaycommunication Latitude Longitude Lastdate DriverMobilenumber Speed"
            + " Location Status GPSStatus BatteryStatus VehicleNo";

    private DetailActivity open(String values) throws Exception {
        signedIn("Dealer");
        String[] keys = KEYS.split(" ");
        String[] value = values.split(" ");
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            json.append(i == 0 ? "" : ",").append('"').append(keys[i]).append("\":")
                    .append(value[i].equals("null") ? "null" : "\"" + value[i] + "\"");
        }
        answer(200, json.append("}").toString());
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("bbid", "861234")).setup().get();
        // The saved email is sent as username and the saved password "se&cret" arrives URL-encoded
        // as se%26cret.
        assertEquals("AdminAPI/DeviceData?bbid=861234&username=dealer&password=se%26cret", request());
        return screen;
    }

    @Test
    public void liveStatusShowsTheBoxAndRefreshes() throws Exception {
        DetailActivity screen = open("861234 Yes 18.52 73.85 12/01/2026 9876543210 40 Pune Running Valid Connected MH12AB1234");
        View refresh = screen.findViewById(R.id.ivRefresh);
        // The refresh icon is shown only once the data has loaded, so this waits for the answer to
        // be handled.
        await(() -> refresh.getVisibility() == View.VISIBLE);
        RecyclerView recycler = screen.findViewById(R.id.rvRecycler);
        await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        String row = ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDetail))
                .getText().toString();
        // The row text starts with vehicle number, box id and status on separate lines and ends
        // with the two-way communication value.
        assertTrue(row, row.startsWith("Vehicle No : MH12AB1234\nBox ID : 861234\nStatus : Running"));
        assertTrue(row, row.contains("Speed : 40") && row.endsWith("Two Way Communication : Yes"));
        // The refresh gets a near-empty answer; only the repeated request is checked.
        answer(200, "{\"bbid\":null}");
        refresh.performClick();
        assertEquals("AdminAPI/DeviceData?bbid=861234&username=dealer&password=se%26cret", request());
    }

    @Test
    public void badCredentialsSignOut() throws Exception {
        // An answer with every field null is treated as bad credentials: the alert shows and
        // custId is already cleared before OK is tapped, which then opens Login.
        DetailActivity screen = open("null null null null null null null null null null null null");
        assertEquals("Incorrect username and password. ", alert());
        assertNull(PreferenceFile.getInstance().getPreferenceData(screen, "custId"));
        clickOk();
        assertEquals(Login.class, next(screen));
    }
}
