/*
 * Checks the Login screen and the Dashboard's links. signIn opens Login, types the two fields and
 * taps the button; tests then queue or withhold answers to check the request, the saved
 * preferences, the alerts for wrong credentials, an unreachable server and empty fields, and the
 * next activity started.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import net.briverix.tataais140.retrofit.PreferenceFile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends ServerTest {

    private Login signIn(String user, String password) {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.edUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        return login;
    }

    @Test
    public void signInSavesTheUserAndOpensDashboard() throws Exception {
        // A successful sign-in answer carries both custId and UserType.
        answer(200, "{\"custId\":\"42\",\"UserType\":\"Master\"}");
        Login login = signIn("dealer", "secret");
        // The typed user name and password are sent in the query.
        assertEquals("Service/bbAISAppLogin?username=dealer&password=secret", request());
        // Login finishes after saving the answer and opening Dashboard; the typed user name is
        // saved under email and the password under password.
        await(login::isFinishing);
        assertEquals(Dashboard.class, next(login));
        PreferenceFile preferences = PreferenceFile.getInstance();
        assertEquals("42", preferences.getPreferenceData(login, "custId"));
        assertEquals("Master", preferences.getPreferenceData(login, "UserType"));
        assertEquals("dealer", preferences.getPreferenceData(login, "email"));
        assertEquals("secret", preferences.getPreferenceData(login, "password"));
    }

    @Test
    public void wrongCredentialsAreRefused() throws Exception {
        // A null custId is read as a refusal: Login stays open and nothing is saved.
        answer(200, "{\"custId\":null,\"UserType\":null}");
        Login login = signIn("dealer", "wrong");
        assertEquals("Incorrect username and password.", alert());
        assertFalse(login.isFinishing());
        assertEquals(null, PreferenceFile.getInstance().getPreferenceData(login, "custId"));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        // Shutting the server down first makes the sign-in request fail to connect.
        server.shutdown();
        signIn("dealer", "secret");
        assertEquals("Unable to reach the server. Please try again.", alert());
    }

    @Test
    public void emptyFieldsAreAskedForBeforeAnyRequest() throws Exception {
        signIn("", "secret");
        assertEquals("Please enter user name.", alert());
        // A password of one space counts as empty.
        signIn("dealer", " ");
        assertEquals("Please enter password.", alert());
        // Neither empty-field case sends a request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void dashboardOpensInstallationsStockAndCheckBox() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        dashboard.findViewById(R.id.tvInstallations).performClick();
        assertEquals(HistoryListing.class, next(dashboard));
        dashboard.findViewById(R.id.tvStock).performClick();
        assertEquals(Stock.class, next(dashboard));
        dashboard.findViewById(R.id.tvCheckBox).performClick();
        assertEquals(SelectMethod.class, next(dashboard));
        // Each of the three taps started exactly one activity, and nothing more was started.
        assertTrue(next(dashboard) == null);
    }
}
