/*
 * Shows catalogue items fetched as a JSON array with Volley, filters them, enlarges their images
 * and adds them to a local cart. onCreate turns the intent extras into one request.
 * FetchItemsListData shows a wait dialog and hands the response to myItemsParser, which fills
 * itemDataArrayList off the main thread through getItemsParsing and then calls initializeList to
 * build the list, search box, item spinner and tag fragment. multiBuyDialog and addItemInCart open
 * a quantity dialog whose rows come from the item's delimited scheme string; OK validates and
 * prices the quantity and inserts or updates a DatabaseHelper row. Those handlers share
 * selectedValuePack, qtySchemeSelected and the scheme fields.
 */
package taj.zub.uktrade.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.lukle.clickableareasimage.ClickableArea;
import at.lukle.clickableareasimage.ClickableAreasImage;
import at.lukle.clickableareasimage.OnClickableAreaClickedListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Adapters.AllItemsListAdapter;
import taj.zub.uktrade.Adapters.CCatagorySelectionAdapter;
import taj.zub.uktrade.Adapters.MoreImagesAdapter;
import taj.zub.uktrade.R;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.database.ItemCatagory;
import taj.zub.uktrade.database.ItemData;
import taj.zub.uktrade.database.ItemForSearch;
import taj.zub.uktrade.database.Note;
import taj.zub.uktrade.database.model.ItemQtySelectedAllItems;
import taj.zub.uktrade.database.model.OptionsItemsListData;
import taj.zub.uktrade.log.UserLog;
import taj.zub.uktrade.utils.MyDividerItemDecoration;
import taj.zub.uktrade.utils.RecyclerTouchListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AllItemsActivity extends AppCompatActivity implements OnClickableAreaClickedListener, View.OnClickListener {
    /**
     * Starts expanded in onCreate. Once initializeList has run, each change of its query text
     * filters mAdapter.
     */
    SearchView sv;
    private ActionBarDrawerToggle t;
    /**
     * Local store for cart rows, read and written through the note methods, and for the names and
     * ids the item spinner lists.
     */
    DatabaseHelper db;
    /**
     * Badge next to the cart icon showing db.getNotesCount(). It is set in onStart and again after
     * each cart insert or update.
     */
    TextView toolbarCounter;
    /**
     * Made visible when the request fails or the first parsed row has code "0", and hidden again
     * by myItemsParser.onPostExecute.
     */
    Button refreshItemsBtn;
    /**
     * Item picker whose entries are partyNameFinalList: a prompt at position 0, then the names
     * from db.getAllSearItemsName().
     */
    Spinner itemsNameSpinner;
    ArrayList<String> partyNameFinalList;
    /**
     * Read at spinner position minus one, so entry k here must describe the name shown at spinner
     * position k + 1. initializeList fills it with addAll.
     */
    ArrayList<ItemForSearch> itemForSearchArrayList = new ArrayList<>();
    /**
     * pDialog is the spinner shown while the HTTP request is pending; progressDialog is the
     * horizontal bar shown while the response is parsed. Each show method creates a new instance,
     * and each hide method needs its show method to have run first, because until then the field
     * is null.
     */
    ProgressDialog progressDialog, pDialog;
    private RecyclerView recyclerView;
    /**
     * Built over itemDataArrayList itself, so its filter and the notifyDataSetChanged call in the
     * cart dialog work on the same rows the parser added.
     */
    private AllItemsListAdapter mAdapter;
    private MoreImagesAdapter moreImagesAdapter;
    /**
     * Written by getItemsParsing on the AsyncTask thread and read on the main thread only after
     * onPostExecute. addItemInCart reads price, image and title through an index into this list.
     */
    private List<ItemData> itemDataArrayList = new ArrayList<>();
    /**
     * Code sent with the tag, category, package and single-item requests. It is replaced by the
     * CODE extra whenever extras are present.
     */
    private String itemCategoryCode = "91";
    private String itemCategoryTitle = "Items List";
    /**
     * The request type that refreshAllItems repeats. onCreate always replaces this default, with
     * the type in the extras or with "is_all" when there are none.
     */
    String reqDataType = "https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1";
    /**
     * Holds the most recently opened dialog. The magnifier, quantity and category dialogs all
     * assign it, and their close, cancel and OK buttons dismiss whatever it holds at that moment.
     */
    Dialog gotoDialog;
    /**
     * Scheme values that insertNote writes into a new cart row. The OK handler sets them from the
     * chosen scheme row, and getCalculatedPrice may overwrite scheme_pkgId, scheme_pkg_group_id,
     * total_minAmount and schemeDiscount while it scans a scheme string.
     */
    String schemeDiscount = "0";
    String scheme_pkgId;
    /**
     * schemeShowData holds title plus range, min, max and row type joined by ",,", for example
     * "Qty: 5 to 20,,5.0,,20.0,,1".
     */
    String total_minAmount, schemeString, schemeShowData;
    String scheme_pkg_group_id = "";
    /**
     * Index into qtySchemeSelected of the checked radio button. It is reset to 0 when the first
     * button is built and changed by onClick. The OK handler reads every scheme value through it.
     */
    int selectedValuePack = 0;
    /**
     * Rows offered in the quantity dialog. addItemInCart rebuilds it from the item's scheme string
     * on each call.
     */
    List<ItemQtySelectedAllItems> qtySchemeSelected;

    /**
     * Sets up the toolbar, cart icon and search box, then picks the request from the extras:
     * reqDataType chooses the query parameter and CODE supplies its value. The list itself is
     * built later, when the parsed response reaches initializeList, so the spinner and adapter are
     * not touched here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_items);
        db = new DatabaseHelper(this);
        qtySchemeSelected = new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(itemCategoryTitle);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow finishes this activity instead of starting a parent, returning to
        // whatever lies below it on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(itemCategoryTitle);

        // Tapping the cart icon opens CartActivity. On return, onStart refreshes the badge.
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_cart);
        toolbarCounter = (TextView) findViewById(R.id.toolbar_cart_counter);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AllItemsActivity.this, CartActivity.class));
            }
        });

        sv = (SearchView) findViewById(R.id.rSearch);
        // The view is expanded at once with setIconified(false) and asks for focus; hideKeyboard
        // then hides the soft keyboard for the focused view.
        sv.setIconifiedByDefault(true);
        sv.setFocusable(true);
        sv.setIconified(false);
        sv.requestFocusFromTouch();
        hideKeyboard(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_allItemsList);
        refreshItemsBtn = (Button) findViewById(R.id.refresh_allItems);
        changeStatusBarColor();
        // Extras come from launches that pass CODE, TITLE and reqDataType, such as the spinner
        // handler in initializeList, which starts this activity again with "is_single_item".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemCategoryCode = extras.getString("CODE");
            itemCategoryTitle = extras.getString("TITLE");
            reqDataType = extras.getString("reqDataType");
            // Each request type uses the same catalogue endpoint with one extra query parameter
            // carrying itemCategoryCode, except is_tag, which uses the by-tag query. Only these
            // six values start a request. refreshAllItems repeats this mapping, so a new type must
            // be added in both places.
            switch (reqDataType) {
                case "is_all":
                    FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1");

                    break;
                case "is_tag":
                    FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItemsByTags=1&catalogid=1&tag=" + itemCategoryCode);

                    break;
                case "is_c_category":
                    FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&category=" + itemCategoryCode);
                    break;
                case "is_b_category":
                    FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&bcategory=" + itemCategoryCode);

                    break;
                case "is_more_from_cart":
                    FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&packageid=" + itemCategoryCode);
                    break;
                case "is_single_item":
                    FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&itemid=" + itemCategoryCode);
                    break;
            }

            // The action bar gets the full title, while the custom toolbar title shows only the
            // text before the first "/": "Books/Fiction" shows "Books". A title that begins with
            // "/" gives an empty first part.
            getSupportActionBar().setTitle(itemCategoryTitle);
            String arr[] = itemCategoryTitle.split("/");
            if (itemCategoryTitle.contains("/")) {
                toolbarTitle.setText(arr[0]);
            } else {
                toolbarTitle.setText(itemCategoryTitle);
            }
        } else {
            // Without extras, the full list is fetched and fixed titles are used. Refresh then
            // fetches the full list again.
            reqDataType = "is_all";
            getSupportActionBar().setTitle("All Items List");
            toolbarTitle.setText("All Items List");
            FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1");
        }
    }

    private void loadTagFregment() {
        FragmentManager manager = getSupportFragmentManager();
        // Adds a TagsFragment once: a fragment that the screen already holds (after a refresh, or
        // restored after recreation) is not added again. The parse that calls this may end after
        // the state was saved.
        if (manager.findFragmentByTag("HELLO") != null) return;
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new TagsFragment();
        // The tag "HELLO" must match the one looked up above. If it differs, the check no longer
        // finds the added fragment, and each list rebuild adds another TagsFragment into
        // fragment_container.
        transaction.add(R.id.fragment_container, fragment, "HELLO");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs each time the screen becomes visible again, so cart count changes made while another
     * screen was in front appear here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        toolbarCounter.setText(String.valueOf(db.getNotesCount()));
    }

    /**
     * Takes the Activity whose window should drop the keyboard, so it works for any activity.
     * Called from onCreate and initializeList.
     */
    void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // The window token identifies whose input to close; flag 0 asks for no extra hide
        // conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Both menu actions start another screen and then fall through to the drawer toggle check and
     * the superclass. The method returns true only when t handles the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_myorders) {
            Intent intent = new Intent(getApplicationContext(), MyOrdersActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_contactus) {
            Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
            startActivity(intent);
        }
        if (t != null && t.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);

    }

    /**
     * Android calls this only for changes listed in the activity's configChanges manifest entry;
     * for other changes it recreates the activity. The toasts report the new orientation, and
     * initializeList later locks the screen to portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs on the main thread from myItemsParser.onPostExecute, after the whole response is in
     * itemDataArrayList. It locks the screen to portrait, ties the adapter and search box to that
     * list, fills the item spinner from the database and adds the tag fragment once.
     */
    private void initializeList() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAdapter = new AllItemsListAdapter(AllItemsActivity.this, itemDataArrayList);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Each keystroke runs the adapter's filter with the current text. Returning false from
        // both callbacks leaves the SearchView's own handling in place.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

        });
        // Taps on list rows do nothing in this listener. A long press only shows the row position
        // in a toast.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(AllItemsActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(AllItemsActivity.this, "Long Clicked item on position: " + position, Toast.LENGTH_SHORT).show();
            }
        }));
        itemsNameSpinner = findViewById(R.id.items_name_spinner_allitems);
        partyNameFinalList = new ArrayList<>();
        partyNameFinalList.clear();
        // The prompt takes position 0, which shifts every database name one place later than its
        // entry in itemForSearchArrayList.
        partyNameFinalList.add("Select Any Item");
        partyNameFinalList.addAll(db.getAllSearItemsName());
        itemForSearchArrayList.addAll(db.getAllItemForSearch());
        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.support_simple_spinner_dropdown_item, partyNameFinalList);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        itemsNameSpinner.setAdapter(arrayAdapter);
        // A Spinner reports its initial selection when the adapter is set, and that selection is
        // the prompt at position 0. ArrayAdapter uses the position as the id, so the id > 0 test
        // skips the prompt.
        itemsNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) itemsNameSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.tcl_color));// you can chang color here

                // Choosing an item restarts this activity filtered to that item's id, with its
                // name as title. It also finishes the current one, so Back does not return to the
                // old list. Example: spinner position 3 reads itemForSearchArrayList entry 2.
                if (id > 0) {

                    Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
                    intent.putExtra("CODE", itemForSearchArrayList.get(position - 1).getItemID());
                    intent.putExtra("TITLE", itemForSearchArrayList.get(position - 1).getName());
                    intent.putExtra("reqDataType", "is_single_item");
                    startActivity(intent);
                    finish();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        hideKeyboard(this);
        // If adding the fragment fails, its message appears in a toast and the list setup still
        // completes.
        try {
            loadTagFregment();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The translucent flag is cleared and system bar backgrounds are enabled; both are needed
     * before a status bar color takes effect. setStatusBarColor exists only from Lollipop, hence
     * the version check.
     */
    void changeStatusBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tcl_color));
        }
    }

    /**
     * Creates a new non-cancelable dialog on every call, so Back cannot dismiss it while the
     * request runs. hidepD dismisses only the instance made by the latest call.
     */
    private void showpD() {
        pDialog = new ProgressDialog(AllItemsActivity.this);
        pDialog.setTitle("Loading...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepD() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    /**
     * Shows the wait dialog, then queues a GET for url. Volley delivers both callbacks on the main
     * thread, so they can touch views directly. On success the JSON array goes to a new
     * myItemsParser. On failure the refresh button appears so the user can call refreshAllItems.
     */
    private void FetchItemsListData(String url) {
        // Showing progress dialog before making http request
        showpD();
        pDialog.setMessage("Waiting for Server Response...");
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // execute() runs onPreExecute at once on this thread. The parse progress bar is
                // therefore already showing when hidepD removes the wait dialog, so the screen is
                // never without a dialog between the two steps.
                new myItemsParser(getApplicationContext(), jsonArray).execute();
                hidepD();

                // Inside the listener, this is the anonymous listener object, so the logged class
                // name is that inner class and not the activity.
                UserLog.getmInstance(getApplicationContext()).setLog(this.getClass().getName(), url + " , Success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                UserLog.getmInstance(getApplicationContext()).setLog(this.getClass().getName(), url + " , Failed");
                // Any Volley error, such as no connection, a timeout or an error status, takes
                // this path.
                Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                hidepD();
                refreshItemsBtn.setVisibility(View.VISIBLE);
            }

        });

        // A new request queue is built for every fetch; none is kept in a field.
        Volley.newRequestQueue(AllItemsActivity.this).add(request);
    }

    /**
     * Shows a horizontal bar for the parse. Its max of 100 lasts until getItemsParsing sets it to
     * the number of rows. Touches outside do not close it, but Back still can.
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Turns each JSON object into an ItemData, appends it to itemDataArrayList and moves the
     * progress bar to its index. A missing key raises JSONException, which stops the loop; rows
     * parsed before it stay in the list and the message is shown in a toast. The returned String
     * is always null.
     */
    private String getItemsParsing(JSONArray response) {
        try {
            progressDialog.setMax(response.length());
            // Parsing json
            for (int i = 0; i < response.length(); i++) {
                // Progress i is set before row i is parsed, so the bar reaches at most length - 1
                // before onPostExecute closes it.
                progressDialog.setProgress(i);
                JSONObject obj = (JSONObject) response.get(i);
                ItemData item = new ItemData();
                // The title starts empty; the cart dialog later writes the entered quantity into
                // it. Every scheme and scheme display field also starts empty, and items without
                // schemes keep those values.
                item.setTitle("");
                // Keys read per object: bookcode, bookid, ukprice, filename, schemes, multibuy,
                // direction_store, sbu, discount, packageid and filenames. getString throws
                // JSONException when any of them is absent.
                item.setCode(obj.getString("bookcode"));
                item.setId(obj.getString("bookid"));
                String ukprice = obj.getString("ukprice");
                item.setPrice(ukprice);
                item.setImageUrl(obj.getString("filename"));
                String schemes = obj.getString("schemes");
                item.setSchemes(schemes);
                item.setMultiBuy(obj.getString("multibuy"));
                item.setDirectionStore(obj.getString("direction_store"));
                item.setSbu(obj.getString("sbu"));
                String discount = obj.getString("discount");
                item.setDiscount(discount);
                item.setPkgId(obj.getString("packageid"));
                item.setSelectedScheme("");
                item.setInstalment3Scheme("");
                item.setInstalment1Scheme("");
                item.setAdvScheme("");
                item.setInstalment3SchemeShowDataQty("");
                item.setInstalment1SchemeShowDataQty("");
                item.setAdvSchemeShowDataQty("");
                item.setInstalment3SchemeShowDataAmount("");
                item.setInstalment1SchemeShowDataAmount("");
                item.setAdvSchemeShowDataAmount("");
                // The discounted price is the list price less discount percent of it. Example:
                // ukprice "10" and discount "20" give 10 - (20 / 100) * 10 = 8.0, stored as "8.0".
                float discountedPrice = Float.parseFloat(discount);
                float price = Float.parseFloat(ukprice);
                float actualDiscount = (discountedPrice / 100) * price;
                float disc_price = price - actualDiscount;
                item.setDiscountedPrice(String.valueOf(disc_price));
                item.setMoreImages(obj.getString("filenames"));
                // Layout of the scheme string as this code reads it: entries separated by ",,".
                // Each entry is split by ":-:" into a row list, a value read elsewhere as
                // total_minAmount, and a type "0", "1" or "2". Entries of any other type are
                // ignored, and a later entry of a type replaces an earlier one. Each entry needs
                // at least three parts, or index 2 fails.
                if (!schemes.equals("")) {
                    String[] commaSplitter = schemes.split(",,");
                    for (String scheme : commaSplitter) {
                        String[] colonSplitter = scheme.split(":-:");
                        if (colonSplitter[2].equals("0")) {
                            List<OptionsItemsListData> optionsItemsListData3Instalment = new ArrayList<>();
                            item.setInstalment3Scheme(scheme);
                            if (colonSplitter[0].contains("||")) {


                                // StringTokenizer treats its delimiter string as a set of
                                // characters. Any run of "|" therefore splits rows and empty
                                // tokens are dropped: "r1||r2" gives "r1" and "r2".
                                StringTokenizer st = new StringTokenizer(colonSplitter[0], "||");
                                while (st.hasMoreElements()) {
                                    String elements = st.nextToken();
                                    // Each row is split on ":" into fields used as: 0 the scheme
                                    // package id, 1 fixed price, 2 discount percent, 3 and 4 min
                                    // and max quantity, 5 and 6 min and max amount, 9 package
                                    // group id, 11 remarks. Rows whose field 0 is "88" are
                                    // skipped. split drops trailing empty fields, so field 11 must
                                    // be non-empty for index 11 to exist.
                                    String[] elements_Parsed = elements.split(":");
                                    if (!elements_Parsed[0].equals("88")) {
                                        String unit_price = "0";
                                        // A fixed price of zero or less means the row price is
                                        // ukprice less the row's discount percent. Example: field
                                        // 1 "0", field 2 "10" and ukprice "10" give 10 - 1 = 9.0.
                                        // A field 1 of "7.5" is used as it is.
                                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                            float disc = Float.parseFloat(elements_Parsed[2]);
                                            float u_price = Float.parseFloat(ukprice);
                                            float actual_disc = (disc / 100) * u_price;
                                            unit_price = String.valueOf(u_price - actual_disc);
                                        }
                                        else {
                                            unit_price = elements_Parsed[1];
                                        }

                                        // A row with no quantity bounds and both amounts "0" takes
                                        // the item's discounted price instead of the row price;
                                        // every other row takes unit_price. Example: row
                                        // "7:0:10:5:20:0:0:a:b:3:c:50" with ukprice "10" has
                                        // bounds 5 to 20, so its price is "9.0".
                                        if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("") && elements_Parsed[5].equals("0") && elements_Parsed[6].equals("0")) {
                                            OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                            optionsItemsListData.setMinQty(elements_Parsed[3]);
                                            optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                            optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                            optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                            optionsItemsListData.setPrice(String.valueOf(disc_price));
                                            optionsItemsListData.setRemarks(elements_Parsed[11]);
                                            optionsItemsListData3Instalment.add(optionsItemsListData);
                                        } else {
                                            OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                            optionsItemsListData.setMinQty(elements_Parsed[3]);
                                            optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                            optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                            optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                            optionsItemsListData.setPrice(unit_price);
                                            optionsItemsListData.setRemarks(elements_Parsed[11]);
                                            optionsItemsListData3Instalment.add(optionsItemsListData);


                                        }
                                    }

                                }
                            } else {
                                // Without a "|", the whole row list is one row, handled exactly
                                // like each token above.
                                String[] elements_Parsed = colonSplitter[0].split(":");
                                if (!elements_Parsed[0].equals("88")) {
                                    String unit_price = "0";
                                    if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                        float disc = Float.parseFloat(elements_Parsed[2]);
                                        float u_price = Float.parseFloat(ukprice);
                                        float actual_disc = (disc / 100) * u_price;
                                        unit_price = String.valueOf(u_price - actual_disc);
                                    }
                                    else {
                                        unit_price = elements_Parsed[1];
                                    }
                                    if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("") && elements_Parsed[5].equals("0") && elements_Parsed[6].equals("0")) {
                                        OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                        optionsItemsListData.setMinQty(elements_Parsed[3]);
                                        optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                        optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                        optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                        optionsItemsListData.setPrice(String.valueOf(disc_price));
                                        optionsItemsListData.setRemarks(elements_Parsed[11]);
                                        optionsItemsListData3Instalment.add(optionsItemsListData);

                                    } else {
                                        OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                        optionsItemsListData.setMinQty(elements_Parsed[3]);
                                        optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                        optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                        optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                        optionsItemsListData.setPrice(unit_price);
                                        optionsItemsListData.setRemarks(elements_Parsed[11]);
                                        optionsItemsListData3Instalment.add(optionsItemsListData);

                                    }
                                }
                            }

                            // Both row paths for type "0" end here, and the new list replaces any
                            // earlier one on the item.
                            item.setInstalment3SchemeShowDataQty("");
                            item.setOptionsItemsListData3Inst(optionsItemsListData3Instalment);


                        } else if (colonSplitter[2].equals("1")) {

                            // Type "1" parses the same way as type "0", including the
                            // discounted-price rule for rows without bounds, but stores into the
                            // single-instalment scheme and list.
                            List<OptionsItemsListData> optionsItemsListData1Instalment = new ArrayList<>();
                            item.setInstalment1Scheme(scheme);


                            if (colonSplitter[0].contains("||")) {


                                StringTokenizer st = new StringTokenizer(colonSplitter[0], "||");
                                while (st.hasMoreElements()) {
                                    String elements = st.nextToken();
                                    String[] elements_Parsed = elements.split(":");

                                    if (!elements_Parsed[0].equals("88")) {
                                        String unit_price = "0";
                                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                            float disc = Float.parseFloat(elements_Parsed[2]);
                                            float u_price = Float.parseFloat(ukprice);
                                            float actual_disc = (disc / 100) * u_price;
                                            unit_price = String.valueOf(u_price - actual_disc);
                                        }
                                        else {
                                            unit_price = elements_Parsed[1];
                                        }

                                        if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("") && elements_Parsed[5].equals("0") && elements_Parsed[6].equals("0")) {
                                            OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                            optionsItemsListData.setMinQty(elements_Parsed[3]);
                                            optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                            optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                            optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                            optionsItemsListData.setPrice(String.valueOf(disc_price));
                                            optionsItemsListData.setRemarks(elements_Parsed[11]);
                                            optionsItemsListData1Instalment.add(optionsItemsListData);

                                        } else {
                                            OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                            optionsItemsListData.setMinQty(elements_Parsed[3]);
                                            optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                            optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                            optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                            optionsItemsListData.setPrice(unit_price);
                                            optionsItemsListData.setRemarks(elements_Parsed[11]);
                                            optionsItemsListData1Instalment.add(optionsItemsListData);

                                        }
                                    }


                                }
                            } else {
                                String[] elements_Parsed = colonSplitter[0].split(":");
                                if (!elements_Parsed[0].equals("88")) {
                                    String unit_price = "0";
                                    if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                        float disc = Float.parseFloat(elements_Parsed[2]);
                                        float u_price = Float.parseFloat(ukprice);
                                        float actual_disc = (disc / 100) * u_price;
                                        unit_price = String.valueOf(u_price - actual_disc);
                                    }
                                    else {
                                        unit_price = elements_Parsed[1];
                                    }

                                    if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("") && elements_Parsed[5].equals("0") && elements_Parsed[6].equals("0")) {
                                        OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                        optionsItemsListData.setMinQty(elements_Parsed[3]);
                                        optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                        optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                        optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                        optionsItemsListData.setPrice(String.valueOf(disc_price));
                                        optionsItemsListData.setRemarks(elements_Parsed[11]);
                                        optionsItemsListData1Instalment.add(optionsItemsListData);

                                    } else {
                                        OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                        optionsItemsListData.setMinQty(elements_Parsed[3]);
                                        optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                        optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                        optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                        optionsItemsListData.setPrice(unit_price);
                                        optionsItemsListData.setRemarks(elements_Parsed[11]);
                                        optionsItemsListData1Instalment.add(optionsItemsListData);


                                    }
                                }


                            }
                            item.setInstalment1SchemeShowDataQty("");

                            item.setOptionsItemsListData1Inst(optionsItemsListData1Instalment);


                        } else if (colonSplitter[2].equals("2")) {
                            // Type "2" rows always take unit_price. Unlike types "0" and "1",
                            // there is no discounted-price case for rows without bounds.
                            List<OptionsItemsListData> optionsItemsListDataAdvAmount = new ArrayList<>();

                            item.setAdvScheme(scheme);

                            if (colonSplitter[0].contains("||")) {


                                StringTokenizer st = new StringTokenizer(colonSplitter[0], "||");
                                while (st.hasMoreElements()) {
                                    String elements = st.nextToken();
                                    String[] elements_Parsed = elements.split(":");


                                    if (!elements_Parsed[0].equals("88")) {
                                        String unit_price = "0";
                                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                            float disc = Float.parseFloat(elements_Parsed[2]);
                                            float u_price = Float.parseFloat(ukprice);
                                            float actual_disc = (disc / 100) * u_price;
                                            unit_price = String.valueOf(u_price - actual_disc);
                                        }
                                        else {
                                            unit_price = elements_Parsed[1];
                                        }
                                        OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                        optionsItemsListData.setMinQty(elements_Parsed[3]);
                                        optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                        optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                        optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                        optionsItemsListData.setPrice(unit_price);
                                        optionsItemsListData.setRemarks(elements_Parsed[11]);
                                        optionsItemsListDataAdvAmount.add(optionsItemsListData);
                                    }


                                }
                            } else {
                                String[] elements_Parsed = colonSplitter[0].split(":");
                                if (!elements_Parsed[0].equals("88")) {

                                    String unit_price = "0";
                                    if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                        float disc = Float.parseFloat(elements_Parsed[2]);
                                        float u_price = Float.parseFloat(ukprice);
                                        float actual_disc = (disc / 100) * u_price;
                                        unit_price = String.valueOf(u_price - actual_disc);
                                    }
                                    else {
                                        unit_price = elements_Parsed[1];
                                    }

                                    OptionsItemsListData optionsItemsListData = new OptionsItemsListData();
                                    optionsItemsListData.setMinQty(elements_Parsed[3]);
                                    optionsItemsListData.setMaxQty(elements_Parsed[4]);
                                    optionsItemsListData.setMinAmnt(elements_Parsed[5]);
                                    optionsItemsListData.setMaxAmnt(elements_Parsed[6]);
                                    optionsItemsListData.setPrice(unit_price);
                                    optionsItemsListData.setRemarks(elements_Parsed[11]);
                                    optionsItemsListDataAdvAmount.add(optionsItemsListData);
                                }
                            }

                            item.setAdvSchemeShowDataQty("");
                            item.setOptionsItemsListDataAdv(optionsItemsListDataAdvAmount);
                        }


                    }
                }
                // Each object yields one item, with or without schemes.
                itemDataArrayList.add(item);
            }


            // If the first parsed row has code "0", the refresh button is shown and the loading
            // dialog is dismissed. This runs on a background thread, so both are posted to the UI
            // thread.
            if (!itemDataArrayList.isEmpty() && itemDataArrayList.get(0).getCode().equals("0")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshItemsBtn.setVisibility(View.VISIBLE);
                        hidepD();
                    }
                });
            }

        } catch (final JSONException e) {
            // The toast is posted to the main thread because this code runs on the AsyncTask
            // thread.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
        return null;
    }

    @Override
    public void onClickableAreaTouched(Object item) {
    }

    /**
     * Every radio button built in addItemInCart ends its text with ",," and its index. The plain
     * text of the clicked button is split on ",," and element 1 is that index: "Qty: 5 to 20
     * Price: 9.0,,2" gives 2. The title, range, price and min amount must therefore not contain
     * ",," themselves.
     */
    @Override
    public void onClick(View view) {
        selectedValuePack = Integer.valueOf(((RadioButton) view).getText().toString().split(",,")[1]);
    }


    /**
     * Parses the response off the main thread while the progress bar shows, then builds the list
     * on the main thread. The array comes in through the constructor; execute() is called with no
     * arguments, so doInBackground ignores its varargs.
     */
    private class myItemsParser extends AsyncTask<JSONArray, String, String> {
        private Context context;
        private JSONArray jsonArray;

        public myItemsParser(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
        }

        /**
         * Runs on the main thread after getItemsParsing returns, so initializeList sees every row
         * added. The refresh button is hidden after each completed parse.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hidepDialog();
            initializeList();
            refreshItemsBtn.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(JSONArray... jsonArrays) {

            getItemsParsing(jsonArray);
            return null;
        }
    }

    /**
     * Repeats the fetch for the current reqDataType and itemCategoryCode. It has the public void
     * (View) form that a layout onClick attribute requires.
     */
    public void refreshAllItems(View view) {
        switch (reqDataType) {
            case "is_all":
                FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1");

                break;
            case "is_tag":
                FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItemsByTags=1&catalogid=1&tag=" + itemCategoryCode);

                break;
            case "is_c_category":
                FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&category=" + itemCategoryCode);
                break;
            case "is_b_category":
                FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&bcategory=" + itemCategoryCode);

                break;
            case "is_more_from_cart":
                FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&packageid=" + itemCategoryCode);
                break;
            case "is_single_item":
                FetchItemsListData("https://catalog.example/crm_api/catalog_api.php?getcatalogItems=1&catalogid=1&itemid=" + itemCategoryCode);
                break;
        }
    }

    /*

    -------------------------DIALOG_ZOOM_IMAGE------------------
     */
    public void imageMegnifier(String url, String multiImages) {

        // Shows a dialog with the main image, made zoomable by the photo view attacher, and a
        // four-column grid of extra images; tapping a thumbnail loads it into the main image. If
        // Picasso cannot load a URL, the taj_full drawable is shown. Any exception during setup,
        // such as a null multiImages, ends in a toast, possibly after the dialog is already on
        // screen.
        try {
            gotoDialog = new Dialog(this);
            gotoDialog.setContentView(R.layout.image_magnifier_row);

            gotoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            ImageView im_image = (ImageView) gotoDialog.findViewById(R.id.im_image);
            ClickableAreasImage clickableAreasImage = new ClickableAreasImage(new PhotoViewAttacher(im_image), this);
            clickableAreasImage.setClickableAreas(getClickableAreas());
            Picasso.get().load(url).error(R.drawable.taj_full).into(im_image);
            ImageView close = (ImageView) gotoDialog.findViewById(R.id.im_close);

            gotoDialog.setCancelable(true);
            gotoDialog.setCanceledOnTouchOutside(true);
            gotoDialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoDialog.dismiss();
                }
            });
            RecyclerView moreImagesRecyclerView = (RecyclerView) gotoDialog.findViewById(R.id.recycler_view_image_magnifier);
            List<String> moreImagesList = new ArrayList<>();
            // The extra images are joined by ",". A value without a comma becomes a one-element
            // list, and an empty string an empty list.
            if (multiImages.contains(",")) {
                // Example: "a.jpg,b.jpg" gives two entries. The toast below shows the first
                // entry's URL.
                moreImagesList = new ArrayList<String>(Arrays.asList(multiImages.split(",")));
            } else if (!multiImages.isEmpty()) {
                moreImagesList.add(multiImages);
            }
            if (!moreImagesList.isEmpty()) {
                Toast.makeText(this, moreImagesList.get(0), Toast.LENGTH_SHORT).show();
            }
            // The final copy lets the click listener read the list, which it indexes by the tapped
            // position.
            final List<String> finalMoreImagesList = moreImagesList;
            moreImagesAdapter = new MoreImagesAdapter(this, moreImagesList);
            moreImagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            moreImagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
            moreImagesRecyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
            moreImagesRecyclerView.setAdapter(moreImagesAdapter);
            moreImagesRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, moreImagesRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Picasso.get().load(finalMoreImagesList.get(position)).error(R.drawable.taj_full).into(im_image);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one fixed rectangle with an empty label, which imageMegnifier passes to the
     * clickable-areas image; touches on it go to onClickableAreaTouched.
     */
    private List<ClickableArea> getClickableAreas() {
        List<ClickableArea> clickableAreaList = new ArrayList<>();
                    int x = 185;
                    int y = 425;
                    int w = 480;
                    int h = 75;
                    clickableAreaList.add(new ClickableArea(x, y, w, h, ""));
        return clickableAreaList;
    }

    /**
     * Public entry that passes both arguments to imageMegnifier unchanged.
     */
    public void itemMagnifier(String url, String multiImages) {
        imageMegnifier(url, multiImages);
    }


    /**
     * List.indexOf compares with ItemData.equals, so the match depends on how ItemData defines
     * equality. It returns -1 when idata is not in itemDataArrayList.
     */
    private int getCategoryPos(ItemData idata) {
        int index = itemDataArrayList.indexOf(idata);

        return index;
    }

    /**
     * Opens the quantity dialog for idata. It lists the scheme rows that apply, validates the
     * entered quantity against the chosen row, and then inserts or updates the cart row keyed by
     * book code and selected scheme. position must index idata in itemDataArrayList, because
     * price, image and the row's quantity are all read through it.
     */
    public void addItemInCart(ItemData idata, int position, List<ItemCatagory> listCatagory, boolean haveCatagories) {
        // Replaces gotoDialog, so the cancel and OK handlers below act on this dialog.
        gotoDialog = new Dialog(this);
        gotoDialog.setContentView(R.layout.picked_item_qty);
        TextView tvTitle = (TextView) gotoDialog.findViewById(R.id.title_selection);
        EditText text = (EditText) gotoDialog.findViewById(R.id.cart_qty);
        try {
            // A cart row is found by book code and selected scheme; if one exists, its quantity
            // prefills the field. Exceptions from the lookup or the image load are dropped so the
            // dialog still opens.
            if (db.getNoteByBookCodeSchememId(idata.getCode(), idata.getSelectedScheme()) != null) {
                Note selectedItemFromDB = db.getNoteByBookCodeSchememId(idata.getCode(), idata.getSelectedScheme());
                text.setText(selectedItemFromDB.getQty());
            }

            ImageView pickedImageView = (ImageView) gotoDialog.findViewById(R.id.image_pickedIQ);
            Picasso.get().load(itemDataArrayList.get(position).getImageUrl()).error(R.drawable.taj_full).into(pickedImageView);
        } catch (Exception ex) {
        }


        // Multibuy tiers from multiBuyDialog appear in a three-column grid only when
        // haveCatagories is true; otherwise that grid gets no adapter.
        if (haveCatagories) {
            RecyclerView recyclerView = (RecyclerView) gotoDialog.findViewById(R.id.recycler_view_dialog_pickedIQ);
            CCatagorySelectionAdapter mAdapter1 = new CCatagorySelectionAdapter(AllItemsActivity.this, listCatagory);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            recyclerView.setAdapter(mAdapter1);
        }
        // The selected scheme "0", "1" or "2" picks the scheme entry that getItemsParsing stored.
        // Any other value, including the "" the parser sets, leaves schemeString empty. This local
        // hides the field of the same name.
        String selectedScheme = idata.getSelectedScheme();
        String schemeString = "";
        if (selectedScheme.equals("0")) {
            schemeString = idata.getInstalment3Scheme();

        } else if (selectedScheme.equals("1")) {
            schemeString = idata.getInstalment1Scheme();
        } else if (selectedScheme.equals("2")) {
            schemeString = idata.getAdvScheme();
        }

        //Single_value_multi_value
        qtySchemeSelected = new ArrayList<>();
        // schemeString is a whole entry, rows plus the ":-:" parts. Splitting it on ":" still puts
        // the row's fields at 0 to 11, with later pieces ignored:
        // "7:0:10:5:20:0:0:a:b:3:c:50:-:100:-:1" gives field 3 "5" and field 4 "20". Items with no
        // schemes get no rows here.
        if (!idata.getSchemes().equals("")) {
            if (schemeString.contains("||")) {

                // With several rows, the tokenizer splits on "|" as in getItemsParsing. The last
                // token carries the ":-:" tail, which again falls after field 11.
                StringTokenizer st = new StringTokenizer(schemeString, "||");
                while (st.hasMoreElements()) {
                    String schemeelements = st.nextToken();
                    String[] elements_Parsed = schemeelements.split(":");
                    if (!elements_Parsed[0].equals("88")) {
                        // A quantity row (type "1", title "Qty: ") is added when either quantity
                        // bound is set. Labels: 5 and 20 give "5 to 20", "" and 20 give "Upto 20",
                        // 5 and "" give "5 +". Field 11 becomes the row's min order amount.
                        if (!elements_Parsed[3].equals("") || !elements_Parsed[4].equals("")) {

                            String unit_price = "0";

                            if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                float disc = Float.parseFloat(elements_Parsed[2]);
                                float u_price = Float.parseFloat(idata.getPrice());
                                float actual_disc = (disc / 100) * u_price;
                                unit_price = String.valueOf(u_price - actual_disc);
                            } else {
                                unit_price = elements_Parsed[1];
                            }

                            String qtyRange = "";
                            if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("")) {
                                qtyRange = "";
                            } else if (elements_Parsed[3].equals("")) {
                                qtyRange = "Upto " + elements_Parsed[4];
                            } else if (elements_Parsed[4].equals("")) {
                                qtyRange = elements_Parsed[3] + " +";
                            } else {
                                qtyRange = elements_Parsed[3] + " to " + elements_Parsed[4];
                            }
                            ItemQtySelectedAllItems itemQtySelected = new ItemQtySelectedAllItems();
                            itemQtySelected.setTitle("Qty: ");
                            itemQtySelected.setRange(qtyRange);
                            itemQtySelected.setMin(elements_Parsed[3]);
                            itemQtySelected.setMax(elements_Parsed[4]);
                            itemQtySelected.setPrice(unit_price);
                            itemQtySelected.setType("1");
                            itemQtySelected.setMinAmount(elements_Parsed[11]);

                            itemQtySelected.setSchemeDisc(elements_Parsed[2]);
                            itemQtySelected.setScheme_pkgId(elements_Parsed[0]);
                            itemQtySelected.setScheme_pkg_group_id(elements_Parsed[9]);
                            qtySchemeSelected.add(itemQtySelected);
                        }
                        /*Multi_Value*/
                        if ((!elements_Parsed[5].equals("") || !elements_Parsed[6].equals("")) && (!elements_Parsed[5].equals("0") || !elements_Parsed[6].equals("0"))) {
                            String unit_price = "0";

                            if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                                float disc = Float.parseFloat(elements_Parsed[2]);
                                float u_price = Float.parseFloat(idata.getPrice());
                                float actual_disc = (disc / 100) * u_price;
                                unit_price = String.valueOf(u_price - actual_disc);
                            } else {
                                unit_price = elements_Parsed[1];
                            }

                            String qtyRange = "";
                            if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("")) {
                                qtyRange = "";
                            } else if (elements_Parsed[3].equals("")) {
                                qtyRange = "Upto " + elements_Parsed[4];
                            } else if (elements_Parsed[4].equals("")) {
                                qtyRange = elements_Parsed[3] + " +";
                            } else {
                                qtyRange = elements_Parsed[3] + " to " + elements_Parsed[4];
                            }
                            ItemQtySelectedAllItems itemQtySelected = new ItemQtySelectedAllItems();
                            itemQtySelected.setTitle("Amount: ");
                            itemQtySelected.setRange(qtyRange);
                            // The amount row stores fields 5 and 6 as its min and max. The OK
                            // handler compares these against amount for type "0".
                            itemQtySelected.setMin(elements_Parsed[5]);
                            itemQtySelected.setMax(elements_Parsed[6]);
                            itemQtySelected.setPrice(unit_price);
                            itemQtySelected.setType("0");
                            itemQtySelected.setMinAmount(elements_Parsed[11]);

                            itemQtySelected.setSchemeDisc(elements_Parsed[2]);
                            itemQtySelected.setScheme_pkgId(elements_Parsed[0]);
                            itemQtySelected.setScheme_pkg_group_id(elements_Parsed[9]);
                            qtySchemeSelected.add(itemQtySelected);

                        }
                    }

                }
            } else {
                // For a single row, the same steps as the loop body above, followed by the trade
                // row below.
                String[] elements_Parsed = schemeString.split(":");
                if (!elements_Parsed[0].equals("88")) {
                    if (!elements_Parsed[3].equals("") || !elements_Parsed[4].equals("")) {

                        String unit_price = "0";

                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                            float disc = Float.parseFloat(elements_Parsed[2]);
                            float u_price = Float.parseFloat(idata.getPrice());
                            float actual_disc = (disc / 100) * u_price;
                            unit_price = String.valueOf(u_price - actual_disc);
                        } else {
                            unit_price = elements_Parsed[1];
                        }

                        String qtyRange = "";
                        if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("")) {
                            qtyRange = "";
                        } else if (elements_Parsed[3].equals("")) {
                            qtyRange = "Upto " + elements_Parsed[4];
                        } else if (elements_Parsed[4].equals("")) {
                            qtyRange = elements_Parsed[3] + " +";
                        } else {
                            qtyRange = elements_Parsed[3] + " to " + elements_Parsed[4];
                        }
                        ItemQtySelectedAllItems itemQtySelected = new ItemQtySelectedAllItems();
                        itemQtySelected.setTitle("Qty: ");
                        itemQtySelected.setRange(qtyRange);
                        itemQtySelected.setMin(elements_Parsed[3]);
                        itemQtySelected.setMax(elements_Parsed[4]);
                        itemQtySelected.setPrice(unit_price);
                        itemQtySelected.setType("1");
                        itemQtySelected.setMinAmount(elements_Parsed[11]);

                        itemQtySelected.setSchemeDisc(elements_Parsed[2]);
                        itemQtySelected.setScheme_pkgId(elements_Parsed[0]);
                        itemQtySelected.setScheme_pkg_group_id(elements_Parsed[9]);
                        qtySchemeSelected.add(itemQtySelected);
                    }
                    /*Multi_Value*/
                    if ((!elements_Parsed[5].equals("") || !elements_Parsed[6].equals("")) && (!elements_Parsed[5].equals("0") || !elements_Parsed[6].equals("0"))) {
                        String unit_price = "0";

                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                            float disc = Float.parseFloat(elements_Parsed[2]);
                            float u_price = Float.parseFloat(idata.getPrice());
                            float actual_disc = (disc / 100) * u_price;
                            unit_price = String.valueOf(u_price - actual_disc);
                        } else {
                            unit_price = elements_Parsed[1];
                        }

                        String qtyRange = "";
                        if (elements_Parsed[3].equals("") && elements_Parsed[4].equals("")) {
                            qtyRange = "";
                        } else if (elements_Parsed[3].equals("")) {
                            qtyRange = "Upto " + elements_Parsed[4];
                        } else if (elements_Parsed[4].equals("")) {
                            qtyRange = elements_Parsed[3] + " +";
                        } else {
                            qtyRange = elements_Parsed[3] + " to " + elements_Parsed[4];
                        }
                        ItemQtySelectedAllItems itemQtySelected = new ItemQtySelectedAllItems();
                        itemQtySelected.setTitle("Amount: ");
                        itemQtySelected.setRange(qtyRange);
                        itemQtySelected.setMin(elements_Parsed[5]);
                        itemQtySelected.setMax(elements_Parsed[6]);
                        itemQtySelected.setPrice(unit_price);
                        itemQtySelected.setType("0");
                        itemQtySelected.setMinAmount(elements_Parsed[11]);

                        itemQtySelected.setSchemeDisc(elements_Parsed[2]);
                        itemQtySelected.setScheme_pkgId(elements_Parsed[0]);
                        itemQtySelected.setScheme_pkg_group_id(elements_Parsed[9]);
                        qtySchemeSelected.add(itemQtySelected);

                    }

                    /*Disc*/
                    if (elements_Parsed[0].equals("79")) {
                        String unit_price = "0";

                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                            float disc = Float.parseFloat(idata.getDiscount());
                            float u_price = Float.parseFloat(idata.getPrice());
                            float actual_disc = (disc / 100) * u_price;
                            unit_price = String.valueOf(u_price - actual_disc);
                        } else {
                            unit_price = elements_Parsed[1];
                        }

                        String qtyRange = "";

                        ItemQtySelectedAllItems itemQtySelected = new ItemQtySelectedAllItems();
                        itemQtySelected.setTitle("Trade ");
                        itemQtySelected.setRange(qtyRange);
                        itemQtySelected.setMin(elements_Parsed[3]);
                        itemQtySelected.setMax(elements_Parsed[4]);
                        itemQtySelected.setPrice(unit_price);
                        itemQtySelected.setType("2");
                        itemQtySelected.setMinAmount(elements_Parsed[11]);

                        itemQtySelected.setSchemeDisc(idata.getDiscount());
                        itemQtySelected.setScheme_pkgId(elements_Parsed[0]);
                        itemQtySelected.setScheme_pkg_group_id(elements_Parsed[9]);
                        qtySchemeSelected.add(itemQtySelected);

                    }

                }
            }
        }

        // One radio button per row, in the order the rows were added. Button ids come from
        // generateViewId on API 17 and up so the RadioGroup can track the checked one.
        if (qtySchemeSelected.size() > 0) {

            RadioGroup rg = (RadioGroup) gotoDialog.findViewById(R.id.rg_pickedIQ);
            rg.setOrientation(RadioGroup.VERTICAL);
            for (int i = 0; i < qtySchemeSelected.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    radioButton.setId(View.generateViewId());
                }
                ItemQtySelectedAllItems itemQtySelectedAllItems = qtySchemeSelected.get(i);

                // Rows whose min order amount is not "0" show it in green. Every label ends with
                // ",," and the row index in a white font, which onClick reads back.
                radioButton.setText(Html.fromHtml(itemQtySelectedAllItems.getMinAmount().equals("0") ?
                        itemQtySelectedAllItems.getTitle() + itemQtySelectedAllItems.getRange() + " Price: " + "<font color='red'>" + itemQtySelectedAllItems.getPrice() + "</font>" + "<font color='#ffffff'>" + ",," + i + "</font>"
                        :
                        itemQtySelectedAllItems.getTitle() + itemQtySelectedAllItems.getRange() + " Price: " + "<font color='red'>" + itemQtySelectedAllItems.getPrice() + "</font>" + "<font color='#006400'>" + ", Min Order Amt: " + itemQtySelectedAllItems.getMinAmount() + "</font>" + "<font color='#ffffff'>" + ",," + i + "</font>" + ""), TextView.BufferType.SPANNABLE);
                radioButton.setOnClickListener(this);

                rg.addView(radioButton);
                // setChecked does not fire the click listener, so selectedValuePack is reset here
                // to match the preselected first row.
                if (i == 0) {
                    radioButton.setChecked(true);
                    selectedValuePack = 0;
                }
            }
        }

        // The title shows the book code and the list price in pounds.
        tvTitle.setText("Enter Quantity : " + idata.getCode() + " / \u00A3" + idata.getPrice());
        Button inc = (Button) gotoDialog.findViewById(R.id.inc_pickedIQ);
        Button dec = (Button) gotoDialog.findViewById(R.id.dec_pickedIQ);

        final EditText et = text;
        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 0, so the first tap gives 1.
                int incValue = (et.getText().toString().isEmpty() ? 0 : Integer.valueOf(et.getText().toString())) + 1;
                et.setText(String.valueOf(incValue));

            }
        });

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrement stops at 1, so the buttons never take the quantity below 1. An empty
                // field is left as it is.
                if (!et.getText().toString().isEmpty() && Integer.valueOf(et.getText().toString()) > 1) {
                    int decValue = Integer.valueOf(et.getText().toString()) - 1;
                    et.setText(String.valueOf(decValue));
                }

            }
        });

        Button ok = (Button) gotoDialog.findViewById(R.id.ok_z);
        Button cancel = (Button) gotoDialog.findViewById(R.id.cancel_z);
        gotoDialog.setCancelable(true);
        // Back closes the dialog but outside touches do not, so a stray tap does not lose the
        // entered quantity.
        gotoDialog.setCanceledOnTouchOutside(false);
        gotoDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
            }
        });

        final String schemeId = selectedScheme;
        final String finalSchemeString = schemeString;
        // Validates the quantity against the chosen row, prices it, then writes the cart row. Each
        // rejection returns with the dialog still open; the dialog is dismissed only once a price
        // other than "0" is found.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et.getText().toString())) {
                    et.setError("Please enter Item Quantity");
                    et.requestFocus();
                    return;
                } else {
                    //Calculate total
                    String selectedQtyInventory = et.getText().toString();
                    // amount uses the list price from itemDataArrayList, not the discounted price.
                    // Example: qty 3 at price "10" gives amount 30.0.
                    float qty = Integer.valueOf(selectedQtyInventory);
                    float amount = qty * Float.parseFloat(itemDataArrayList.get(position).getPrice());
                    String selectedPrice = "";
                    if (qtySchemeSelected.size() > 0) {


                        // A bound that is "" or "0" becomes 0, meaning no bound. Type "1" rows
                        // compare qty and type "0" rows compare amount, both inclusive. Example: a
                        // quantity row 5 to 20 rejects 3 and accepts 10; an amount row with only
                        // max 500 accepts amount 30.
                        float min = 0, max = 0;
                        if (!qtySchemeSelected.get(selectedValuePack).getMin().equals("")) {
                            if (!qtySchemeSelected.get(selectedValuePack).getMin().equals("0")) {
                                min = Float.parseFloat(qtySchemeSelected.get(selectedValuePack).getMin());
                            }
                        }
                        if (!qtySchemeSelected.get(selectedValuePack).getMax().equals("")) {
                            if (!qtySchemeSelected.get(selectedValuePack).getMax().equals("0")) {
                                max = Float.parseFloat(qtySchemeSelected.get(selectedValuePack).getMax());
                            }

                        }
                        if (min != 0 || max != 0) {

                            if (min != 0 && max != 0) {
                                if (qtySchemeSelected.get(selectedValuePack).getType().equals("1")) {
                                    if (qty < min || max < qty) {
                                        Toast.makeText(AllItemsActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }
                                if (qtySchemeSelected.get(selectedValuePack).getType().equals("0")) {
                                    if (amount < min || max < amount
                                    ) {
                                        Toast.makeText(AllItemsActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }

                            } else {
                                if (min != 0) {
                                    if (qtySchemeSelected.get(selectedValuePack).getType().equals("1")) {
                                        if (min > qty
                                        ) {
                                            Toast.makeText(AllItemsActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (qtySchemeSelected.get(selectedValuePack).getType().equals("0")) {
                                        if (min > amount
                                        ) {
                                            Toast.makeText(AllItemsActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                } else if (max != 0) {
                                    if (qtySchemeSelected.get(selectedValuePack).getType().equals("1")) {
                                        if (qty > max
                                        ) {
                                            Toast.makeText(AllItemsActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (qtySchemeSelected.get(selectedValuePack).getType().equals("0")) {
                                        if (amount > max
                                        ) {
                                            Toast.makeText(AllItemsActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // These fields are activity-wide. insertNote below reads them, so they
                        // must be set before it runs, for items with multibuy tiers too.
                        scheme_pkgId = qtySchemeSelected.get(selectedValuePack).getScheme_pkgId();
                        scheme_pkg_group_id = qtySchemeSelected.get(selectedValuePack).getScheme_pkg_group_id();
                        total_minAmount = qtySchemeSelected.get(selectedValuePack).getMinAmount();
                        // Example: a "Qty: " row with range "5 to 20" and bounds 5 and 20 gives
                        // "Qty: 5 to 20,,5.0,,20.0,,1"; the floats print with ".0".
                        schemeShowData = qtySchemeSelected.get(selectedValuePack).getTitle() + qtySchemeSelected.get(selectedValuePack).getRange() + ",," + String.valueOf(min) + ",," + String.valueOf(max) + ",," + qtySchemeSelected.get(selectedValuePack).getType();
                        schemeDiscount = qtySchemeSelected.get(selectedValuePack).getSchemeDisc();
                        // For items with multibuy tiers, the price comes from getCalculatedPrice.
                        if (haveCatagories) {
                            // Passes the list price. getCalculatedPrice returns the tier price for
                            // the entered quantity, or "0" when nothing matches.
                            selectedPrice = getCalculatedPrice(selectedQtyInventory, itemDataArrayList.get(position).getPrice(), idata, schemeId, finalSchemeString);
                        } else {
                            // Without tiers, the chosen row's price is used as it was computed
                            // when the row was built.
                            selectedPrice = qtySchemeSelected.get(selectedValuePack).getPrice();

                        }
                    } else {
                        // With no scheme rows the price is "0", so the check below refuses every
                        // quantity.
                        Toast.makeText(AllItemsActivity.this, "Single Value", Toast.LENGTH_SHORT).show();
                        selectedPrice = "0";
                    }
                    // A "0" price means no tier or row priced this quantity, and the dialog stays
                    // open for another entry.
                    if (selectedPrice.equals("0")) {
                        Toast.makeText(AllItemsActivity.this, "Quantity not Allowed, Please enter Other Quantity", Toast.LENGTH_LONG).show();
                        return;
                    }
                    gotoDialog.dismiss();
                    // Example: price "9.0" and qty 10 give itemTotal 90.0.
                    float itemTotal = Float.parseFloat(selectedPrice) * qty;

                    // The cart is keyed by book code and selected scheme, so the same item under
                    // another scheme gets its own row.
                    if (db.getNoteByBookCodeSchememId(idata.getCode(), idata.getSelectedScheme()) == null) {

                        db.insertNote(
                                idata.getId(),
                                idata.getCode(),
                                selectedQtyInventory,
                                idata.getPrice(),
                                idata.getDiscount(),
                                idata.getMultiBuy(),
                                idata.getDirectionStore(),
                                idata.getSbu(),
                                idata.getPkgId(),
                                selectedPrice,
                                schemeDiscount,
                                scheme_pkgId,
                                total_minAmount,
                                schemeId,
                                finalSchemeString,
                                schemeShowData,
                                scheme_pkg_group_id,
                                idata.getImageUrl(),
                                itemTotal
                        );
                        // The logged text lists the inserted values in insertNote's argument
                        // order, separated by ", ".
                        String scheme_data = idata.getId() + ", " +
                                idata.getCode() + ", " +
                                selectedQtyInventory + ", " +
                                idata.getPrice() + ", " +
                                idata.getDiscount() + ", " +
                                idata.getMultiBuy() + ", " +
                                idata.getDirectionStore() + ", " +
                                idata.getSbu() + ", " +
                                idata.getPkgId() + ", " +
                                selectedPrice + ", " +
                                schemeDiscount + ", " +
                                scheme_pkgId + ", " +
                                total_minAmount + ", " +
                                schemeId + ", " +
                                finalSchemeString+ ", " +
                                schemeShowData + ", " +
                                scheme_pkg_group_id + ", " +
                                idata.getImageUrl() + ", " +
                                itemTotal;
                        UserLog.getmInstance(getApplicationContext()).setLog(this.getClass().getName(), "insertNote , Add item in cart (" + scheme_data + ")");
                    } else {
                        // An existing row has its applied price, quantity and total replaced. Its
                        // scheme fields keep the values from the first insert.
                        Note selectedItemFromDB = db.getNoteByBookCodeSchememId(idata.getCode(), idata.getSelectedScheme());
                        selectedItemFromDB.setApplied_price(selectedPrice);
                        selectedItemFromDB.setQty(selectedQtyInventory);
                        selectedItemFromDB.setTotal(itemTotal);
                        db.updateNote(selectedItemFromDB);
                        String scheme_data_two = idata.getCode() + ", " +
                                idata.getSelectedScheme() + ", " +
                                selectedPrice + ", " +
                                selectedQtyInventory;
                        UserLog.getmInstance(getApplicationContext()).setLog(this.getClass().getName(), "updateNote , Update item in cart (" + scheme_data_two + ")");

                    }


                    // The entered quantity is written into the row's title field before the shown
                    // rows, filtered or not, are redrawn.
                    itemDataArrayList.get(position).setTitle(et.getText().toString());
                    // notifyDataSetChanged redraws the shown rows from the updated item.
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(AllItemsActivity.this, idata.getCode() + " Added In Cart", Toast.LENGTH_SHORT).show();
                    // Refreshes the badge from the database count after the write.
                    toolbarCounter.setText(String.valueOf(db.getNotesCount()));
                }
            }
        });

    }

    /**
     * Builds the tier list for the quantity dialog, then opens it. multibuy "0" means no tiers.
     * Otherwise tiers are comma-separated "min:max:price"; a max of "0" is shown as "above", and a
     * price of zero or less falls back to the item price. Example: "1:9:0,10:0:7.5" at price "10"
     * shows "1 to 9" at £10 and "10 to above" at £7.5.
     */
    public void multiBuyDialog(ItemData idata) {
        List<ItemCatagory> listCatagory = new ArrayList<>();
        if (!idata.getMultiBuy().equals("0")) {
            String multiByPriceString = idata.getMultiBuy();
            String[] priceList = multiByPriceString.split(",");
            for (int i = 0; i < priceList.length; i++) {
                String catagoryTitle = priceList[i];
                String[] elements_SplitedforBook = catagoryTitle.split(":");
                ItemCatagory catagories = new ItemCatagory();
                String ub = elements_SplitedforBook[1];
                String unitPrice = idata.getPrice();
                if (Float.parseFloat(elements_SplitedforBook[2]) > 0) {
                    unitPrice = elements_SplitedforBook[2];
                }

                if (ub.equals("0")) {
                    ub = "above";
                }
                catagories.setName("Buy Qty:\n" + elements_SplitedforBook[0] + " to " + ub);
                catagories.setIdcategorya("");
                catagories.setPriority("Price: \u00A3" + unitPrice);
                catagories.setCategoryc("");
                listCatagory.add(catagories);

            }
            // getCategoryPos supplies the index through which addItemInCart reads price, image and
            // title.
            addItemInCart(idata, getCategoryPos(idata), listCatagory, true);

        } else {
            addItemInCart(idata, getCategoryPos(idata), listCatagory, false);
        }
    }

    /**
     * Returns the unit price for the entered quantity as a String. With multibuy tiers, the first
     * tier whose range holds the quantity wins, and a tier with max "0" holds every quantity at or
     * above its min. A tier price above 0 is returned, otherwise price. Example with
     * "1:9:0,10:0:7.5" and price "10": qty 12 gives "7.5", qty 4 gives "10".
     */
    private String getCalculatedPrice(String selectedQtyInventory, String price, ItemData idata, String schemeId, String schemeString) {
        String currentPrice = "";

        String multiByPriceString = idata.getMultiBuy();
        String[] priceList = multiByPriceString.split(",");
        String discPrice = idata.getDiscountedPrice();
        // Integer.valueOf requires the quantity to be a whole number.
        int selectedItemQty = Integer.valueOf(selectedQtyInventory);
        float qty = selectedItemQty;
        // amount is qty times the passed price; the scheme branch compares it with the amount
        // bounds.
        float amount = qty * Float.parseFloat(price);
        if (!idata.getMultiBuy().equals("0")) {
            for (String aPriceList : priceList) {
                String catagoryTitle = aPriceList;
                String[] elements_SplitedforBook = catagoryTitle.split(":");

                if (elements_SplitedforBook[1].equals("0")) {
                    if (Integer.parseInt(elements_SplitedforBook[0]) <= Integer.parseInt(selectedQtyInventory)) {
                        currentPrice = elements_SplitedforBook[2];
                        if (Float.parseFloat(elements_SplitedforBook[2]) > 0) {
                            return currentPrice;
                        } else {
                            return price;
                        }


                    }
                } else {
                    // Both tier bounds are inclusive: "1:9" holds both 1 and 9.
                    if ((Integer.parseInt(elements_SplitedforBook[0]) <= Integer.parseInt(selectedQtyInventory)) && (Integer.parseInt(selectedQtyInventory) <= Integer.parseInt(elements_SplitedforBook[1]))) {
                        currentPrice = elements_SplitedforBook[2];

                        if (Float.parseFloat(elements_SplitedforBook[2]) > 0) {
                            return currentPrice;
                        } else {
                            return price;
                        }
                    }
                }


            }

        } else {
            // Without tiers, the entry is split on ":-:", part 1 becomes total_minAmount, and the
            // rows are scanned in order. Scanning writes scheme_pkgId, scheme_pkg_group_id and,
            // for rows priced by discount, schemeDiscount, so these fields end with the values of
            // the last row read.
            if (!schemeString.equals("")) {
                String[] elementsSplitter = schemeString.split(":-:");

                total_minAmount = elementsSplitter[1];
                if (elementsSplitter[0].contains("||")) {

                    StringTokenizer st = new StringTokenizer(elementsSplitter[0], "||");
                    while (st.hasMoreElements()) {
                        String schemeelements = st.nextToken();

                        String[] elements_Parsed = schemeelements.split(":");

                        scheme_pkgId = elements_Parsed[0];
                        scheme_pkg_group_id = elements_Parsed[9];
                        int min;
                        int max;

                        // A bound of "" or "0" becomes 0, meaning unset. Integer.valueOf requires
                        // whole numbers in fields 3 to 6.
                        if (!elements_Parsed[3].equals("")) {
                            if (!elements_Parsed[3].equals("0")) {
                                min = Integer.valueOf(elements_Parsed[3]);
                            } else {
                                min = 0;
                            }
                        } else {
                            min = 0;
                        }
                        if (!elements_Parsed[4].equals("")) {
                            if (!elements_Parsed[4].equals("0")) {
                                max = Integer.valueOf(elements_Parsed[4]);
                            } else {
                                max = 0;
                            }
                        } else {
                            max = 0;
                        }
                        float minAmount;
                        float maxAmount;

                        if (!elements_Parsed[5].equals("")) {
                            if (!elements_Parsed[5].equals("0")) {
                                minAmount = Integer.valueOf(elements_Parsed[5]);
                            } else {
                                minAmount = 0;
                            }
                        } else {
                            minAmount = 0;
                        }
                        if (!elements_Parsed[6].equals("")) {
                            if (!elements_Parsed[6].equals("0")) {
                                maxAmount = Integer.valueOf(elements_Parsed[6]);
                            } else {
                                maxAmount = 0;
                            }
                        } else {
                            maxAmount = 0;
                        }
                        String unit_price;
                        // Same pricing rule as in getItemsParsing, but based on the passed price.
                        // schemeDiscount takes the row's discount only on this path.
                        if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                            schemeDiscount = elements_Parsed[2];
                            float disc = Float.parseFloat(elements_Parsed[2]);
                            float u_price = Float.parseFloat(price);
                            float actual_disc = (disc / 100) * u_price;
                            unit_price = String.valueOf(u_price - actual_disc);
                        } else {
                            unit_price = elements_Parsed[1];
                        }

                        // Amount bounds are checked before quantity bounds, both inclusive, and
                        // the first row that passes returns its price. With only a max, min is 0,
                        // so the test is amount <= max: max 500 accepts 30. A row with no bounds
                        // at all never matches.
                        if (minAmount != 0 || maxAmount != 0) {

                            if ((minAmount != 0 && maxAmount != 0)) {
                                if (amount >= minAmount && amount <= maxAmount
                                        ) {

                                    return unit_price;
                                }

                            } else {
                                if (minAmount != 0) {
                                    if (amount >= minAmount
                                            ) {


                                        return unit_price;
                                    }
                                } else if (maxAmount != 0) {
                                    if (amount >= minAmount && amount <= maxAmount
                                            ) {

                                        return unit_price;
                                    }
                                }
                            }
                        }
                        // Example: min 5 and max 20 accept qty 10 and reject 3; min 5 alone
                        // accepts any qty of 5 or more.
                        if (min != 0 || max != 0) {

                            if ((min != 0 && max != 0)) {
                                if (qty >= min && qty <= max
                                        ) {

                                    return unit_price;
                                }

                            } else {
                                if (min != 0) {
                                    if (qty >= min
                                            ) {


                                        return unit_price;
                                    }
                                } else if (max != 0) {
                                    if (qty >= min && qty <= max
                                            ) {

                                        return unit_price;
                                    }
                                }
                            }
                        }

                    }

                } else {

                    // A single row gets the same parsing and checks as each token above.
                    String[] elements_Parsed = elementsSplitter[0].split(":");
                    scheme_pkgId = elements_Parsed[0];
                    scheme_pkg_group_id = elements_Parsed[9];
                    int min;
                    int max;
                    if (!elements_Parsed[3].equals("")) {
                        if (!elements_Parsed[3].equals("0")) {
                            min = Integer.valueOf(elements_Parsed[3]);
                        } else {
                            min = 0;
                        }
                    } else {
                        min = 0;
                    }
                    if (!elements_Parsed[4].equals("")) {
                        if (!elements_Parsed[4].equals("0")) {
                            max = Integer.valueOf(elements_Parsed[4]);
                        } else {
                            max = 0;
                        }
                    } else {
                        max = 0;
                    }
                    float minAmount;
                    float maxAmount;

                    if (!elements_Parsed[5].equals("")) {
                        if (!elements_Parsed[5].equals("0")) {
                            minAmount = Integer.valueOf(elements_Parsed[5]);
                        } else {
                            minAmount = 0;
                        }
                    } else {
                        minAmount = 0;
                    }
                    if (!elements_Parsed[6].equals("")) {
                        if (!elements_Parsed[6].equals("0")) {
                            maxAmount = Integer.valueOf(elements_Parsed[6]);
                        } else {
                            maxAmount = 0;
                        }
                    } else {
                        maxAmount = 0;
                    }
                    String unit_price;
                    if (Float.parseFloat(elements_Parsed[1]) <= 0) {
                        schemeDiscount = elements_Parsed[2];
                        float disc = Float.parseFloat(elements_Parsed[2]);
                        float u_price = Float.parseFloat(price);
                        float actual_disc = (disc / 100) * u_price;
                        unit_price = String.valueOf(u_price - actual_disc);
                    } else {
                        unit_price = elements_Parsed[1];
                    }

                    if (minAmount != 0 || maxAmount != 0) {

                        if ((minAmount != 0 && maxAmount != 0)) {
                            if (amount >= minAmount && amount <= maxAmount
                                    ) {

                                return unit_price;
                            }

                        } else {
                            if (minAmount != 0) {
                                if (amount >= minAmount
                                        ) {


                                    return unit_price;
                                }
                            } else if (maxAmount != 0) {
                                if (amount >= minAmount && amount <= maxAmount
                                        ) {

                                    return unit_price;
                                }
                            }
                        }
                    }
                    if (min != 0 || max != 0) {

                        if ((min != 0 && max != 0)) {
                            if (qty >= min && qty <= max
                                    ) {

                                return unit_price;
                            }

                        } else {
                            if (min != 0) {
                                if (qty >= min
                                        ) {

                                    return unit_price;
                                }
                            } else if (max != 0) {
                                if (qty >= min && qty <= max
                                        ) {
                                    return unit_price;
                                }
                            }
                        }
                    }

                }

            }
        }
        // Fallback when no tier or row matched: scheme "0" takes the item's discounted price, and
        // every other scheme gets "0", which the OK handler rejects.
        if (schemeId.equals("0")) {
            return discPrice;
        }
        return "0";
    }

    /**
     * Shows catagories in a two-column grid. data must be parallel to catagories, each entry
     * "id:title": tapping position 1 with data[1] "12:Fiction" toasts id "12" and title "Fiction".
     * OK is hidden and the dialog is not cancelable, so only the cancel button closes it.
     */
    public void categorySelectionDialog(String title, String[] data, List<ItemCatagory> catagories) {

        gotoDialog = new Dialog(this);
        gotoDialog.setContentView(R.layout.item_c_category);
        TextView tvTitle = (TextView) gotoDialog.findViewById(R.id.title_selection);
        tvTitle.setText(title);
        RecyclerView recyclerView = (RecyclerView) gotoDialog.findViewById(R.id.recycler_view_dialog_home);
        CCatagorySelectionAdapter mAdapter = new CCatagorySelectionAdapter(this, catagories);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                String tempSelectedCategory = data[position];
                String[] tempCategoryTitleID = tempSelectedCategory.split(":");
                String id = tempCategoryTitleID[0];
                String catTitle = tempCategoryTitleID[1];
                Toast.makeText(AllItemsActivity.this, "selected " + id + " _ " + catTitle, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(AllItemsActivity.this, "Long Clicked item on position: " + position, Toast.LENGTH_SHORT).show();
            }
        }));
        Button ok = (Button) gotoDialog.findViewById(R.id.ok_z);
        ok.setVisibility(View.GONE);
        Button cancel = (Button) gotoDialog.findViewById(R.id.cancel_z);


        gotoDialog.setCancelable(false);
        gotoDialog.setCanceledOnTouchOutside(false);
        gotoDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
            }
        });
    }


}
