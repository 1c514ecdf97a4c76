/*
 * Drives DeviceDataActivity against a stubbed server. Each reply is queued with answer before the
 * action that sends a request, and request() returns the path that was sent, so every step checks
 * both the call and the screen it produces. The tests cover the full check of a valid box, the
 * signal and battery categories at their edges, and the two cases that block proceeding.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceDataActivityTest extends ServerTest {

    private DeviceDataActivity screen;

    /**
     * Builds a box reply. GSMSignal and BatteryLevel are inserted without quotes, so a number
     * stays a JSON number and "null" becomes JSON null; every other value is a quoted string.
     */
    private static String box(String isvalid, String message, String enable, String gsm, String battery, String datamode) {
        return "{\"isvalid\":\"" + isvalid + "\",\"validmessage\":\"" + message + "\",\"currentstring\":\"1.0\","
                + "\"latestversion\":\"1.2\",\"primaryNo\":\"9876543210\",\"enable\":\"" + enable + "\","
                + "\"VaahanserialNo\":\"V1\",\"DateTime\":\"12/01/2026 10:00:00\",\"Ignition\":\"0\","
                + "\"GSMSignal\":" + gsm + ",\"BatteryLevel\":" + battery + ",\"Location\":\"Pune\","
                + "\"EmergencyStatus\":\"1\",\"Datamode\":\"" + datamode + "\"}";
    }

    /**
     * Every test starts here: the stock-data request for box 861234 must be the first one the
     * screen sends on creation.
     */
    private void open(int code, String answer) throws Exception {
        answer(code, answer);
        screen = Robolectric.buildActivity(DeviceDataActivity.class,
                new Intent().putExtra("bbid", "861234")).setup().get();
        assertEquals("Service/Getstockdata?IMEI=861234", request());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void awaitText(int id, String expected) throws Exception {
        // Polls because the reply arrives asynchronously, so text read straight after an action
        // may predate the binding.
        await(() -> text(id).equals(expected));
    }

    @Test
    public void checkShowsTheBoxUpdatesFirmwareSendsOtaAndProceeds() throws Exception {
        open(200, box("1", "", "1", "25", "12.5", "1"));
        awaitText(R.id.tvUpdateFirmware, "Click here to Update Firmware");
        assertEquals("861234", text(R.id.ivImei));
        assertEquals("Current Version : 1.0", text(R.id.tvCurrentVersion));
        assertEquals("Latest Version : 1.2", text(R.id.tvLatestVersion));
        assertEquals("9876543210", text(R.id.edNumber));
        assertEquals("12/01/2026 10:00:00", text(R.id.tvDate));
        assertEquals("Excellent", text(R.id.tvGSM_Signal));
        assertEquals("Strong", text(R.id.tvBatteryLevel));
        assertEquals("Pune", text(R.id.tvLocation));
        assertEquals("Panic button On", text(R.id.tvEmergency));
        assertEquals("All connections are OK", text(R.id.tvDataMode));
        assertEquals("ON", text(R.id.tvIgnition));

        // Two replies are queued in order: an empty object for the OTA command, then a fresh box
        // reply with enable 0, which the screen fetches right after the command.
        answer(200, "{}");
        answer(200, box("1", "", "0", "25", "12.5", "1"));
        screen.findViewById(R.id.tvUpdateFirmware).performClick();
        assertEquals("adminapi/otacommand?bbid=861234&latestversion=1.2", request());
        assertEquals("Service/Getstockdata?IMEI=861234", request());
        awaitText(R.id.tvUpdateFirmware, "Firmware Updated");
        screen.findViewById(R.id.tvUpdateFirmware).performClick();
        // With enable 0 the button reads Firmware Updated, and a second tap only raises an alert;
        // no further request is sent.
        assertEquals("Firmware already updated.", alert());

        screen.findViewById(R.id.tvsentOTA).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The OTA button opens an SMS addressed to the primaryNo from the reply.
        assertEquals("smsto:9876543210", sms.getDataString());

        answer(200, box("1", "", "0", "20", "11", "1"));
        screen.findViewById(R.id.ivRefresh).performClick();
        assertEquals("Service/Getstockdata?IMEI=861234", request());
        awaitText(R.id.tvGSM_Signal, "Good");

        screen.findViewById(R.id.tvProceed).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(UploadDetail.class, classOf(upload));
        assertEquals("861234", upload.getStringExtra("bbid"));
    }

    @Test
    public void signalAndBatteryCategoriesAtTheirEdges() throws Exception {
        // Each row holds GSM input, expected signal text, battery input and expected battery text,
        // with values on both sides of each boundary. For example, 24.9 is Good while 25 in the
        // first test is Excellent, and 12.4 is Low while 12.5 is Strong.
        String[][] cases = {{"32", "GSM signal not available", "12.5", "Strong"},
                {"31", "Excellent", "12.4", "Low"}, {"24.9", "Good", "10.1", "Low"},
                {"19.9", "Insufficient", "10", "Very Low"}, {"10", "Insufficient", "8.9", "Very Low"},
                {"9.9", "Very low", "5", "Very Low"}, {"null", "N/A", "4.9", "Disconnected"},
                {"0", "Very low", "null", "N/A"}};
        open(200, box("1", "", "0", "0", "0", "1"));
        // The starting state of 0 and 0 differs from the first case, so that case's await cannot
        // pass on stale text.
        awaitText(R.id.tvBatteryLevel, "Disconnected");
        for (String[] c : cases) {
            answer(200, box("1", "", "0", c[0], c[2], "1"));
            screen.findViewById(R.id.ivRefresh).performClick();
            request();
            await(() -> text(R.id.tvGSM_Signal).equals(c[1]) && text(R.id.tvBatteryLevel).equals(c[3]));
        }
    }

    @Test
    public void invalidBoxDoesNotProceed() throws Exception {
        // A 500 reply leaves no valid box, so proceeding gives the generic invalid-data alert.
        open(500, "");
        screen.findViewById(R.id.tvProceed).performClick();
        assertEquals("Invalid data! Please check IMEI code and try again later.", alert());
        answer(200, box("0", "IMEI not found", "0", "25", "12.5", "1"));
        screen.findViewById(R.id.ivRefresh).performClick();
        request();
        assertEquals("IMEI not found", alert());
        clickOk();
        screen.findViewById(R.id.tvProceed).performClick();
        // After an isvalid 0 reply, proceeding shows the server's validmessage again and starts no
        // screen.
        assertEquals("IMEI not found", alert());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void disconnectedBoxDoesNotProceed() throws Exception {
        // Datamode 10 marks a connection fault and blocks proceeding, while Datamode 1 in the
        // other tests reads as all OK.
        open(200, box("1", "", "0", "25", "12.5", "10"));
        awaitText(R.id.tvDataMode, "Disconnection in connections");
        screen.findViewById(R.id.tvProceed).performClick();
        assertEquals("Please check connections first.", alert());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
