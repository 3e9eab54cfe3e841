package taj.zub.uktrade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import crmstub.CrmStubServer;
import okhttp3.OkHttpClient;
import taj.zub.uktrade.log.UserLog;

/**
 * The run harness: the CRM stub server, the network setting that points every host the app names
 * at it (https served as plain http), for Volley's URL connections and Picasso's OkHttp alike, and
 * what a phone does at launch (Picasso's provider).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static CrmStubServer server;
    /** Set by a test to take the phone off the network: every connection then fails. */
    protected static volatile boolean offline;

    /** Starts the stub server once and routes every http and https URL to it. */
    public static synchronized CrmStubServer pointAppAtStub() throws IOException {
        if (server == null) {
            server = CrmStubServer.start(0);
            final URL stub = new URL("http://127.0.0.1:" + server.port() + "/");
            try {
                URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") || protocol.equals("https")
                        ? new URLStreamHandler() {
                            @Override
                            protected URLConnection openConnection(URL u) throws IOException {
                                if (offline) {
                                    throw new IOException("network unreachable");
                                }
                                return new URL(stub, u.getFile()).openConnection();
                            }
                        } : null);
            } catch (Error alreadySet) {
                // an earlier sandbox of this JVM set it, to the same server
            }
        }
        return server;
    }

    @Before
    public void startPhone() throws Exception {
        pointAppAtStub().reset();
        offline = false;
        for (Class<?> singleton : new Class<?>[]{SharedPrefManager.class, UserLog.class, VolleySingleton.class}) {
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        OkHttpClient toStub = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (offline) {
                throw new IOException("network unreachable");
            }
            return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme("http").host("127.0.0.1").port(server.port()).build()).build());
        }).build();
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .downloader(new OkHttp3Downloader(toStub)).build());
    }

    /**
     * Lets pending layouts bind with this test's Picasso, then shuts it down while the app still
     * runs, so that the next test sets its own.
     */
    @After
    public void stopPictures() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        picasso.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void logIn(String name, String email, String userId) {
        SharedPrefManager.getmInstance(RuntimeEnvironment.getApplication())
                .userLogin(new UserInfo(name, email, "pw", "0", "12 High Street", "Leeds", "retail", userId));
    }

    protected static void logInAli() {
        logIn("Ali Khan", "ali@shop.example", "7");
    }

    /**
     * Runs the main looper, moving the clock in short steps (Picasso delivers in delayed batches),
     * until the condition holds (network answers arrive on other threads).
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static boolean started(Class<? extends Activity> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Waits for the app to start that screen, then builds it from the app's own intent. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        idleUntil(() -> started(screen));
        return Robolectric.buildActivity(screen, nextStarted()).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out at a generous size, so that every row is bound. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    protected static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the row holder shown at one position to another position, as scrolling recycles it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View rebind(RecyclerView list, int holderAt, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(holderAt);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A finger's tap on a list row, as RecyclerTouchListener sees it. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view shows a picture that the stub served, not a placeholder. */
    protected static boolean showsStubPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == CrmStubServer.PICTURE_SIZE;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
