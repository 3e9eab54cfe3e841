/*
 * Drives the app's start, log-in and log-out through Robolectric against the stub server that
 * AppTest provides. The tests cover the first-run item index download, a failed start with no
 * network, the daily refresh, an unreadable index, log-in with right, wrong and empty input, an
 * existing session and log-out from Home's drawer. Each test builds an activity and then asks
 * AppTest's follow, started or nextStarted which screen was launched next. Outcomes are read back
 * through the app's own DatabaseHelper and the SharedPrefManager instance, which the activities
 * write to.
 */
package taj.zub.uktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taj.zub.uktrade.Activities.HomeActivity;
import taj.zub.uktrade.Activities.MainActivity;
import taj.zub.uktrade.database.DatabaseHelper;

public class StartLoginLogoutTest extends AppTest {

    /**
     * Opened over the Robolectric application, so it reads the same database that MainActivity
     * fills and that log-out empties.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private static String today() {
        // Gives the form "01-Jan-2020" in the default locale. The tests compare it for exact
        // equality with the date the app stores.
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    }

    private static SharedPrefManager prefs() {
        return SharedPrefManager.getmInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartDownloadsTheItemIndexStoresTodayAndOpensLogin() {
        Robolectric.buildActivity(MainActivity.class).setup();
        follow(LoginActivity.class);
        assertEquals(4, db.getAllSearchItemsCount());
        assertEquals("PEN-01 Blue Pen", db.getAllSearItemsName().get(0));
        assertEquals(today(), prefs().getKeyDataUpdateDate());
    }

    @Test
    public void startWithoutNetworkReportsTheConnectionProblem() {
        offline = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "Connection Problem: Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db.getAllSearchItemsCount());
        // With no network, MainActivity stays open and starts nothing, so the user can try again
        // from the same screen.
        assertFalse(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void dailyRefreshReplacesAnOldIndexOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        follow(LoginActivity.class);
        logInAli();
        // An old date makes the next MainActivity treat the index as stale and download it again.
        // The count of 4 afterwards shows the rows were replaced: appending the same index again
        // would give 8.
        prefs().setKeyDataUpdateDate("01-Jan-2020");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by two seconds, so tasks posted with a delay inside
        // that window run before follow looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(LoginActivity.class);
        assertEquals(4, db.getAllSearchItemsCount());
        assertEquals(today(), prefs().getKeyDataUpdateDate());
    }

    @Test
    public void anUnreadableIndexKeepsTheOldOneAndLeavesTheDatabaseFree() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        follow(LoginActivity.class);
        logInAli();
        prefs().setKeyDataUpdateDate("01-Jan-2020");
        // The stub builds index rows with putOpt(item.opt(...)), so removing bookid leaves that
        // key out of the second row entirely. The old 4 rows must then survive the failed read.
        server.data().getJSONArray("items").getJSONObject(1).remove("bookid");
        Robolectric.buildActivity(MainActivity.class).setup();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing before the first toast appears.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error: "));
        follow(LoginActivity.class);
        // another thread asks, so that a database left locked fails the test instead of hanging it
        ExecutorService other = Executors.newSingleThreadExecutor();
        // get waits at most 10 seconds and then throws TimeoutException, which turns a database
        // left locked into a failure rather than a hang.
        assertEquals(4, (int) other.submit(db::getAllSearchItemsCount).get(10, TimeUnit.SECONDS));
        other.shutdown();
    }

    /**
     * Builds a fresh LoginActivity on each call, fills both fields and clicks. It returns the
     * activity so callers can read the error set on a field.
     */
    private LoginActivity typeIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void logInWithTheRightPasswordStoresTheUserAndOpensHome() {
        typeIn("ali@shop.example", "secret7");
        follow(HomeActivity.class);
        assertTrue(prefs().isLoggedIn());
        assertEquals("7", prefs().getUser().getUserID());
        assertEquals("Ali Khan", prefs().getUser().getUserName());
        // The stub strips password from the record its login answer returns, so a null here shows
        // the app stores only what it was sent.
        assertNull(prefs().getUser().getPassword());
    }

    @Test
    public void logInIsRefusedForAWrongPasswordOrAnEmptyField() {
        LoginActivity login = typeIn("ali@shop.example", "wrong");
        idleUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isLoggedIn());
        assertNull(nextStarted());

        // The empty-field cases check only the error text set on the field that was left blank.
        login = typeIn("", "secret7");
        assertEquals("Please enter your email", String.valueOf(((EditText) login.findViewById(R.id.email_login)).getError()));
        login = typeIn("ali@shop.example", "");
        assertEquals("Please enter your password", String.valueOf(((EditText) login.findViewById(R.id.password_login)).getError()));
    }

    @Test
    public void alreadyLoggedInGoesStraightToHome() {
        logInAli();
        // With a user already stored, LoginActivity finishes itself during setup and starts Home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertTrue(started(HomeActivity.class));
    }

    @Test
    public void logOutFromTheDrawerClearsIndexAndUserAndOpensLogin() {
        Robolectric.buildActivity(MainActivity.class).setup();
        follow(LoginActivity.class);
        logInAli();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.logout_nav, 0);
        // The index was filled by the MainActivity start above, so 0 here shows log-out cleared
        // it.
        assertEquals(0, db.getAllSearchItemsCount());
        assertFalse(prefs().isLoggedIn());
        assertTrue(home.isFinishing());
        assertTrue(started(LoginActivity.class));
    }
}
