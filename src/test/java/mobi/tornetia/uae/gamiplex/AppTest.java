/*
 * Robolectric tests that drive the splash and login screens against the local Portal server. await
 * polls a condition while draining the main looper. opened waits for the next started activity,
 * checks that the launcher is finishing, and returns "login" or the number that PortalActivity
 * shows. The second test depends on call order: the portal is down, then up with the saved number
 * unverified, then a PIN request, a wrong PIN, the right PIN and a final splash check.
 */
package mobi.tornetia.uae.gamiplex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.widget.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import portal.Portal;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    // Volley replies on the main looper.
    static void await(BooleanSupplier done) throws Exception {
        // This gives up to 200 rounds of 50 ms, about 10 seconds; on timeout it returns quietly,
        // and the caller's next assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    // "login", or the number that the portal shows.
    static String opened(Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the class-name suffix is compared to recognise the login screen.
        if (intent.getComponent().getClassName().endsWith("MainActivity")) return "login";
        assertEquals("false", intent.getStringExtra("is_ooredoo"));
        Activity portal = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        return ((TextView) portal.findViewById(R.id.mobile_number)).getText().toString();
    }

    @Test
    public void splashWithoutSessionOpensLoginAfter2000ms() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Time moves only as the paused looper is idled: nothing has started by 1999 ms, and 1 ms
        // more reaches 2000.
        ShadowLooper.idleMainLooper(1999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1);
        assertEquals("login", opened(splash));
    }

    @Test
    public void loginByPortalPinThenSplashChecksSession() throws Exception {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences prefs = main.getSharedPreferences(Utilities.MOB_PREF, 0);
        prefs.edit().putString("mobile_session", "971504").commit();
        // The portal is down.
        assertEquals("login", opened(Robolectric.setupActivity(SplashActivity.class)));
        Portal.start();
        // With the portal up but 971504 never verified, the splash still opens login, and the
        // saved session must be cleared.
        assertEquals("login", opened(Robolectric.setupActivity(SplashActivity.class)));
        assertNull(prefs.getString("mobile_session", null));
        ((EditText) main.findViewById(R.id.mobile)).setText("971503");
        main.findViewById(R.id.send_pin).performClick();
        await(() -> Portal.pins.containsKey("971503"));
        EditText pin = main.findViewById(R.id.pin);
        // The stub's PINs are always four digits ("0000" to "9999"), so "0" never matches and the
        // reply is "invalid".
        pin.setText("0");
        main.findViewById(R.id.verify).performClick();
        await(() -> "invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("invalid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
        pin.setText(Portal.pins.get("971503"));
        main.findViewById(R.id.verify).performClick();
        assertEquals("971503", opened(main));
        // A fresh splash now finds the saved session active and opens the portal directly.
        assertEquals("971503", opened(Robolectric.setupActivity(SplashActivity.class)));
    }
}
