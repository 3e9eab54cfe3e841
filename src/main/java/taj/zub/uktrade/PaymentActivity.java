/*
 * Shows the activity_payment layout under the shared toolbar titled "Payment", with the cart icon
 * and counter hidden and a back arrow that finishes the activity. No input handlers or network
 * calls are set up here.
 */
package taj.zub.uktrade;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Plain stand-in for a payment service, which this app has none of: it takes no payment and says
 * so.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping the arrow only finishes this activity and returns to the screen that started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("Payment");
        // The shared toolbar layout includes cart views; GONE removes them from layout so they
        // take no space on this screen.
        findViewById(R.id.toolbar_cart).setVisibility(View.GONE);
        findViewById(R.id.toolbar_cart_counter).setVisibility(View.GONE);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent flag must be cleared and the bar-background flag set before the colour
        // is applied, or the colour would not be drawn; the call itself needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tcl_color));
        }
    }
}
