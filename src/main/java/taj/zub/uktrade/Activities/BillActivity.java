/*
 * Shows the detail screen of one store invoice by loading three JSON arrays from the store API in
 * a fixed chain: invoice lines, then bilties, then invoice images. Each Volley response hands its
 * array to an AsyncTask. The task fills a shared field in the background while a horizontal
 * progress dialog counts rows, and its onPostExecute starts the next request. Only after the
 * images are parsed does amountCalculator total the lines and fill the header, the totals and the
 * image grid from billsList, partyBilties and partyInvoiceImagesList. A network error only shows a
 * toast and ends the chain, so later steps never run. Tapping an image opens it enlarged in a
 * zoomable dialog.
 */
package taj.zub.uktrade.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.lukle.clickableareasimage.ClickableArea;
import at.lukle.clickableareasimage.ClickableAreasImage;
import at.lukle.clickableareasimage.OnClickableAreaClickedListener;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Adapters.BillAdapter;
import taj.zub.uktrade.Adapters.BillImagesAdapter;
import taj.zub.uktrade.R;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.database.model.PartyBill;
import taj.zub.uktrade.database.model.PartyBilties;
import taj.zub.uktrade.database.model.PartyInvoiceImages;
import taj.zub.uktrade.log.UserLog;
import taj.zub.uktrade.utils.MyDividerItemDecoration;
import taj.zub.uktrade.utils.RecyclerTouchListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements OnClickableAreaClickedListener so that the activity itself can be passed to
 * ClickableAreasImage in imageMegnifier.
 */
