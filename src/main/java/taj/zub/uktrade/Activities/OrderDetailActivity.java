/*
 * Shows one order's header, line items and totals for the order ID passed in the ORDERID extra.
 * onCreate sets up the toolbar and cart counter, finds the views and, only when extras are
 * present, calls FetchPackagesFromURL. Its reply must be a JSON object whose status is success;
 * its data array is handed to myPackagesParser, which fills notesList on a background thread
 * through getPackagesParsing. Back on the main thread it calls initializeData to fill the header
 * and totals from the first line, bind the list and add the tags fragment. pDialog covers the
 * server wait and progressDialog covers parsing.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Adapters.OrderDetailsAdapter;
import taj.zub.uktrade.R;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.database.OrderDetail;
import taj.zub.uktrade.log.UserLog;
import taj.zub.uktrade.utils.MyDividerItemDecoration;

public class OrderDetailActivity extends AppCompatActivity {

    DatabaseHelper db;
    TextView toolbarCounter;
    /**
     * pDialog is managed by showpD and hidepD, progressDialog by showpDialog and hidepDialog; each
     * hide method assumes its show method has already set the field.
     */
    ProgressDialog pDialog, progressDialog;

    /**
     * Written by getPackagesParsing on the background thread and read by initializeData only from
     * onPostExecute, which AsyncTask runs after doInBackground returns, so the two never overlap.
     * Row i of the adapter is element i of this list.
     */
    private List<OrderDetail> notesList = new ArrayList<>();
    private RecyclerView recyclerView;
    private OrderDetailsAdapter mAdapter;

    /**
     * Taken from the ORDERID extra that MyOrdersActivity puts on the intent.
     */
    String orderID;

    TextView orderIdMainTv,orderDateMainTv;
    TextView tajPartySelectedTv, tajPackageSelectedTv;
    TextView deliveryPointTv, cityNameByTv, orderRemarks,
                gtTv,disTv,ntTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        db = new DatabaseHelper(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Orders");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView toolbarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTextView.setText("My Orders");

        ImageView cart = findViewById(R.id.toolbar_cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this, CartActivity.class));
            }
        });


        toolbarCounter = (TextView) findViewById(R.id.toolbar_cart_counter);

        // The count is read once here, so it is not re-read when the user returns from
        // CartActivity.
        toolbarCounter.setText(String.valueOf(db.getNotesCount()));

        changeStatusBarColor();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_show_order);

        orderRemarks = findViewById(R.id.order_remarks_show_order);
        tajPartySelectedTv = findViewById(R.id.party_name_show_order);
        tajPackageSelectedTv = findViewById(R.id.package_name_show_order);

        orderDateMainTv = findViewById(R.id.order_date_show_order);
        orderIdMainTv = findViewById(R.id.order_id_show_order);
        cityNameByTv = findViewById(R.id.cityName_show_order);
        deliveryPointTv = findViewById(R.id.delivery_point_show_order);

        gtTv = findViewById(R.id.gross_amount_tv_show_order);
        disTv = findViewById(R.id.discount_amount_tv_show_order);
        ntTv = findViewById(R.id.net_amount_amount_tv_show_order);

        Bundle b = getIntent().getExtras();
        // Without extras no request is made and the views keep their layout defaults.
        if (b != null){
            orderID = b.getString("ORDERID");
            FetchPackagesFromURL(orderID);
        }

    }

    private void showpD(){
        pDialog = new ProgressDialog(OrderDetailActivity.this);
        pDialog.setTitle("Connecting Server...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        if(!pDialog.isShowing())
        {
            pDialog.show();
        }

    }

    private void hidepD(){
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void FetchPackagesFromURL(final String orderId) {
        showpD();
        // Replaces the default text from showpD before the reply arrives.
        pDialog.setMessage("Waiting for Package Response...");

        // The order ID is appended as the orderid query value; for ID 1007 the URL ends in
        // orderid=1007.
        String url = "https://www.shop.example/crm_api/api.php?getTradeOrderDetails=1&orderid="+orderId;

        // Requested as a plain string because the reply is parsed below as an object that wraps a
        // status and a data array.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before parsing starts, so the network dialog is gone before the
                        // parser's progress dialog opens.
                        hidepD();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // Any status other than success shows a toast and leaves the screen
                            // empty.
                            if (jObject.getString("status").equals("success")){

                                JSONArray jsonArray = jObject.getJSONArray("data");

                                // The array goes in through the constructor; execute is called
                                // with no arguments and doInBackground reads the stored array
                                // instead.
                                myPackagesParser packagesParser = new myPackagesParser(getApplicationContext(), jsonArray);
                                packagesParser.execute();

                                // Written once parsing has been started, before it finishes.
                                UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),
                                        "https://www.shop.example/crm_api/api.php?getTradeOrderDetails=1&orderid="+orderId+", Success");



                            }else {
                                Toast.makeText(getApplicationContext(), "Package onErrorResponse", Toast.LENGTH_SHORT).show();
                                // pDialog was already dismissed at the top of onResponse, so this
                                // call finds it not showing and does nothing.
                                hidepD();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing status key ends here with pDialog
                            // already dismissed, so only this toast is shown.
                            Toast.makeText(OrderDetailActivity.this, "in catch "+e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error here keeps the screen open, with only the toast shown.
                        hidepD();
                        Toast.makeText(getApplicationContext(), "Check Internet Status", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetailActivity.this);
        requestQueue.add(stringRequest);

    }

    // Parses the order lines off the main thread, then shows them
    private class myPackagesParser extends AsyncTask<JSONArray, String, String> {

        private Context context;
        private JSONArray array;

        public myPackagesParser(Context context, JSONArray array) {
            this.context = context;
            this.array = array;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so progressDialog exists before
            // getPackagesParsing uses it.
            showpDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after parsing, even when parsing stopped on an error, so any
            // lines read by then are shown.
            hidepDialog();
            initializeData();
        }


        @Override
        protected String doInBackground(JSONArray... x) {
            // Fills notesList; null is always returned and onPostExecute does not use the result.
            getPackagesParsing(array);
            return null;
        }
    }

    /**
     * Fetches the same order details URL but expects the body to be a bare JSON array, and reads
     * every field, partyid and bookid included, on the main thread. Each line is added to
     * notesList, the header is filled from the first one, and then initializeData binds
     * everything.
     */
    private void FetchOrderDetails(String orderId) {

        showpD();
        pDialog.setMessage("Waiting for Next Item...");
        String url = "https://www.shop.example/crm_api/api.php?getTradeOrderDetails=1&orderid="+orderId;
        final JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>(){
                    @Override
                    public void onResponse(JSONArray response) {
                        hidepD();

                        try {

                            for (int i=0; i<response.length();i++){
                                JSONObject jsonObject = (JSONObject)response.get(i);

                                OrderDetail notes = new OrderDetail();

                                notes.setOrderid(jsonObject.getString("orderid"));
                                notes.setOdate(jsonObject.getString("date"));
                                notes.setOtime(jsonObject.getString("time"));
                                notes.setPartyid(jsonObject.getString("partyid"));
                                notes.setPartyname(jsonObject.getString("partyname"));
                                notes.setCityname(jsonObject.getString("cityname"));
                                notes.setRemarks(jsonObject.getString("remarks"));
                                notes.setPackage_title(jsonObject.getString("package_title"));
                                notes.setStorename(jsonObject.getString("storename"));
                                notes.setSbu(jsonObject.getString("sbu"));
                                notes.setBookid(jsonObject.getString("bookid"));
                                notes.setBookcode(jsonObject.getString("bookcode"));
                                notes.setBookname(jsonObject.getString("bookname"));
                                notes.setQuantity(jsonObject.getString("quantity"));
                                notes.setPrice(jsonObject.getString("price"));
                                notes.setCommperc(jsonObject.getString("commperc"));
                                notes.setComissionRs(jsonObject.getString("comissionRs"));
                                notes.setTotal(jsonObject.getString("total"));
                                notes.setGrossTotal(jsonObject.getString("GrossTotal"));
                                notes.setTotalDiscBill(jsonObject.getString("TotalDiscBill"));
                                notes.setNetAmount(jsonObject.getString("NetAmount"));
                                notes.setGrandtotal(jsonObject.getString("Grandtotal"));
                                notes.setStatusname(jsonObject.getString("statusname"));

                                notesList.add(notes);
                            }


                            // A reply with no order lines leaves the screen as it is.
                            if (notesList.isEmpty()) return;
                            // The header comes from the first line, as in initializeData.
                            OrderDetail notes = notesList.get(0);

                            orderIdMainTv.setText("ID : "+ notes.getOrderid());
                            orderDateMainTv.setText("DATE : "+ notes.getOdate());
                            tajPartySelectedTv.setText(notes.getPartyname());
                            tajPackageSelectedTv.setText(notes.getPackage_title());
                            deliveryPointTv.setText(notes.getStorename());
                            cityNameByTv.setText(notes.getCityname());
                            orderRemarks.setText(notes.getRemarks());

                            initializeData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                hidepD();
                // Unlike FetchPackagesFromURL, an error here closes the screen after the toast.
                finish();
            }
        });
        // Adding request to queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    private void initializeData() {

        // No lines were read (an empty reply, or the first line failed to parse): nothing to show.
        if (notesList.isEmpty()) return;
        OrderDetail notes = notesList.get(0);

        // Shows the first line's order ID as a toast each time the data is bound.
        Toast.makeText(this, notes.getOrderid(), Toast.LENGTH_SHORT).show();
        orderIdMainTv.setText("ID : "+ notes.getOrderid());
        orderDateMainTv.setText("DATE : "+ notes.getOdate());
        tajPartySelectedTv.setText(notes.getPartyname());
        tajPackageSelectedTv.setText(notes.getPackage_title());
        deliveryPointTv.setText(notes.getStorename());
        cityNameByTv.setText(notes.getCityname());
        orderRemarks.setText(notes.getRemarks());

        // Totals are read from the first line only; values held on later lines are not shown in
        // these fields.
        gtTv.setText(notes.getGrossTotal());
        disTv.setText(notes.getTotalDiscBill());
        ntTv.setText(notes.getNetAmount());

        // The adapter receives notesList itself, so row positions match list indices.
        mAdapter = new OrderDetailsAdapter(this,notesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        recyclerView.setAdapter(mAdapter);

        loadTagFregment();
    }


    /**
     * Starts in horizontal style with a max of 100 until getPackagesParsing resets the max to the
     * number of lines. Touches outside the dialog do not dismiss it.
     */
    private void showpDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage("Updating Data...");
        progressDialog.setTitle("Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hidepDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private String getPackagesParsing(JSONArray jsonArray){
        try {
            // The max becomes the line count, so for 5 lines the bar steps through 0 to 4 as each
            // line starts and is closed by hidepDialog without reaching 5.
            progressDialog.setMax(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                progressDialog.setProgress(i);

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                OrderDetail notes = new OrderDetail();

                notes.setOrderid(jsonObject.getString("orderid"));
                notes.setOdate(jsonObject.getString("date"));
                notes.setOtime(jsonObject.getString("time"));
                // partyid and bookid are not read from this reply and are stored as empty strings;
                // every other key must be present or getString throws.
                notes.setPartyid("");
                notes.setPartyname(jsonObject.getString("partyname"));
                notes.setCityname(jsonObject.getString("cityname"));
                notes.setRemarks(jsonObject.getString("remarks"));
                notes.setPackage_title(jsonObject.getString("package_title"));
                notes.setStorename(jsonObject.getString("storename"));
                notes.setSbu(jsonObject.getString("sbu"));
                notes.setBookid("");
                notes.setBookcode(jsonObject.getString("bookcode"));
                notes.setBookname(jsonObject.getString("bookname"));
                notes.setQuantity(jsonObject.getString("quantity"));
                notes.setPrice(jsonObject.getString("price"));
                notes.setCommperc(jsonObject.getString("commperc"));
                notes.setComissionRs(jsonObject.getString("comissionRs"));
                notes.setTotal(jsonObject.getString("total"));
                notes.setGrossTotal(jsonObject.getString("GrossTotal"));
                notes.setTotalDiscBill(jsonObject.getString("TotalDiscBill"));
                notes.setNetAmount(jsonObject.getString("NetAmount"));
                notes.setGrandtotal(jsonObject.getString("Grandtotal"));
                notes.setStatusname(jsonObject.getString("statusname"));

                // Each line is added as soon as it is parsed, so if the third of five objects
                // lacks a key, the first two stay in the list and are shown.
                notesList.add(notes);
            }

            return null;

        } catch (final JSONException e) {
            e.printStackTrace();
            // Called from a background thread; toasts must be shown on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // null is returned whether or not parsing succeeded.
            return null;
        }

    }

    private void loadTagFregment() {
        // A fragment that the screen already holds, such as one restored after recreation, is
        // not added again. The reply that calls this may arrive after the state was saved.
        if (getSupportFragmentManager().findFragmentByTag("More Products") != null) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment tagsFragment = new TagsFragment();
        fragmentTransaction.add(R.id.fragment_container, tagsFragment, "More Products");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same window setup as in MyOrdersActivity: the status bar colour is applied only on API 21
     * and later, after the window has been set to draw system bar backgrounds.
     */
    void changeStatusBarColor() {
        Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tcl_color));
        }
    }


}
