/*
 * Checks the installations listing against routed mock answers: paging, tabs, the status filter,
 * search, the share buttons, navigation, the child-dealer picker for a Master user and a status
 * chosen by an intent extra. open signs in, installs a route table and starts the activity, so
 * each Boxstatus call gets a page built by ServerTest.page. Most steps go through expect, which
 * pairs one UI action with the exact query it must send and then waits for a new adapter on the
 * list.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import net.briverix.tataais140.model.VehicleModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryListingTest extends ServerTest {

    /**
     * Prefix of every box status query; the customer id follows it.
     */
    private static final String BOXES = "Service/Boxstatus?custid=";

    private HistoryListing open(String userType, Intent intent) {
        signedIn(userType);
        // Keys are tried in order and the first one found in the path wins. Any request with
        // iDisplayStart=10 gets the single B3 row, custid=8 gets C1, other Boxstatus calls get A1
        // and A2, and the dealer-children call gets one child with id 8.
        route("iDisplayStart=10", page("B3", "null"), "custid=8", page("C1", "null"),
                BOXES, page("A1", "null", "A2", "null"),
                "ViewDealerChild", "{\"aaData\":[{\"dealerId\":\"8\",\"dealerAddress\":\"Pune\",\"dealerName\":"
                        + "\"Child Dealer\",\"mobileNo\":\"9\",\"emailId\":\"c@d\",\"userName\":\"child\"}]}");
        return Robolectric.buildActivity(HistoryListing.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void installationsPageFilterSearchShareAndListVehicles() throws Exception {
        // Seeds the static vehicle list so the vehicles tab has one row to show.
        UploadDetail.list.clear();
        UploadDetail.list.add(new VehicleModel("861234", "MH12AB1234"));
        HistoryListing screen = open("Dealer", new Intent());
        // A Dealer user does not get the dealer picker.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_DealerSpinner).getVisibility());
        // The first load starts at 0 with length 10, an empty search and status, and custid 7 from
        // signedIn.
        assertEquals(BOXES + "7&iDisplayStart=0&iDisplayLength=10&sSearch=&status=", request());
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        await(() -> rows(history) == 2);
        View first = row(history, 0);
        // The row shows vehName, IMEI, status, name and mobile from the page row built for A1.
        assertEquals("Truck A1 A1 Activated Ravi 9876543210", text(first, R.id.tvVehName) + " " + text(first, R.id.tvImei)
                + " " + text(first, R.id.tvStatus) + " " + text(first, R.id.tvName) + " " + text(first, R.id.tvMobile));

        // Load more asks from 10 with length 20; the route answers with B3 alone, and the list
        // then holds 3 rows, so the new page is added to the two already shown.
        expect(history, BOXES + "7&iDisplayStart=10&iDisplayLength=20&sSearch=&status=",
                () -> screen.findViewById(R.id.tvLoad).performClick());
        assertEquals(3, rows(history));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Selecting the second tab reloads from 0, so the list drops back to 2 rows.
        expect(history, BOXES + "7&iDisplayStart=0&iDisplayLength=10&sSearch=&status=", () -> tabs.getTabAt(1).select());
        assertEquals(2, rows(history));
        // Status entry 5 sends status=Activated and restarts paging at 0.
        expect(history, BOXES + "7&iDisplayStart=0&iDisplayLength=10&sSearch=&status=Activated",
                () -> ((Spinner) screen.findViewById(R.id.spStatus)).setSelection(5));
        assertEquals(2, rows(history));
        // Load more keeps the chosen status.
        expect(history, BOXES + "7&iDisplayStart=10&iDisplayLength=20&sSearch=&status=Activated",
                () -> screen.findViewById(R.id.tvLoad).performClick());
        assertEquals(3, rows(history));
        ((EditText) screen.findViewById(R.id.edSearch)).setText("A2");
        // Search asks from 0 with length 1000 and sends both the search text and the current
        // status.
        expect(history, BOXES + "7&iDisplayStart=0&iDisplayLength=1000&sSearch=A2&status=Activated",
                () -> screen.findViewById(R.id.ivSearch).performClick());

        // The share buttons send ACTION_SEND with the row's fitmentLetter or BSNL link; row 1 is
        // A2, so the links end in A2.
        row(history, 1).findViewById(R.id.btFitment).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://files/fit-A2", share.getStringExtra(Intent.EXTRA_TEXT));
        row(history, 1).findViewById(R.id.btBSNL).performClick();
        assertEquals("http://files/bsnl-A2", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.tvOtp).performClick();
        assertEquals(EnterOTPmessage.class, next(screen));
        screen.findViewById(R.id.faButton).performClick();
        assertEquals(SelectMethod.class, next(screen));
        // request() waits for the request this tab step sends before tab 0 is chosen.
        tabs.getTabAt(1).select();
        request();
        tabs.getTabAt(0).select();
        // Tab 0 swaps to the vehicles list, hides the history list and shows the entry seeded from
        // UploadDetail.list.
        RecyclerView vehicles = screen.findViewById(R.id.rvRecycler);
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("MH12AB1234 861234", text(row(vehicles, 0), R.id.tvVehicleNo) + " " + text(row(vehicles, 0), R.id.tvBbid));
    }

    @Test
    public void masterPicksAChildDealer() throws Exception {
        HistoryListing screen = open("Master", new Intent());
        // A Master user gets the dealer picker.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_DealerSpinner).getVisibility());
        String own = BOXES + "7&iDisplayStart=0&iDisplayLength=10&sSearch=&status=";
        // The own box list and the child-dealer list are both asked for at start in either order,
        // so they are compared as sets; the dealer list asks for length 1000000 under dealerId 7.
        assertEquals(new HashSet<>(Arrays.asList(own, "Service/ViewDealerChild?sEcho=0&iDisplayStart=0"
                + "&iDisplayLength=1000000&sSearch=&dealerId=7")), new HashSet<>(Arrays.asList(request(), request())));
        // A further request repeats the own first page.
        assertEquals(own, request());
        Spinner dealers = screen.findViewById(R.id.spDealers);
        // Entry 1 is the child dealer's name from the ViewDealerChild answer.
        assertEquals("Child Dealer", dealers.getItemAtPosition(1));
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        await(() -> rows(history) == 2);
        dealers.setSelection(1);
        // Under Robolectric the status spinner's first selection may come after the dealer's and reload once more.
        String picked = request();
        // If an extra reload of the own list arrives first, the next request is read instead;
        // either way it must ask for custid 8, which the route answers with C1 alone.
        assertEquals(BOXES + "8&iDisplayStart=0&iDisplayLength=10&sSearch=&status=", picked.equals(own) ? request() : picked);
        await(() -> rows(history) == 1);
        assertEquals("C1", text(row(history, 0), R.id.tvImei));
    }

    @Test
    public void statusExtraSelectsItsEntryOrAllDevices() throws Exception {
        // The extra "waiting for otp" matches the entry "Waiting For OTP" regardless of case, and
        // is sent URL-encoded.
        open("Dealer", new Intent().putExtra("statusValue", "waiting for otp"));
        assertEquals(BOXES + "7&iDisplayStart=0&iDisplayLength=10&sSearch=&status=Waiting%20For%20OTP", request());
        // "Lost" matches no entry, so no status is sent and the spinner sits at entry 6.
        HistoryListing unmatched = open("Dealer", new Intent().putExtra("statusValue", "Lost"));
        assertEquals(BOXES + "7&iDisplayStart=0&iDisplayLength=10&sSearch=&status=", request());
        assertEquals(6, ((Spinner) unmatched.findViewById(R.id.spStatus)).getSelectedItemPosition());
    }
}
