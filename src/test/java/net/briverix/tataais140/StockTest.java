/*
 * Drives the stock screen against prepared server pages and checks the exact query each action
 * sends and the rows it shows. Tabs set PlanForYear, the status spinner sets status, the load
 * control pages onward and search widens the page size.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StockTest extends ServerTest {

    /**
     * Common prefix of every expected stock request; the paging offset follows it.
     */
    private static final String BOXES = "Service/Boxstatus?custid=7&iDisplayStart=";

    private static String text(RecyclerView recycler, int position, int id) throws Exception {
        return ((TextView) row(recycler, position).findViewById(id)).getText().toString();
    }

    @Test
    public void stockByStatusAndPlanYearWithPagingSearchAndDaysLeft() throws Exception {
        signedIn("Dealer");
        route("iDisplayStart=10", page("B3", "null"),
                BOXES, page("A1", "'01/01/2019 10:00:00'", "A2", "'12/31/2019 10:00:00'", "A3", "null"));
        Stock screen = Robolectric.setupActivity(Stock.class);
        assertEquals(BOXES + "0&iDisplayLength=10&sSearch=&status=Sim%20Activated&PlanForYear=OLD", request());
        RecyclerView stock = screen.findViewById(R.id.rvHistory);
        await(() -> rows(stock) == 3);
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_YEAR);
        assertEquals("A1 Activated", text(stock, 0, R.id.tvImei) + " " + text(stock, 0, R.id.tvStatus));
        assertEquals("Valid till: 01/01/2019", text(stock, 0, R.id.tvValidDate));
        // Expected days left is 31 minus today's day of year, whatever the 2019 year, so on day 10
        // it is 21.
        assertEquals("Days left: " + (31 - day), text(stock, 0, R.id.tvDaysLeft));
        // For 12/31 the year length is added, so on day 10 of a 365-day year it expects 385.
        assertEquals("Days left: " + (30 + today.getActualMaximum(Calendar.DAY_OF_YEAR) - day),
                text(stock, 1, R.id.tvDaysLeft));
        // A null date must leave both validity fields empty.
        assertEquals("", text(stock, 2, R.id.tvValidDate) + text(stock, 2, R.id.tvDaysLeft));

        TabLayout tabs = screen.findViewById(R.id.tabs);
        expect(stock, BOXES + "0&iDisplayLength=10&sSearch=&status=Sim%20Activated&PlanForYear=NEW",
                () -> tabs.getTabAt(1).select());
        expect(stock, BOXES + "0&iDisplayLength=10&sSearch=&status=outstock&PlanForYear=",
                () -> ((Spinner) screen.findViewById(R.id.spStatus)).setSelection(2));
        // A non-activated status hides the plan-year tabs and sends an empty PlanForYear.
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(3, rows(stock));

        // Loading more asks for offset 10 with length 20 and appends B3 as the fourth row.
        expect(stock, BOXES + "10&iDisplayLength=20&sSearch=&status=outstock&PlanForYear=",
                () -> screen.findViewById(R.id.tvLoad).performClick());
        assertEquals(4, rows(stock));
        assertEquals("B3", text(stock, 3, R.id.tvImei));

        ((EditText) screen.findViewById(R.id.edSearch)).setText("A2");
        // Search restarts at offset 0 with length 1000, and its result replaces the four rows with
        // three.
        expect(stock, BOXES + "0&iDisplayLength=1000&sSearch=A2&status=outstock&PlanForYear=",
                () -> screen.findViewById(R.id.ivSearch).performClick());
        assertEquals(3, rows(stock));

        ((EditText) screen.findViewById(R.id.edSearch)).setText("");
        // Status 0 sends NEW because the second tab is still selected.
        expect(stock, BOXES + "0&iDisplayLength=10&sSearch=&status=Sim%20Activated&PlanForYear=NEW",
                () -> ((Spinner) screen.findViewById(R.id.spStatus)).setSelection(0));
        expect(stock, BOXES + "10&iDisplayLength=20&sSearch=&status=Sim%20Activated&PlanForYear=NEW",
                () -> screen.findViewById(R.id.tvLoad).performClick());
        expect(stock, BOXES + "0&iDisplayLength=10&sSearch=&status=Sim%20Activated&PlanForYear=OLD",
                () -> tabs.getTabAt(0).select());
        assertEquals(3, rows(stock));
    }
}
