/*
 * Runs the splash screen, which keeps a local table of searchable items up to date before opening
 * LoginActivity. If the table has rows, it waits SPLASH_TIME_OUT ms and, for a logged-in user who
 * is online, compares today's date with the stored update date, downloading again only when they
 * differ. If the table is empty, it downloads at once. A download is a Volley request whose JSON
 * array is passed to an AsyncTask, which rewrites the table in one transaction off the UI thread.
 * Its onPostExecute records today's date only when parsing returned null, then opens
 * LoginActivity.
 */
package taj.zub.uktrade.Activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.LoginActivity;
import taj.zub.uktrade.R;
import taj.zub.uktrade.SharedPrefManager;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.log.UserLog;

public class MainActivity extends AppCompatActivity
{
    /**
     * Delay in milliseconds before the login and date check runs; the empty-table path starts its
     * download without waiting.
     */
    private static int SPLASH_TIME_OUT = 1000;

    /**
     * pDialog covers the network wait and progressDialog covers the database write; each is
     * created anew by its show method, so its hide method must run only after that show.
     */
    ProgressDialog pDialog,progressDialog;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db  =new DatabaseHelper(this);
        changeStatusBarColor();

        // An empty table forces a download whatever the login state or stored date; after the
        // download finishes, onPostExecute opens LoginActivity.
        if(db.getAllSearchItemsCount()>0)
        {
            // The Handler is built on the main thread, so run executes on the UI thread once the
            // delay has passed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(SharedPrefManager.getmInstance(MainActivity.this).isLoggedIn())
                    {
                        fetchItemsDailyTest();
                    }
                    else
                    {
                        gotoLogin();
                    }

                }
            }, SPLASH_TIME_OUT);



        }
        else
        {
                FetchItemsListData();
        }



        // The optional "MessageText" extra is shown at once; the branches above only schedule
        // their work, so the toast does not wait for them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String MessageText = bundle.getString("MessageText");
            Toast.makeText(MainActivity.this, MessageText, Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * finish takes the splash screen off the back stack, so pressing back on the login screen does
     * not return here.
     */
    private void gotoLogin()
    {
        Intent i = new Intent(MainActivity.this,LoginActivity.class);
        startActivity(i);
        finish();
    }


    /**
     * Every branch except a date mismatch ends at LoginActivity, including no active network and a
     * network that is not connected. A stored date that is null, or that names another day, fails
     * equals and triggers a new download.
     */
    private void fetchItemsDailyTest() {
        ConnectivityManager conMgr =  (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null){
            gotoLogin();
        }
        else {
            // A null netInfo was handled above, so this branch only checks isConnected.
            if(netInfo != null && netInfo.isConnected()) {

                Calendar calendar = Calendar.getInstance();
                Date currentLocalTime = calendar.getTime();
                System.out.println("Current time => " + currentLocalTime);

                // onPostExecute uses the same pattern to store the date, so the stored string and
                // today's string are built the same way and can match exactly.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

                String liveDateTime = sdf.format(currentLocalTime);
                String localDate = SharedPrefManager.getmInstance(getApplicationContext()).getKeyDataUpdateDate();
                if (!liveDateTime.equals(localDate)){
                    // Shows the stored date and today's date joined by an underscore just before
                    // the download starts.
                    Toast.makeText(this,localDate+"_"+liveDateTime,Toast.LENGTH_LONG).show();
                    FetchItemsListData();
                }else {
                    gotoLogin();
                }
            }
            else {
                gotoLogin();
            }
        }
    }

    /**
     * The translucent flag is cleared and the system-bar flag set so that setStatusBarColor takes
     * effect; the color call itself runs only on Lollipop or later.
     */
    void changeStatusBarColor(){
        Window window = MainActivity.this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.tcl_color));//for version 5.0 or later
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays up until hidepD runs from one of the two
     * response listeners.
     */
    private void showpD() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hidepD() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Downloads the catalog as a JSON array; a success hands it to myItemsParser, and a failure
     * only logs and shows a toast.
     */
    private void FetchItemsListData() {
        showpD();

        {
            pDialog.setMessage("Waiting for Server Response...");

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("http://www.trade-api.example/crm_api/api_new.php?getItemsCatalogwise=1&catalogid=1",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // execute runs onPreExecute on this thread, so progressDialog appears
                            // before hidepD closes the wait dialog.
                            new myItemsParser(getApplicationContext(), response).execute();
                            hidepD();
                            UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), "ALL_ITRMS_FOR_SEARCH_URL"+ ", "+"Success");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure no activity is opened and the stored date is left as it
                            // was, so the next start repeats the check.
                            UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), "ALL_ITRMS_FOR_SEARCH_URL, Connection Problem");
                            Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                            hidepD();
                        }
                    });

            // A new request queue is created for each download.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(jsonArrayRequest);
        }

    }
    /**
     * The horizontal style shows a count; getItemsParsing resets the maximum to the number of
     * array entries.
     */
    private void showpDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);

        progressDialog.setMessage("Updating DataBase...");
        progressDialog.setTitle("Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    private void hidepDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Runs inside doInBackground and returns null on success or an error message on a
     * JSONException; onPostExecute relies on that null to record the date. The delete and every
     * insert share one transaction. For example, if the second of three objects lacks "bookcode",
     * the first insert and the delete are rolled back together and the old rows remain.
     */
    private String getItemsParsing(JSONArray jArray) {


        String result = null;
        SQLiteDatabase db1 = db.getWritableDatabase();
        db1.beginTransaction();
        try {
            progressDialog.setMax(jArray.length());//set max value

            // a daily refresh replaces the old index rather than adding to it
            db1.delete("items_for_search", null, null);
            // A single ContentValues is reused; each pass overwrites all three keys, so no value
            // from an earlier row is carried over.
            ContentValues values = new ContentValues();

            // Extract data from json and store into the database
            for (int i = 0; i < jArray.length(); i++) {
                    progressDialog.setProgress(i);

                // Parsing json object
                JSONObject obj = (JSONObject) jArray.get(i);

                // The JSON keys bookname, bookcode and bookid fill the columns name, code and
                // itemId; getString throws JSONException when a key is missing.
                values.put("name", obj.getString("bookname"));
                values.put("code", obj.getString("bookcode"));
                values.put("itemId", obj.getString("bookid"));
                db1.insert("items_for_search", null, values);
            }


            db1.setTransactionSuccessful();
        }

        catch (JSONException e) {
            e.printStackTrace();
            // runs on a background thread, so the toast is posted to the UI thread
            final String message = "Error: " + e.getMessage();
            // an unreadable answer keeps the old index, and the next start fetches it again
            result = message;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
        finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back every change since beginTransaction.
            db1.endTransaction();
            db1.close();
        }




        return result;
    }

    /**
     * Parses the array given to the constructor; the varargs passed to doInBackground are not
     * read.
     */
    private class myItemsParser extends AsyncTask<JSONArray, String, String> {
        private JSONArray response;
        private Context context;

        public myItemsParser(Context context, JSONArray jsonArray) {
            this.context = context;
            response = jsonArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            hidepDialog();
            Calendar calendar = Calendar.getInstance();
            Date currentLocalTime = calendar.getTime();
            System.out.println("Current time => " + currentLocalTime);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

            String liveDateTime = sdf.format(currentLocalTime);
            // The date is stored only after a successful rewrite, but LoginActivity opens in
            // either case.
            if (strFromDoInBg == null)
                SharedPrefManager.getmInstance(getApplicationContext()).setKeyDataUpdateDate(liveDateTime);
            gotoLogin();
        }

        @Override
        protected String doInBackground(JSONArray... arrays) {
            String strFromDoInBg = getItemsParsing(response);

            return strFromDoInBg;
        }
    }


}
