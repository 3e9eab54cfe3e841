/*
 * Builds the home catalog screen. At creation it requests the item categories as a JSON array from
 * a web endpoint. A successful reply fills a three-column category grid, the tags fragment and an
 * item search spinner filled from the local database. Tapping a category reads its packed
 * subcategory string: a single entry opens AllItemsActivity for that subcategory, and several
 * entries open a dialog to choose one or to take the whole category. The drawer, options menu,
 * toolbar cart icon and view click handlers open other screens, while the cart badge is read from
 * the local database each time the screen starts.
 */
package taj.zub.uktrade.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Adapters.CCatagorySelectionAdapter;
import taj.zub.uktrade.Adapters.ItemsCategoryAdapter;
import taj.zub.uktrade.PaymentActivity;
import taj.zub.uktrade.R;
import taj.zub.uktrade.SharedPrefManager;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.UserInfo;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.database.ItemCatagory;
import taj.zub.uktrade.database.ItemForSearch;
import taj.zub.uktrade.log.UserLog;
import taj.zub.uktrade.utils.RecyclerTouchListener;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Categories from the server in reply order; a grid tap uses its position directly as an index
     * here, so the adapter and this list share one order.
     */
    private List<ItemCatagory> itemCategoryArrayList = new ArrayList<>();
    private List<ItemCatagory> itemCategoryArrayTAGSList = new ArrayList<>();

    private DatabaseHelper db;
    private RecyclerView recyclerView;
    private ItemsCategoryAdapter mAdapter;
    private CCatagorySelectionAdapter cAdapter;
    /**
     * Code and title of the subcategory being opened, written just before each subcategory launch
     * of AllItemsActivity.
     */
    private String selectedItemCategoryCode;
    private String selectedItemCategoryTitle = "";
    private DrawerLayout dl;
    private ActionBarDrawerToggle t;
    private NavigationView nv;
    TextView toolbarCounter;
    ProgressDialog pDialog;
    Spinner itemsNameSpinner;
    ArrayList<String> partyNameFinalList;


    /**
     * One label per ",," entry of the tapped category, rebuilt on every multi-entry tap.
     */
    private String[] singleItemsOnlyName;
    Dialog gotoDialog;
    Button allItemsBtn, refreshDataBtn;


    /**
     * Id and name of the category last tapped in the grid; the dialog's OK button reads them to
     * open the whole category.
     */
    String bCatagorySelectedID = "", bCatagorySelectedName = "";

    private ViewPager viewPager;


    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        db = new DatabaseHelper(this);

        // The stored user is read once here and only feeds the drawer header text.
        userInfo = SharedPrefManager.getmInstance(getApplicationContext()).getUser();

        // Toolbar:

        Toolbar toolbar = findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Acme Product Catalog");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Acme Product Catalog");

        ImageView toolbarCartBack = findViewById(R.id.toolbar_cart);

        toolbarCartBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, CartActivity.class));
            }
        });

        toolbarCounter = findViewById(R.id.toolbar_cart_counter);

        dl = (DrawerLayout) findViewById(R.id.activity_home);
        // The toggle links the drawer to the action bar home button, and syncState makes the icon
        // match whether the drawer is open.
        t = new ActionBarDrawerToggle(this, dl, R.string.Open, R.string.Close);

        dl.addDrawerListener(t);
        t.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nv = (NavigationView) findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(this);


        recyclerView = findViewById(R.id.recycler_view_home);
        allItemsBtn = findViewById(R.id.allItems_home);
        refreshDataBtn = findViewById(R.id.refresh_data_home);


        changeStatusBarColor();

        // Only starts the request; the grid, spinner and tags fragment are built in the reply, so
        // the screen stays empty until a successful answer arrives.
        FetchItemsCategoryListData();

        // ---------------- Nav Header Data --------------

        View headerView = nv.getHeaderView(0);
        TextView navHeaderTV = (TextView) headerView.findViewById(R.id.nav_header_tv);

        // Name and email go on two lines of the one header text view.
        navHeaderTV.setText(userInfo.getUserName()+"\n"+userInfo.getEmail());


    }


    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart rather than onCreate so the badge is read again each time the screen
        // becomes visible, for example after the cart screen closes.
        toolbarCounter.setText(String.valueOf(db.getNotesCount()));
    }

    private void initializeList() {

        // An empty answer shows the refresh button and hides the all-items button; a non-empty one
        // only hides the refresh button.
        if (itemCategoryArrayList.size() > 0) {

            refreshDataBtn.setVisibility(View.GONE);
        } else {

            refreshDataBtn.setVisibility(View.VISIBLE);
            allItemsBtn.setVisibility(View.GONE);
        }

        // A refresh after an empty first answer builds the list again, but its tap listener is
        // added only once.
        boolean firstList = recyclerView.getAdapter() == null;
        mAdapter = new ItemsCategoryAdapter(this,  itemCategoryArrayList);
        // Three categories per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        if (firstList) recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                try {

                    // Saved before the subcategory string is parsed, so the dialog's OK button can
                    // still open this whole category.
                    bCatagorySelectedID = itemCategoryArrayList.get(position).getIdcategorya();
                    bCatagorySelectedName = itemCategoryArrayList.get(position).getName();


                    String count = itemCategoryArrayList.get(position).getCategoryc();

                    // Entries are separated by ",," and each entry is "code:title:count"
                    String[] countArray = count.split(",,");

                    // For "A1:Shirts:12" the split gives one entry, code "A1" and title "Shirts",
                    // and the subcategory opens at once; "A1:Shirts:12,,A2:Pants:5" gives two
                    // entries and the choice dialog.
                    if (countArray.length == 1) {

                        String[] details = countArray[0].split(":");

                        selectedItemCategoryCode = details[0];
                        selectedItemCategoryTitle = details[1];

                        Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
                        intent.putExtra("CODE", selectedItemCategoryCode);
                        intent.putExtra("TITLE", selectedItemCategoryTitle);
                        intent.putExtra("reqDataType", "is_c_category");
                        startActivity(intent);

                    } else {
                        // These rows exist only for display: they carry the title and an
                        // item-count label, with empty id and subcategory fields.
                        List<ItemCatagory> newItems = new ArrayList<>();

                        singleItemsOnlyName = new String[countArray.length];

                        for (int i=0; i < countArray.length; i++) {

                            String[] details = countArray[i].split(":");
                            // An entry "A2:Pants:5" becomes the label "Pants (5 Items)".
                            singleItemsOnlyName[i] = details[1] + " ("+details[2]+" Items)";

                            ItemCatagory c = new ItemCatagory();
                            c.setName(details[1]);
                            c.setIdcategorya("");
                            c.setPriority("("+details[2]+" Items)");
                            c.setCategoryc("");

                            newItems.add(c);
                        }

                        // The raw entries go along too, because the dialog reads a tapped row's
                        // code from them by position.
                        categorySelectionDialog(singleItemsOnlyName, countArray, newItems);

                    }

                } catch (Exception e) {
                    // Any exception from parsing, such as an entry with fewer than two ':' parts,
                    // ends the tap with its message in a toast and nothing opens.
                    Toast.makeText(HomeActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(HomeActivity.this, "Long Clicked item on position: " + position, Toast.LENGTH_SHORT).show();
            }
        }));


        // A fragment failure is reported in a toast instead of being thrown out of the network
        // reply callback.
        try {
            loadTagFregment();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        // Row 0 is a prompt, and the names from the database follow, so spinner position i maps to
        // database item i - 1.
        partyNameFinalList = new ArrayList<>();
        partyNameFinalList.clear();
        partyNameFinalList.add("Select Any Item");
        partyNameFinalList.addAll(db.getAllSearItemsName());


        itemsNameSpinner = findViewById(R.id.items_name_spinner_home);

        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.support_simple_spinner_dropdown_item, partyNameFinalList);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        itemsNameSpinner.setAdapter(adapter);

        itemsNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) itemsNameSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.tcl_color));

                // For an ArrayAdapter the item id equals the position, so this skips the prompt
                // row at 0, including the automatic selection when the adapter is first set.
                if (l > 0) {

                    // the entries are "code name" in items_for_search order, after the prompt row
                    ItemForSearch sItem = db.getAllItemForSearch().get(i - 1);

                    Intent intent1 = new Intent(getApplicationContext(), AllItemsActivity.class);
                    intent1.putExtra("CODE", sItem.getItemID());
                    intent1.putExtra("TITLE", sItem.getName());
                    intent1.putExtra("reqDataType", "is_single_item");
                    startActivity(intent1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Runs after each successful category load, once the grid and spinner are in place.
        UserLog.getmInstance(getApplicationContext()).uploadUserLog();

    }

    // Adds the tags fragment to the container
    private void loadTagFregment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment that the screen already holds, such as one restored after recreation, is
        // not added again. The reply that calls this may arrive after the state was saved.
        if (fragmentManager.findFragmentByTag("HELLO") != null) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The tag given here is the one looked up above to avoid a second copy.
        fragmentTransaction.add(R.id.fragment_container, new TagsFragment(), "HELLO");
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // These branches do not return, so control still reaches the toggle check and super; the
        // toggle claims only the home button that opens the drawer.
        if (id == R.id.action_myorders) {

            startActivity(new Intent(getApplicationContext(), MyOrdersActivity.class));

        } else if (id == R.id.action_contactus) {

            startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));

        }

        if (t.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    void changeStatusBarColor() {

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window status bar color can only be set from Android 5.0 on; on older releases
            // the flags above are set but the color stays.
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.tcl_color));
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.allItems_nav:
                startActivity(new Intent(getApplicationContext(), AllItemsActivity.class));
                break;

            case R.id.myorders_nav:
                startActivity(new Intent(getApplicationContext(), MyOrdersActivity.class));
                break;

            case R.id.cart_nav:
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
                break;

            case R.id.contactus_nav:
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
                break;

            // The local search items are removed before the screen closes, then the stored session
            // is cleared.
            case R.id.logout_nav:
                db.deleteAllSearchItems();
                finish();
                SharedPrefManager.getmInstance(getApplicationContext()).logout();
                break;
            case R.id.webapp_nav:
                startActivity(new Intent(getApplicationContext(), WebActivity.class));
                break;

        }

        // Returning true for every id marks the tapped drawer item as handled.
        return true;

    }

    public void cart(View view) {
        startActivity(new Intent(this, CartActivity.class));
    }

    void testMakeDevieUnique() {

    }

    /**
     * Creates a new dialog on every call, and the field keeps only the latest one for hidepD. It
     * is not cancelable, so the back key cannot dismiss it while a request is pending.
     */
    private void showpD() {


        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Needs showpD to have run first, since it reads the field that showpD sets.
     */
    private void hidepD() {
        if (pDialog.isShowing())
            pDialog.dismiss();

    }

    /**
     * Each call sends a fresh request, and its rows are appended to whatever the list already
     * holds, so a refresh after a non-empty answer adds the categories a second time.
     */
    private void FetchItemsCategoryListData() {

        showpD();
        pDialog.setMessage("Waiting for Next Item...");

        String url = "http://catalog.example/tclcrm_api/taj_api.php?getItemCategories=1&catalogid=1";

        // Volley delivers both callbacks on the main thread, which is why they touch views and
        // dialogs directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                hidepD();

                try {
                    // Each element must be an object with "name", "id", "count" and "categoryc"
                    // strings; "count" is kept as the priority field.
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject jsonObject = (JSONObject) response.get(i);

                        ItemCatagory itemCatagory = new ItemCatagory();
                        itemCatagory.setName(jsonObject.getString("name"));
                        itemCatagory.setIdcategorya(jsonObject.getString("id"));
                        itemCatagory.setPriority(jsonObject.getString("count"));
                        itemCatagory.setCategoryc(jsonObject.getString("categoryc"));

                        itemCategoryArrayList.add(itemCatagory);

                    }

                    // Log: Entry
                    UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), "getItemCategories=1&catalogid=3, Success");

                    // Built only after every row parsed and the log entry was written; an empty
                    // array still reaches this and shows the refresh button.
                    initializeList();
                } catch (JSONException e) {
                    // On malformed JSON the dialog is already hidden and the grid is not built,
                    // while rows parsed before the bad element stay in the list.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Log: Entry
                UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(), "getItemCategories=1&catalogid=3, failed");

                // The dialog is dismissed after the toast, so the user can tap refresh and try
                // again.
                Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                hidepD();
            }
        });

        // A new request queue is created on every fetch instead of sharing one.
        Volley.newRequestQueue(this).add(jsonArrayRequest);
    }

    /**
     * itemsOnly is not read here; allItems holds the raw "code:title:count" entries, and
     * countArray holds the display rows built from them in the same order.
     */
    public void categorySelectionDialog(String[] itemsOnly, String[] allItems, List<ItemCatagory> countArray) {

        gotoDialog = new Dialog(this);
        gotoDialog.setContentView(R.layout.item_c_category);
        RecyclerView recyclerView = (RecyclerView) gotoDialog.findViewById(R.id.recycler_view_dialog_home);

        cAdapter = new CCatagorySelectionAdapter(this, countArray);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Position indexes the raw entries directly, which works because each row was
                // built from the entry at the same index.
                String[] details = allItems[position].split(":");

                selectedItemCategoryCode = details[0];
                selectedItemCategoryTitle = details[1];

                Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
                intent.putExtra("CODE", selectedItemCategoryCode);
                intent.putExtra("TITLE", selectedItemCategoryTitle);
                intent.putExtra("reqDataType", "is_c_category");
                startActivity(intent);


            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(HomeActivity.this, "Long Clicked item on position: " + position, Toast.LENGTH_SHORT).show();
            }
        }));

        Button cancel = (Button) gotoDialog.findViewById(R.id.cancel_z);
        Button ok = (Button) gotoDialog.findViewById(R.id.ok_z);


        // The back key closes the dialog, but a touch outside it does not.
        gotoDialog.setCancelable(true);
        gotoDialog.setCanceledOnTouchOutside(false);

        gotoDialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoDialog.dismiss();

            }
        });
        // OK ignores any row and opens the whole category tapped in the grid, sent as
        // "is_b_category" with the saved id and name.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoDialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
                intent.putExtra("CODE", bCatagorySelectedID);
                intent.putExtra("TITLE", bCatagorySelectedName);
                intent.putExtra("reqDataType", "is_b_category");
                startActivity(intent);
            }
        });


    }


    /**
     * Opens the item list with no extras, the same as the drawer's all-items entry.
     */
    public void allItems(View view) {
        startActivity(new Intent(getApplicationContext(), AllItemsActivity.class));
    }

    private void selecetCCat() {

    }

    public void imageItems(View view) {

    }


    public void paymentTest(View view) {
        startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
    }

    /**
     * Runs the same fetch as onCreate, so the reply rebuilds the grid from the list as it then
     * stands.
     */
    public void refreshData(View view) {

        FetchItemsCategoryListData();

    }

    public void ledger(View view) {

        startActivity(new Intent(getApplicationContext(), MyLedgerActivity.class));
    }

    public void myOrders(View view) {
        startActivity(new Intent(getApplicationContext(), MyOrdersActivity.class));
    }
}
