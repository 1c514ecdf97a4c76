/*
 * Starts the app under Robolectric and checks three things: the application object is
 * AppController, the package's launcher entry points at Login, and Login's layout contains the
 * sign-in button.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.briverix.tataais140.retrofit.AppController;

/** The start: the launcher entry opens the Login screen in the real AppController. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLogin() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(AppController.class, context.getClass());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Login.class, launch).setup().get();
        // This check proves the manifest's launcher is Login; buildActivity alone cannot, because
        // it creates Login whatever the intent names. A missing launcher entry makes launch null,
        // and the test then fails.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        assertNotNull(activity.findViewById(R.id.btLogin));
    }
}
