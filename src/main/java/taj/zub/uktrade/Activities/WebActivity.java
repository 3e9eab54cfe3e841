/*
 * Loads the page named by the web_app_url string resource into a WebView. The screen uses the
 * shared toolbar, titled "Web App", with its cart views hidden and a back arrow that closes the
 * activity. The toolbar and status bar colour are set up first, and the WebView is configured
 * before loadUrl starts the page.
 */
package taj.zub.uktrade.Activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import taj.zub.uktrade.R;

/**
 * The supplier's web app in a WebView; its address is in strings.xml.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Web App");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow only finishes this activity; the WebView's own page history is not
        // stepped back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("Web App");
        findViewById(R.id.toolbar_cart).setVisibility(View.GONE);
        findViewById(R.id.toolbar_cart_counter).setVisibility(View.GONE);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor is only available from API 21, so the call is guarded and older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tcl_color));
        }

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is disabled in a WebView by default, so it must be switched on before loadUrl
        // for scripted pages to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links followed inside the page open in this WebView
        // rather than being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The address is read with getString at run time, so changing the web_app_url resource
        // changes the page without touching this code.
        webView.loadUrl(getString(R.string.web_app_url));
    }
}
