/*
 * Base for tests that talk to the network: before each test it starts a fresh MockWebServer and
 * clears saved sign-in data, and after each it cancels any loading dialog and shuts the server
 * down. Subclasses queue answers with answer or map paths with route, read what was sent with
 * request, and wait on the main looper with await, which row, expect and alert build on. Dialog
 * and navigation helpers read the latest dialog and the next started activity from Robolectric's
 * shadows.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.briverix.tataais140.payment.LoadingDialog;
import net.briverix.tataais140.retrofit.Constant;
import net.briverix.tataais140.retrofit.PreferenceFile;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Points both base URLs at a MockWebServer and starts each test signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // These Constant fields are static, so each test sets them again for its own server's
        // port.
        Constant.BASE_MAIN_NEWURL = server.url("/api/").toString();
        Constant.BASE_LIVESTATUS = server.url("/live/").toString();
        // Starts each test signed out, whatever an earlier test saved.
        PreferenceFile.getInstance().logout();
    }

    @After
    public void stopServer() throws Exception {
        // Closes a loading dialog left open so it does not carry into the next test.
        LoadingDialog.cancelLoading();
        server.shutdown();
    }

    /**
     * Saves id 7, the user type, email "dealer" and a password holding &, so tests can check that
     * it is encoded in queries.
     */
    void signedIn(String userType) {
        PreferenceFile preferences = PreferenceFile.getInstance();
        preferences.saveData(null, PreferenceFile.ID, "7");
        preferences.saveData(null, PreferenceFile.USER_TYPE, userType);
        preferences.saveData(null, PreferenceFile.EMAIL, "dealer");
        preferences.saveData(null, PreferenceFile.PASSWORD, "se&cret");
    }

    void answer(int code, String body) {
        // Queued answers are served in order, one per request.
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Answers each request with the body of the first key that its path holds. */
    void route(String... keysAndBodies) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Entries are key and body pairs, so the array must have an even length.
                for (int i = 0; i < keysAndBodies.length; i += 2) {
                    if (request.getPath().contains(keysAndBodies[i])) {
                        return new MockResponse().setBody(keysAndBodies[i + 1]);
                    }
                }
                // A path that matches no key gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** A Boxstatus page, one row for each IMEI and validDate pair (the date quoted with ' or null). */
    static String page(String... imeiAndValidDate) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < imeiAndValidDate.length; i += 2) {
            // %1$s puts the IMEI into the name, the IMEI and both links; %2$s is inserted raw, so
            // "null" becomes a JSON null and a date must bring its own quotes.
            rows.append(i == 0 ? "" : ",").append(String.format("{'vehName':'Truck %1$s','IMEI':'%1$s',"
                    + "'chassisNo':'C1','engineNo':'E1','vehicleType':'Bus','image':'','kycDocument':'','kycDetails':'',"
                    + "'kycImage':'','name':'Ravi','mobile':'9876543210','address':'Pune','status':'Activated',"
                    + "'location':'Pune','fitmentLetter':'http://files/fit-%1$s','BSNL':'http://files/bsnl-%1$s',"
                    + "'validDate':%2$s}", imeiAndValidDate[i], imeiAndValidDate[i + 1]));
        }
        // Single quotes are turned into double quotes after formatting, so no value may itself
        // contain a single quote.
        return ("{'aaData':{'subvehdocs':[" + rows + "]}}").replace('\'', '"');
    }

    /** Does the action, checks the request that it sends and waits for the list built from the answer. */
    void expect(RecyclerView list, String path, Runnable action) throws Exception {
        // The adapter before the action; the wait below ends when the list holds a different one.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        action.run();
        assertEquals(path, request());
        await(() -> list.getAdapter() != shown);
    }

    static int rows(RecyclerView recycler) {
        // Gives -1 when no adapter is set yet, so that case differs from an empty list.
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    /** The row's view, scrolled to and laid out. */
    static View row(RecyclerView recycler, int position) throws Exception {
        await(() -> {
            // Scrolls on each try so a row off screen gets laid out and gains a holder.
            recycler.scrollToPosition(position);
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next request the server got: its path relative to the base URL, then any body. */
    String request() throws Exception {
        RecordedRequest request = null;
        // Up to 300 tries of 10 ms each, about 3 seconds, idling the main looper each time so
        // queued callbacks that send the request can run.
        for (int i = 0; i < 300 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("no request", request != null);
        String body = request.getBody().readUtf8();
        // For example "/api/Service/X?y=1" with a JSON body gives "Service/X?y=1 {...}"; with no
        // body only the path is returned.
        return request.getPath().replaceFirst("^/(api|live)/", "") + (body.isEmpty() ? "" : " " + body);
    }

    /** Idles the main looper until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, idling the looper and sleeping 10 ms so background network threads can
        // progress; the condition is checked once more after the loop.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met", condition.call());
    }

    /** Waits for a shown alert and gives its message. */
    static String alert() throws Exception {
        // Waits for an AlertDialog in particular, so a showing loading dialog does not count.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idles so the button's click handler and anything it posts run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives null when no activity was started.
        return intent == null ? null : classOf(intent);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked, so a missing class fails the test without every caller declaring
            // the exception.
            throw new AssertionError(e);
        }
    }
}
