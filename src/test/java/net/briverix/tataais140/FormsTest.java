/*
 * Drives three form screens under Robolectric against the mock server set up by ServerTest:
 * vehicle entry, the OTP message and the pre-activation box list. Each test first clicks submit
 * with a field left empty or an item removed, then checks the alert text, the request the server
 * recorded and the activity started next. The pre-activation helpers must run in order.
 * preActivation signs in and opens the screen, removeFirst drops the first box, and submit taps a
 * year in the dialog that the submit tap shows, which sends the request.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FormsTest extends ServerTest {

    @Test
    public void uploadDetailRecordsTheVehicle() throws Exception {
        // UploadDetail.list is static, so it survives from earlier tests; clearing it lets index 0
        // below be the vehicle added here.
        UploadDetail.list.clear();
        UploadDetail screen = Robolectric.buildActivity(UploadDetail.class,
                new Intent().putExtra("bbid", "861234")).setup().get();
        assertEquals("861234", ((TextView) screen.findViewById(R.id.tvBbid)).getText().toString());
        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals("Please enter vehicle number.", alert());
        // The empty-field alert comes before anything is stored, so the list is still empty.
        assertTrue(UploadDetail.list.isEmpty());
        ((EditText) screen.findViewById(R.id.edVehicleNo)).setText("MH12AB1234");
        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals("Vehicle added.", alert());
        clickOk();
        // Dismissing the success alert is what starts the history listing.
        assertEquals(HistoryListing.class, next(screen));
        // The stored entry pairs the bbid from the intent extra with the typed vehicle number.
        assertEquals("861234", UploadDetail.list.get(0).getBbid());
        assertEquals("MH12AB1234", UploadDetail.list.get(0).getVehicleNo());
    }

    @Test
    public void otpMessageIsSubmitted() throws Exception {
        EnterOTPmessage screen = Robolectric.setupActivity(EnterOTPmessage.class);
        screen.findViewById(R.id.btButton).performClick();
        assertEquals("Please enter message.", alert());
        // An empty message is refused on the screen, so the server sees no request.
        assertEquals(0, server.getRequestCount());
        // The answer is queued before the click so that the submit request gets it.
        answer(200, "{}");
        EditText message = screen.findViewById(R.id.edMessage);
        message.setText("12 & 34");
        screen.findViewById(R.id.btButton).performClick();
        // The message is URL-encoded into the query: the space becomes %20 and & becomes %26, so
        // "12 & 34" stays one parameter.
        assertEquals("AdminAPI/SubmitOTP?otp=12%20%26%2034", request());
        // The field is cleared once the answer has been handled; waiting on it idles the main
        // looper that far before the alert is read.
        await(() -> message.getText().length() == 0);
        assertEquals("Message submit successfully.", alert());
        clickOk();
        assertEquals(SelectMethod.class, next(screen));
    }

    /**
     * Signs in as a Dealer with id 7 and hands the ids to the screen as the "list" string array
     * extra.
     */
    private PreActivationBox preActivation(String... ids) {
        signedIn("Dealer");
        return Robolectric.buildActivity(PreActivationBox.class, new Intent()
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(ids)))).setup().get();
    }

    private void removeFirst(PreActivationBox screen) throws Exception {
        RecyclerView recycler = screen.findViewById(R.id.rvRecycler);
        // The row has no holder until layout has run, so this waits before tapping its cross.
        await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCross).performClick();
    }

    private void submit(PreActivationBox screen, int year) {
        screen.findViewById(R.id.tvSubmit).performClick();
        // year is the id of a view inside the year dialog, R.id.tvOne or R.id.tvTwo.
        ShadowDialog.getLatestDialog().findViewById(year).performClick();
    }

    @Test
    public void preActivationPostsTheRemainingBoxesForTheChosenYear() throws Exception {
        // After X9 is removed, " A1 ", "" and "B2" reach the request as "A1,B2": the spaces are
        // trimmed and the empty id is dropped; tvTwo gives PlanForYear NEW.
        PreActivationBox screen = preActivation("X9", " A1 ", "", "B2");
        removeFirst(screen);
        answer(200, "{}");
        submit(screen, R.id.tvTwo);
        assertEquals("Service/PreActivationRequest {\"DealerId\":\"7\",\"BoxIds\":\"A1,B2\",\"PlanForYear\":\"NEW\"}",
                request());
        assertEquals("Data Submit Successfully", alert());
        clickOk();
        assertEquals(Dashboard.class, next(screen));
    }

    @Test
    public void preActivationWithNoBoxLeftAndARefusal() throws Exception {
        PreActivationBox screen = preActivation("A1");
        removeFirst(screen);
        // A 400 answer whose JSON carries a Message field.
        answer(400, "{\"Message\":\"BoxIds is empty\"}");
        submit(screen, R.id.tvOne);
        // With every box removed, BoxIds is an empty string, and tvOne gives PlanForYear OLD.
        assertEquals("Service/PreActivationRequest {\"DealerId\":\"7\",\"BoxIds\":\"\",\"PlanForYear\":\"OLD\"}",
                request());
        // The refusal shows no alert: the latest dialog is a non-alert one, and it closes once the
        // 400 has been handled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
