package taj.zub.uktrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import taj.zub.uktrade.Activities.AllItemsActivity;
import taj.zub.uktrade.Activities.HomeActivity;

/**
 * The app's start (README): the launcher activity from the manifest, as a phone opens it, through
 * the first-run index download to the log-in screen, a seed user's log-in, Home and a category's
 * items. Prints what each screen shows, and how many of its pictures came from the stub. Not part
 * of the test suite: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    private static void print(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        layOut(screen.getWindow().getDecorView());
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.print(allText(screen.getWindow().getDecorView()).replaceAll("(?m)^\\s*\\n", ""));
        System.out.println("(pictures shown: " + pictures(screen.getWindow().getDecorView()) + ")");
    }

    private static int pictures(View view) {
        int count = view instanceof ImageView && showsStubPicture((ImageView) view) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += pictures(((ViewGroup) view).getChildAt(i));
        }
        return count;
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
        RecyclerView categories = home.findViewById(R.id.recycler_view_home);
        idleUntil(() -> categories.getAdapter() != null);
        print(home);
        tapRow(categories, 1);
        AllItemsActivity items = follow(AllItemsActivity.class);
        RecyclerView list = items.findViewById(R.id.recycler_view_allItemsList);
        idleUntil(() -> list.getAdapter() != null && showsStubPicture(row(list, 0).findViewById(R.id.allitem_title_image)));
        print(items);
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