public class BillActivity extends AppCompatActivity implements OnClickableAreaClickedListener {
    /**
     * Invoice lines in server order. getPartyInvoicesParsing appends them on the worker thread,
     * and BillAdapter and amountCalculator read them on the UI thread. The list is never cleared,
     * so it holds the single fetch started from onCreate.
     */
    private List<PartyBill> billsList = new ArrayList<>();
    private BillAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * progressDialog is the horizontal row-count dialog used by the parsing tasks. gotoDialog
     * holds the enlarged-image dialog from the latest tap.
     */
    ProgressDialog progressDialog;Dialog gotoDialog;
    /**
     * Spinner shown while a request is pending; showpD replaces it with a new dialog each time, so
     * hidepD always acts on the latest one.
     */
    ProgressDialog pDialog;
    /**
     * Parsed images in server order; they feed the order-by field, the four-column grid and the
     * URL built by the tap handler.
     */
    List<PartyInvoiceImages> partyInvoiceImagesList = new ArrayList<>();
    /**
     * Stays null until the bilties parser has read at least one row; amountCalculator dereferences
     * it, so an empty bilties array ends in the images task's catch branch.
     */
    PartyBilties partyBilties;
    /**
     * Keys placed in all three request URLs; these defaults apply only when the intent carries no
     * extras.
     */
    String billID = "4";
    String storeID = "35";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        //tool bar of this activity
        Toolbar toolbar = findViewById(R.id.toolbar_zub);
        //setting title of toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bill Detail");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //onBackButtonClick kill this activity and get back to previous call activity.
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Bill Detail");
        ImageView cart = (ImageView) findViewById(R.id.toolbar_cart);
        TextView counter = (TextView) findViewById(R.id.toolbar_cart_counter);
        // The cart icon and its counter belong to the shared toolbar layout and are hidden on this
        // screen.
        cart.setVisibility(View.GONE);
        counter.setVisibility(View.GONE);
        //changing status bar color
        changeStatusBarColor();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_show_bill);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both values are replaced together whenever any extras bundle is present.
            billID = extras.getString("BILL_ID");
            storeID = extras.getString("STORE_ID");
        }

        // Starts the invoice, bilties, images chain; every later step is triggered from a task's
        // onPostExecute, not from here.
        FetchPartyInvoices();

    }

    /**
     * Called from each parser's onPreExecute, so the dialog exists before doInBackground calls
     * setMax and setProgress on it. The max of 100 is only a start value, and the parsing method
     * resets it to the row count.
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

    /**
     * Needs showpDialog to have run first, because progressDialog starts out null.
     */
    private void hidepDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Non-cancelable spinner shown while a Volley request is pending; each Fetch method then
     * overrides its message with the name of its step.
     */
    private void showpD() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Connecting Server...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Needs showpD to have run first, because pDialog starts out null.
     */
    private void hidepD() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Step one of the chain requests the invoice lines for billID and storeID. On success the
     * spinner is dismissed before the parser task shows its own progress dialog, so only one
     * dialog is up at a time.
     */
    private void FetchPartyInvoices() {
        showpD();
        pDialog.setMessage("Waiting for Party Invoices Response...");
        String JSON_URL = "https://www.trade-portal.example/crm_api/store_api.php?getStoreInvoiceDetails=1&storeinvid="+billID+"&storeid="+storeID;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                hidepD();
                myPartyInvoicesParser partyInvoicesParser = new myPartyInvoicesParser(getApplicationContext(), array);
                partyInvoicesParser.execute();
                // Writes the URL with a success tag through UserLog as soon as the parse task is
                // started, not when the parse finishes.
                UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), JSON_URL+", Success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the chain stops here: no parser runs, billsList stays empty, and the
                // bilties and images are never requested.
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                hidepD();
            }
        });
        // A new Volley queue is created for each request rather than shared between the three
        // steps.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Runs the invoice parse off the UI thread. The array comes from the constructor, because
     * execute is called with no parameters.
     */
    private class myPartyInvoicesParser extends AsyncTask<JSONArray, String, String> {
        private Context context;
        private JSONArray jsonArray;

        public myPartyInvoicesParser(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hidepDialog();

            // The adapter is bound only after the background parse is done, so billsList is no
            // longer being written while the RecyclerView reads it. This also runs when parsing
            // stopped early on a JSON error.
            mAdapter = new BillAdapter(BillActivity.this, billsList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new MyDividerItemDecoration(BillActivity.this, LinearLayoutManager.VERTICAL, 16));
            recyclerView.setAdapter(mAdapter);

            //next step: load the bilties of this invoice
            FetchPartyBilties();
        }

        @Override
        protected String doInBackground(JSONArray... params) {
            //call function to parse the invoice lines from JsonArray
            getPartyInvoicesParsing(this.jsonArray);
            return null;
        }
    }

    /**
     * Maps each JSON object to a PartyBill with a 1-based id, so row 0 gets id 1. The progress max
     * becomes the row count: 12 rows give max 12 and progress steps 0 to 11. A missing key makes
     * getString throw, which ends the loop; rows read before it stay in billsList and a toast
     * shows the message.
     */
    private  String getPartyInvoicesParsing(JSONArray jsonArray){
        //getting json array as argument and converting to JsonObject to get its all key values.
        try {
            progressDialog.setMax(jsonArray.length());
            for (int x=0; x<jsonArray.length(); x++){
                progressDialog.setProgress(x);
                //getting json obj from json array
                JSONObject json =(JSONObject) jsonArray.get(x);
                PartyBill input = new PartyBill();
                input.setId(x + 1);
                input.setDate(json.getString("invdate"));
                input.setB_no(json.getString("storeinvid"));
                input.setClient(json.getString("partyid"));
                input.setRemarks(json.getString("remarks"));
                input.setPackage_name(json.getString("package_title"));
                input.setQuotaion_no(json.getString("quotationno"));
                input.setManual(json.getString("manvoucherfrom"));
                // Bilty number, packets, total and net total are not read from the JSON; they get
                // fixed literals.
                input.setBilty_no("a");
                input.setPackets("a");
                input.setChecker(json.getString("recheckby"));
                input.setFilled_by(json.getString("compoperator"));
                input.setCode(json.getString("bookcode"));
                input.setName(json.getString("bookname"));
                input.setQty(json.getString("quantity"));
                input.setPrice(json.getString("price"));
                input.setDiscount(json.getString("commperc"));
                input.setTotal("fix");
                input.setGross_total(json.getString("manvoucherto"));
                input.setDiscount_total(json.getString("comissionRs"));
                input.setDelivery_charges(json.getString("extraplus"));
                input.setExtra_discount(json.getString("ExtraDisc"));
                input.setComments(json.getString("ExtraDiscountComments"));
                input.setNet_total("a");
                input.setStoreid(json.getString("storeid"));
                input.setYear(json.getString("year"));
                input.setEmployeeid(json.getString("employeeid"));
                input.setLocalinvno(json.getString("localinvno"));

                // Appending without clearing keeps every row from this single fetch in server
                // order.
                billsList.add(input);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showParsingError(e.getMessage());
        }
        return null;
    }

    //parsing runs on a background thread, so the error toast is posted to the UI thread
    private void showParsingError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Error: " + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Step two, started from the invoice task's onPostExecute. It uses the same spinner, error and
     * queue handling as FetchPartyInvoices but writes no UserLog entry.
     */
    private void FetchPartyBilties() {
        showpD();
        pDialog.setMessage("Waiting for Party Bilties Response...");
        String JSON_URL = "https://www.trade-portal.example/crm_api/store_api.php?getStoreInvoiceBiltiesDetail=1&storeinvid="+billID+"&storeid="+storeID;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                hidepD();
                myPartyBiltiesParser partyBiltiesParser = new myPartyBiltiesParser(getApplicationContext(), array);
                partyBiltiesParser.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here leaves partyBilties null and skips the images step, so the header
                // and totals are never filled.
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                hidepD();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Parses the bilties in the background and, once finished, starts the images request as step
     * three.
     */
    private class myPartyBiltiesParser extends AsyncTask<JSONArray, String, String> {
        private Context context;
        private JSONArray jsonArray;

        public myPartyBiltiesParser(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hidepDialog();
            FetchPartyInvoiceImages();
        }

        @Override
        protected String doInBackground(JSONArray... params) {
            //call function to parse the bilties from JsonArray
            getPartyBiltiesParsing(this.jsonArray);
            return null;
        }
    }

    /**
     * Each row replaces partyBilties with a new object, so with three rows only the third one
     * survives. An empty array leaves the field unchanged, which is null on the first run. A
     * missing key stops the loop and shows a toast.
     */
    private String getPartyBiltiesParsing(JSONArray jsonArray){
        //getting json array as argument and converting to JsonObject to get its all key values.
        //only the last bilty of the array is kept
        try {
            progressDialog.setMax(jsonArray.length());
            for (int a=0; a<jsonArray.length(); a++)
            {

                progressDialog.setProgress(a);
                //getting json obj from json array
                JSONObject json = null;
                json = (JSONObject) jsonArray.get(a);
                partyBilties = new PartyBilties();
                partyBilties.setId(1);
                partyBilties.setBiltynumber(json.getString("biltynumber"));
                partyBilties.setPackets(json.getString("packets"));
                partyBilties.setSacks(json.getString("sacks"));
                partyBilties.setBiltydate(json.getString("biltydate"));
                partyBilties.setGoodsagency(json.getString("goodsagency"));
                partyBilties.setStoreid(json.getString("storeid"));
                partyBilties.setStoreinvid(json.getString("storeinvid"));
                partyBilties.setInvdate(json.getString("year"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showParsingError(e.getMessage());
        }
        return null;
    }

    /**
     * Final request of the chain. Its task's onPostExecute runs amountCalculator, which depends on
     * billsList and partyBilties from the earlier steps.
     */
    private void FetchPartyInvoiceImages() {
        showpD();
        pDialog.setMessage("Waiting for Party Invoice Images Response...");
        String JSON_URL = "https://www.trade-portal.example/crm_api/store_api.php?getStoreInvoiceImagesDetail=1&storeinvid="+billID+"&storeid="+storeID;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                hidepD();
                myPartyInvoiceImagesParser partyInvoiceImagesParser = new myPartyInvoiceImagesParser(getApplicationContext(), array);
                partyInvoiceImagesParser.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                hidepD();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Parses the images in the background; its onPostExecute is the only caller of
     * amountCalculator.
     */
    private class myPartyInvoiceImagesParser extends AsyncTask<JSONArray, String, String> {
        private Context context;
        private JSONArray jsonArray;

        public myPartyInvoiceImagesParser(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hidepDialog();
            // Any exception from amountCalculator lands here and shows the limited-vouchers
            // message instead of crashing. Examples are indexing bill[0] when no invoice lines
            // were parsed, reading a null partyBilties, or parsing a non-numeric quantity, price
            // or charge. Views filled before the exception keep their new text.
            try {
                amountCalculator();
            } catch (Exception e) {
                Toast.makeText(BillActivity.this, "Limited Vouchers Available, For Details Goto 'Ledger Online'", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(JSONArray... params) {
            //call function to parse the invoice images from JsonArray
            getPartyInvoiceImagesParsing(this.jsonArray);
            return null;
        }
    }

    /**
     * Appends one PartyInvoiceImages per row, each with id 1. A missing key stops the loop but
     * keeps the images already read and shows a toast.
     */
    private String getPartyInvoiceImagesParsing(JSONArray jsonArray){
        //getting json array as argument and converting to JsonObject to get its all key values.
        try {
            progressDialog.setMax(jsonArray.length());
            for (int a=0; a<jsonArray.length(); a++)
            {
                progressDialog.setProgress(a);
                //getting json obj from json array
                JSONObject json = null;
                json = (JSONObject) jsonArray.get(a);
                PartyInvoiceImages partyInvoiceImages = new PartyInvoiceImages();
                partyInvoiceImages.setId(1);
                partyInvoiceImages.setImageName(json.getString("ImageName"));
                partyInvoiceImages.setThumbName(json.getString("ThumbName"));
                partyInvoiceImages.setImgPath(json.getString("ImgPath"));
                partyInvoiceImages.setStoreinvid(json.getString("storeinvid"));
                partyInvoiceImages.setStoreid(json.getString("storeid"));
                partyInvoiceImages.setDatee(json.getString("datee"));
                partyInvoiceImagesList.add(partyInvoiceImages);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showParsingError(e.getMessage());
        }
        return null;
    }

    /**
     * Sums all lines, shows the totals, fills the header from the first line and the bilty, then
     * builds the image grid. Gross is the sum of quantity times price. The discount is each line's
     * subtotal times its percent over 100. Delivery charges and extra discount come from the first
     * line only.
     */
    private void amountCalculator(){
        //ArrayList to Array Conversion
        PartyBill array[] = new PartyBill[billsList.size()];
        PartyBill[] bill  =  billsList.toArray(array);
        float gTotal = 0.0f;
        float fDiscountTotal = 0.0f;
        for (int c=0;c<bill.length;c++)
        {
            // Float.parseFloat throws NumberFormatException on an empty or non-numeric string,
            // which ends this method in the caller's catch.
            float discountPercent = Float.parseFloat(bill[c].getDiscount());
            float quantity = Float.parseFloat(bill[c].getQty());
            float price = Float.parseFloat(bill[c].getPrice());
            //running total is rounded before each line is added
            gTotal = Math.round(gTotal);
            float subTotal = quantity * price;
            gTotal = gTotal + subTotal;
            fDiscountTotal = fDiscountTotal + (subTotal * discountPercent / 100);
        }
        //assigning values to vouchers total head field by field
        TextView gTotal_txtView = (TextView) findViewById(R.id.gTotal_show_bill);
        TextView fDiscountTotal_txtView = (TextView) findViewById(R.id.discount_show_bill);
        TextView deliveryChargesTotal_txtView = (TextView) findViewById(R.id.delivery_charges_show_bill);
        TextView extraDiscountTotal_txtView = (TextView) findViewById(R.id.extra_discount_show_bill);
        TextView netTotalTotal_txtView = (TextView) findViewById(R.id.net_total_show_bill);

        gTotal_txtView.setText(String.valueOf(gTotal));
        fDiscountTotal_txtView.setText(String.valueOf(fDiscountTotal));
        deliveryChargesTotal_txtView.setText(bill[0].getDelivery_charges());
        extraDiscountTotal_txtView.setText(bill[0].getExtra_discount());
        // Net is gross minus discount plus delivery minus extra discount, with the last two parsed
        // back from the text views just set. Continuing the example with delivery 50 and extra
        // discount 10 gives 40.5 − 3.15 + 50 − 10, about 77.35 as a float.
        netTotalTotal_txtView.setText(String.valueOf(gTotal - fDiscountTotal + Float.parseFloat(deliveryChargesTotal_txtView.getText().toString()) - Float.parseFloat(extraDiscountTotal_txtView.getText().toString())));

        TextView serial_id_show_bill = (TextView) findViewById(R.id.serial_id_show_bill);
        TextView voucher_date_show_bill = (TextView) findViewById(R.id.voucher_date_show_bill);
        TextView remarks_show_bill = (TextView) findViewById(R.id.remarks_show_bill);
        TextView package_show_bill = (TextView) findViewById(R.id.package_show_bill);
        TextView quotation_no_show_bill = (TextView) findViewById(R.id.quotation_no_show_bill);
        TextView manual_show_bill = (TextView) findViewById(R.id.manual_show_bill);
        TextView bilty_no_show_bill = (TextView) findViewById(R.id.bilty_no_show_bill);
        TextView goods_show_bill = (TextView) findViewById(R.id.goods_show_bill);

        TextView packets_show_bill = (TextView) findViewById(R.id.packets_show_bill);
        TextView checker_show_bill = (TextView) findViewById(R.id.checker_show_bill);
        TextView filled_by_show_bill = (TextView) findViewById(R.id.filled_by_show_bill);
        TextView order_by_show_bill = (TextView) findViewById(R.id.order_by_show_bill);

        // Every header field below comes from bill[0] alone.
        serial_id_show_bill.setText("B.No: "+bill[0].getLocalinvno());
        voucher_date_show_bill.setText("DATE : "+bill[0].getDate());
        remarks_show_bill.setText(bill[0].getRemarks());
        package_show_bill.setText(bill[0].getPackage_name());
        quotation_no_show_bill.setText(bill[0].getQuotaion_no());
        // Joins manvoucherfrom and manvoucherto with a slash, so 10 and 15 show as "10/15".
        manual_show_bill.setText(bill[0].getManual() + "/" + bill[0].getGross_total());
        bilty_no_show_bill.setText(partyBilties.getBiltynumber());
        goods_show_bill.setText(partyBilties.getGoodsagency());
        // Packets and sacks of the one kept bilty; 4 packets and 2 sacks show as "C(4) B(2)".
        packets_show_bill.setText("C(" + partyBilties.getPackets() + ") B("+partyBilties.getSacks()+")");
        checker_show_bill.setText(bill[0].getChecker());
        filled_by_show_bill.setText(bill[0].getFilled_by());

        PartyInvoiceImages pInvoiceImg[] = new PartyInvoiceImages[partyInvoiceImagesList.size()];
        PartyInvoiceImages[] imgs  =  partyInvoiceImagesList.toArray(pInvoiceImg);
        // Shows the first image's name, or "Nill" when the images array was empty.
        if (imgs.length>0)
            order_by_show_bill.setText(imgs[0].getImageName());
        else
            order_by_show_bill.setText("Nill");

        // This local adapter and RecyclerView shadow the fields of the same name; the fields still
        // hold the invoice-lines list.
        BillImagesAdapter mAdapter = new BillImagesAdapter(this, partyInvoiceImagesList);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_show_bill_images);
        RecyclerView.LayoutManager layoutManager =
                new GridLayoutManager(getApplicationContext(),4);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(mAdapter);
        // The tap position indexes partyInvoiceImagesList, the same list the grid adapter was
        // built from.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, this.recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //show the clicked invoice image enlarged
                Toast.makeText(BillActivity.this, ""+partyInvoiceImagesList.get(position).getImageName(), Toast.LENGTH_SHORT).show();
                // The enlarged image URL is a fixed upload folder followed by the stored image
                // name.
                String link = "https://trade-portal.example/images/upload/images/"+partyInvoiceImagesList.get(position).getImageName();
                imageMegnifier(link);
            }

            @Override
            public void onLongClick(View view, int position) {

                // A long press only reports the position.
                Toast.makeText(BillActivity.this, "Long Clicked item on position: " + position, Toast.LENGTH_SHORT).show();
            }
        }));

    }

    /**
     * Builds a fresh dialog on every tap and keeps it in gotoDialog so the close button dismisses
     * this one. Any exception while building it is shown as a toast instead of crashing.
     */
    public void imageMegnifier( String ImagePath){
        try {
            gotoDialog = new Dialog(this);
            //our contentView
            gotoDialog.setContentView(R.layout.bilty_image_mag_row);
            //getting window method and setting the MatchParent and WRAP
            gotoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView image_menu = (ImageView) gotoDialog.findViewById(R.id.im_image_bilty);
            // PhotoViewAttacher makes the ImageView zoomable, and ClickableAreasImage places the
            // areas from getClickableAreas over it and reports taps on them to
            // onClickableAreaTouched.
            new ClickableAreasImage(new PhotoViewAttacher(image_menu), this).setClickableAreas(getClickableAreas());

            // Picasso loads the image asynchronously and shows the taj_full drawable if the load
            // fails.
            Picasso.get()
                    .load(ImagePath)
                    .error(R.drawable.taj_full)
                    .into(image_menu);
            ImageView im_close_bilty = (ImageView) gotoDialog.findViewById(R.id.im_close_bilty);
            gotoDialog.setCancelable(true);
            gotoDialog.setCanceledOnTouchOutside(true);
            gotoDialog.show();
            im_close_bilty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDialog.dismiss();
                }
            });

        }catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new one-element list on each call, for the zoom dialog in imageMegnifier.
     */
    private List<ClickableArea> getClickableAreas() {
        String payload = "";
        List<ClickableArea> list = new ArrayList<>();
        //one clickable area (x, y, width, height) with an empty payload
        list.add(new ClickableArea(185, 425, 480, 75, payload));

        return list;
    }

    private String formatDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateFormated = format.parse(date);
            SimpleDateFormat postFormatter = new SimpleDateFormat("MMM d");
            return postFormatter.format(dateFormated);
        } catch (ParseException e) {
            return "";
        }
    }

    private void loadTagFregment() {
        //adding the TagsFragment into fragment_container

        //init fragment manager by getSupportFragmentManager
        FragmentManager fm = getSupportFragmentManager();
        //init fragment transaction
        FragmentTransaction ft = fm.beginTransaction();
        TagsFragment FragmentBusinessList = new TagsFragment();
        ft.add(R.id.fragment_container, FragmentBusinessList,"More Products");
        //at the end of all the code we have to commit the fragment
        ft.commit();
    }

    //method for changing the color of the status bar
    void changeStatusBarColor(){
        // The translucent-status flag must be cleared and system-bar backgrounds enabled for
        // setStatusBarColor to take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so on older devices only the flags change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //giving background to header
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tcl_color));
        }
    }

    @Override
    public void onClickableAreaTouched(Object item) {
    }
}
