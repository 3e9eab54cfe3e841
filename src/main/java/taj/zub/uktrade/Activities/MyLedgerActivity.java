/*
 * Shows the logged-in user's party ledger as a list. onCreate sets up the toolbar, hides the cart
 * views, reads the user from SharedPrefManager and requests that user's vouchers through Volley.
 * The JSON reply goes to an AsyncTask, which builds PartyLedger entries in the background and
 * keeps only those whose partyid matches the user ID. Its onPostExecute then calls downDone, which
 * binds the list to the RecyclerView, makes "Sales" rows open BillActivity, and adds a
 * TagsFragment. partyLedgerList is shared by the background parse, the adapter and the tap
 * handler.
 */
package taj.zub.uktrade.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Adapters.PartyLedgerAdapter;
import taj.zub.uktrade.R;
import taj.zub.uktrade.SharedPrefManager;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.UserInfo;
import taj.zub.uktrade.database.model.PartyLedger;
import taj.zub.uktrade.log.UserLog;
import taj.zub.uktrade.utils.MyDividerItemDecoration;
import taj.zub.uktrade.utils.RecyclerTouchListener;

public class MyLedgerActivity extends AppCompatActivity {
    /**
     * pDialog covers the network wait and progressDialog covers parsing; each is created anew by
     * its show method.
     */
    ProgressDialog pDialog;
    ProgressDialog progressDialog;
    UserInfo userInfo;

