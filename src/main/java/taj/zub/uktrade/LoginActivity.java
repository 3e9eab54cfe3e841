/*
 * Reads email and password from the form, rejects empty values, and posts them with the app id to
 * the CRM login endpoint through the shared Volley queue. A non-cancellable progress dialog covers
 * the screen while the request runs. On a "success" status, the user fields from the response's
 * data object are saved through SharedPrefManager, a log entry is written via UserLog, and
 * HomeActivity starts. Any other status shows the server's message. onCreate checks for a stored
 * login first and skips the form entirely when one exists.
 */
package taj.zub.uktrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Activities.HomeActivity;
import taj.zub.uktrade.log.UserLog;

/**
 * Signs the user in against the CRM API and stores the returned record. A user who is already
 * signed in goes straight on to HomeActivity, since MainActivity always routes here.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * These fields are bound in onCreate only when the form is shown, and login reads them, so
     * login must only run once the form is on screen.
     */
    EditText emailEt, passwordEt;
    /**
     * Each showpD call creates a new dialog here, and hidepD dismisses whichever dialog was
     * created last.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a login is already stored, the layout is never set and the method returns right
        // after starting HomeActivity, so no view here is bound.
        if (SharedPrefManager.getmInstance(getApplicationContext()).isLoggedIn()) {
            gotoHome();
            return;
        }
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("Login");
        findViewById(R.id.toolbar_cart).setVisibility(View.GONE);
        findViewById(R.id.toolbar_cart_counter).setVisibility(View.GONE);
        changeStatusBarColor();

        emailEt = findViewById(R.id.email_login);
        passwordEt = findViewById(R.id.password_login);
    }

    private void gotoHome() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        // finish removes the login screen from the back stack, so pressing Back from HomeActivity
        // does not return to the form.
        finish();
    }

    public void login(View view) {
        // The email is trimmed but the password is taken exactly as typed, so leading or trailing
        // spaces count as part of it.
        final String email = emailEt.getText().toString().trim();
        final String password = passwordEt.getText().toString();
        // An empty field gets an inline error and focus, and the method returns before any network
        // call. Email is checked first, so when both fields are empty only the email error shows.
        if (TextUtils.isEmpty(email)) {
            emailEt.setError("Please enter your email");
            emailEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordEt.setError("Please enter your password");
            passwordEt.requestFocus();
            return;
        }
        // The dialog is shown before the request is queued and hidden in both the success and
        // error listeners, so it comes down whichever way the request ends.
        showpD();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/crm_api/api.php?userLogin=1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hidepD();
                        try {
                            // A missing key (status, data, or any of the seven user fields) throws
                            // JSONException and is reported as a toast. All constructor arguments
                            // are read before userLogin runs, so in that case nothing is stored.
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("success")) {
                                JSONObject user = obj.getJSONObject("data");
                                // The password saved is the one the user typed, not one from the
                                // response; the other seven values come from the data object.
                                SharedPrefManager.getmInstance(getApplicationContext()).userLogin(new UserInfo(
                                        user.getString("username"),
                                        user.getString("email"),
                                        password,
                                        user.getString("phno"),
                                        user.getString("address"),
                                        user.getString("city"),
                                        user.getString("remarks"),
                                        user.getString("userid")));
                                // getClass() here runs inside the anonymous listener, so the class
                                // name logged is that of the listener, not LoginActivity.
                                UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), "userLogin, Success");
                                gotoHome();
                            } else {
                                // A reply whose status is anything other than "success" keeps the
                                // user on the form and shows the server's message field.
                                Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, such as a timeout or an HTTP error code, ends here
                        // with one generic message; the server's error body is not read.
                        hidepD();
                        Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                params.put("app_id", SharedPrefManager.App_id);
                return params;
            }
        };
        // The request joins the app-wide queue, and Volley delivers the listener callbacks on the
        // main thread, where touching the dialog and toasts is allowed.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void showpD() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void hidepD() {
        // isShowing guards against dismissing a dialog that is no longer on screen.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    void changeStatusBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only exists from API 21, so older devices skip the tint and keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tcl_color));
        }
    }
}
