/*
 * Shows the signed-in user's details and a list of their trade orders, fetched from the server for
 * that user's ID. onCreate sets up the toolbar, reads the stored user, colours the status bar and
 * calls initialize, which writes the user text and starts the request. Only a reply that parses
 * fully calls showCounterData, which binds the list, opens OrderDetailActivity with the tapped
 * order's ID, and adds the tags fragment. A network error closes the screen. showpD creates the
 * progress dialog before the request and hidepD dismisses it in both reply paths, so hidepD must
 * not run before showpD.
 */
package taj.zub.uktrade.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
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

import taj.zub.uktrade.Adapters.OrderStatusAdapter;
import taj.zub.uktrade.R;
import taj.zub.uktrade.SharedPrefManager;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.UserInfo;
import taj.zub.uktrade.UserOrders;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.log.UserLog;
import taj.zub.uktrade.utils.MyDividerItemDecoration;
import taj.zub.uktrade.utils.RecyclerTouchListener;

public class MyOrdersActivity extends AppCompatActivity {
    TextView myInfoTv;
    UserInfo userInfo;
    DatabaseHelper db;

    /**
     * Filled in reply order by the success listener and handed to the adapter as is; a tap's
     * position indexes straight into it, so its order must match the adapter's rows.
     */
    private List<UserOrders> itemDataArrayList = new ArrayList<>();

    private RecyclerView recyclerView;
    private OrderStatusAdapter mAdapter;

    TextView toolbarCounter;
    /**
     * Set by showpD and null until the first request starts, so hidepD relies on showpD having run
     * first.
     */
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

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
                startActivity(new Intent(MyOrdersActivity.this, CartActivity.class));
            }
        });


        toolbarCounter = (TextView) findViewById(R.id.toolbar_cart_counter);

        // Read before initialize runs, because both the user text and the request URL use this
        // object.
        userInfo = SharedPrefManager.getmInstance(getApplicationContext()).getUser();


        changeStatusBarColor();

        initialize();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from CartActivity, so the
        // counter beside the cart icon is re-read from DatabaseHelper on every visit.
        int count  = db.getNotesCount();
        toolbarCounter.setText(String.valueOf(count));
    }

    private void initialize(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_myorders);

        myInfoTv = findViewById(R.id.myInfo_myorders);

        myInfoTv.setText("User Name : "+userInfo.getUserName()
                            +"\nEmail : "+userInfo.getEmail()
                            +"\nAddress : "+userInfo.getAddress()+"\n");

        // Starts the request; the list stays empty and unbound until the reply arrives.
        FetchOrdersListData();


    }
    /**
     * Builds a new non-cancellable dialog on each call and replaces the previous reference; a new
     * dialog is not yet showing, so the check leads straight to show.
     */
    private void showpD(){
        pDialog = new ProgressDialog(MyOrdersActivity.this);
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

    private void FetchOrdersListData() {

        showpD();
        // Overrides the default message set in showpD, so this is the text the user sees while
        // waiting.
        pDialog.setMessage("Waiting for Next Item...");
        // The user ID is appended as the userid query value; for ID 42 the query ends in
        // userid=42.
        String url = "https://www.shop.example/crm_api/api.php?getTradeOrders=1&userid="+ userInfo.getUserID();
        // Built with only a URL and listeners, so Volley sends a GET and expects the body to be a
        // JSON array; both listeners run on the main thread.
        final JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>(){
                    @Override
                    public void onResponse(JSONArray response) {
                        // Dismissed first, so the dialog closes whether or not parsing succeeds.
                        hidepD();

                        try {

                            // Each element must be an object with orderid, status, remarks, date
                            // and amount. A missing key throws, leaving earlier orders in the list
                            // but skipping showCounterData, so nothing is shown. An empty array
                            // still reaches showCounterData and binds an empty list.
                            for (int i=0; i<response.length();i++){
                                JSONObject jsonObject = (JSONObject)response.get(i);

                                UserOrders ord = new UserOrders();
                                ord.setOrderID(jsonObject.getString("orderid"));
                                ord.setOrderStatus(jsonObject.getString("status"));
                                ord.setRemarks(jsonObject.getString("remarks"));
                                ord.setoDate(jsonObject.getString("date"));
                                ord.setoTotal(jsonObject.getString("amount"));

                                itemDataArrayList.add(ord);
                            }

                            showCounterData();


                            // Written only after the whole array parsed and the list was bound.
                            UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),
                                    "https://www.shop.example/crm_api/api.php?getTradeOrders=1&userid="+ userInfo.getUserID()+", Success");


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),
                        "https://www.shop.example/crm_api/api.php?getTradeOrders=1&userid="+ userInfo.getUserID()+", Error : "+error.getMessage());
                Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                hidepD();
                // On any network or server error the screen closes after the toast.
                finish();
            }
        });
        // Adding request to queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Binds the filled list to the RecyclerView and then adds the tags fragment, so the fragment
     * appears only after orders have loaded successfully.
     */
    void showCounterData() {


        mAdapter = new OrderStatusAdapter(this,itemDataArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position is the adapter row and also the index in itemDataArrayList; the
                // order ID goes as the ORDERID extra, which OrderDetailActivity reads in onCreate
                // to fetch that order.
                String orderId = itemDataArrayList.get(position).getOrderID();
                Intent intent = new Intent(MyOrdersActivity.this,OrderDetailActivity.class);
                intent.putExtra("ORDERID",orderId);
                startActivity(intent);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        loadTagFregment();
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
     * Clearing the translucent flag and letting the window draw system bar backgrounds are both
     * needed for setStatusBarColor to take effect. That call exists only from API 21, hence the
     * version check.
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