    /**
     * Filled only by getPartyLedgerParsing; the adapter holds this same list, and tap positions
     * index into it.
     */
    private List<PartyLedger> partyLedgerList = new ArrayList<>();
    private PartyLedgerAdapter pAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ledger);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_zub);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Ledger");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow only finishes this activity and goes back to whatever started it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLedgerActivity.this.finish();
            }
        });

        TextView title = findViewById(R.id.toolbar_title);
        title.setText("My Ledger");

        ImageView cart_bag = findViewById(R.id.toolbar_cart);
        TextView cart_counter = findViewById(R.id.toolbar_cart_counter);
        // The shared toolbar layout includes cart views; this screen hides both.
        cart_bag.setVisibility(View.GONE);
        cart_counter.setVisibility(View.GONE);

        changeStatusBarColor();
        // The same user ID is sent in the request and used again to filter the parsed rows.
        userInfo= SharedPrefManager.getmInstance(getApplicationContext()).getUser();
        FetchPartyLedger(userInfo.getUserID());
        // Volley delivers the reply through the main thread after onCreate returns, so this field
        // is set before downDone reads it.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_myledger);

    }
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
    /********************class for parsing starts here*********/
    private class myPartyLedgerParser extends AsyncTask<JSONArray, String, String> {
        /**
         * Set by the constructor; doInBackground reads this field rather than its varargs.
         */
        private JSONArray response;
        private Context context;

        public myPartyLedgerParser(Context context, JSONArray jsonArray) {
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
            downDone();
        }

        @Override
        protected String doInBackground(JSONArray... arrays) {
            // The parse result is ignored, so onPostExecute always receives null and always calls
            // downDone. After a JSONException, the rows parsed before the bad object stay in the
            // list and are shown.
            getPartyLedgerParsing(response);
            return null;
        }
    }

    /**
     * Not cancelable, so it stays up until a response listener calls hidepD.
     */
    private void showpD() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Connecting Server...");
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
     * The party ID is appended directly as the partyid query value.
     */
    private void FetchPartyLedger(final String prtyId) {
        showpD();
        {
            pDialog.setMessage("Waiting for Party Ledger Response...");

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://www.trade-api.example/crm_api/api.php?getPartyVouchers=1&partyid=" + prtyId,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // The wait dialog is closed first, then execute shows the parse
                            // progress dialog through onPreExecute.
                            hidepD();
                            new myPartyLedgerParser(getApplicationContext(), response).execute();

                            // Logs the full request address with a success marker under this
                            // listener's class name.
                            UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), "https://www.trade-api.example/crm_api/api.php?getPartyVouchers=1&partyid=" + prtyId + " , Success");

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only a toast appears; the list stays empty and downDone
                            // is never called, so the RecyclerView gets no adapter.
                            Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                            hidepD();
                        }
                    });

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(jsonArrayRequest);
        }

    }

    /**
     * Runs inside doInBackground. result is never reassigned, so it returns null in every case.
     */
    private String getPartyLedgerParsing(JSONArray jArray) {
        String result = null;
        try {
            progressDialog.setMax(jArray.length());//set max value

            // Extract data from json and store into List
            for (int i = 0; i < jArray.length(); i++) {
                    progressDialog.setProgress(i);

                JSONObject obj = (JSONObject) jArray.get(i);
                PartyLedger partyLedger = new PartyLedger();

                // The id is the index in the response array, not in the list. If there are three
                // objects and the middle one has another partyid, the list holds ids 0 and 2.
                partyLedger.setId(i);
                partyLedger.setVoucherid(obj.getString("voucherid"));
                partyLedger.setInvdate(obj.getString("invdate"));
                partyLedger.setDebit(obj.getString("debit"));
                partyLedger.setCredit(obj.getString("credit"));
                partyLedger.setYear(obj.getString("year"));
                partyLedger.setPartyid(obj.getString("partyid"));
                partyLedger.setSbu(obj.getString("sbu"));
                partyLedger.setRemarks(obj.getString("remarks"));
                partyLedger.setSubhead(obj.getString("subhead"));
                partyLedger.setTypee(obj.getString("typee"));
                partyLedger.setStoreid(obj.getString("storeid"));
                partyLedger.setInvoicetype(obj.getString("invoicetype"));
                partyLedger.setQuotationno(obj.getString("quotationno"));
                // The package_id field is filled from the "package_title" key.
                partyLedger.setPackage_id(obj.getString("package_title"));
                partyLedger.setOn_sale_stock(obj.getString("on_sale_stock"));
                partyLedger.setSold_quantity(obj.getString("sold_quantity"));
                partyLedger.setReceiptdate(obj.getString("receiptdate"));
                partyLedger.setReceiptImage(obj.getString("receiptImage"));

                // Only rows whose partyid equals the logged-in user's ID are kept, compared as
                // exact strings.
                if (partyLedger.getPartyid().equals(userInfo.getUserID())) {
                    partyLedgerList.add(partyLedger);
                }

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // runs on a background thread, so the toast is posted to the UI thread
            final String message = "Error: " + e.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
        return result;
    }

    private void downDone()
    {
        // The adapter gets the same list object that the tap handler indexes.
        pAdapter = new PartyLedgerAdapter(this, partyLedgerList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Adds a divider decoration with a value of 10 between vertical items.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 10));
        recyclerView.setAdapter(pAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Only a type equal to exactly "Sales" opens BillActivity, with BILL_ID set to the
                // voucher ID and STORE_ID set to the store ID; other types ignore taps.
                String check = String.valueOf(partyLedgerList.get(position).getTypee());

                if (check.equals("Sales")) {
                    String StoreId = String.valueOf(partyLedgerList.get(position).getStoreid());
                    String VoucherId = String.valueOf(partyLedgerList.get(position).getVoucherid());
                    Intent i_qr = new Intent(MyLedgerActivity.this, BillActivity.class);
                    Bundle b = new Bundle();
                    b.putString("BILL_ID", VoucherId);
                    b.putString("STORE_ID", StoreId);
                    Intent intent = i_qr.putExtras(b);
                    startActivity(intent);
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        loadTagFregment();
    }

    private void loadTagFregment() {

        FragmentManager fm = getSupportFragmentManager();
        // A fragment that the screen already holds, such as one restored after recreation, is
        // not added again. The reply that calls this may arrive after the state was saved.
        if (fm.findFragmentByTag("More Products") != null) return;
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fr = new TagsFragment();
        // The tag must match the one looked up above, or a second fragment would be added.
        fragmentTransaction.add(R.id.fragment_container, fr, "More Products");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The flags are changed so that setStatusBarColor takes effect; the color is applied only on
     * Lollipop or later.
     */
    void changeStatusBarColor(){
        Window window = MyLedgerActivity.this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.tcl_color));//for version 5.0 or later
        }
    }

}
