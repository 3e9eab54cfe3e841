package taj.zub.uktrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import taj.zub.uktrade.Activities.HomeActivity;

/**
 * The app's start (README): the launcher activity from the manifest, as a phone opens it, through
 * the first-run index download to the log-in screen, a seed user's log-in and Home. Prints what
 * each screen shows. Not part of the test suite: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    private static void print(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        layOut(screen.getWindow().getDecorView());
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.print(allText(screen.getWindow().getDecorView()).replaceAll("(?m)^\\s*\\n", ""));
    }

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        print(Robolectric.buildActivity(launchClass(launch), launch).setup().get());
        LoginActivity login = follow(LoginActivity.class);
        print(login);
        ((EditText) login.findViewById(R.id.email_login)).setText("ali@shop.example");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret7");
        login.findViewById(R.id.login_button).performClick();
        HomeActivity home = follow(HomeActivity.class);
        idleUntil(() -> ((RecyclerView) home.findViewById(R.id.recycler_view_home)).getAdapter() != null);
        print(home);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
