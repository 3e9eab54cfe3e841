/*
 * Shows the cart stored in DatabaseHelper as three scheme groups, "0", "1" and "2", each with its
 * own list of package sections, total and grid of packages that carry a minimum; lets the user
 * change a row's quantity or delete it; and posts the whole cart as one order. initialize builds
 * every group from the database and asks the server for item counts of packages with a minimum.
 * Edits write to the database first and then call toggleEmptyNotes, which reloads notesListAll so
 * amountCalculator can redo totals and grids. Sending runs orderFinalize, confirmationOrder,
 * ceatePkg_str, sendOrder and, on a success status, uploadSuccess.
 */
package taj.zub.uktrade.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Adapters.AddMoreInCartAdapter;
import taj.zub.uktrade.Adapters.NotesAdapter;
import taj.zub.uktrade.Adapters.SectionAdapter;
import taj.zub.uktrade.R;
import taj.zub.uktrade.Section;
import taj.zub.uktrade.SharedPrefManager;
import taj.zub.uktrade.TagsFragment;
import taj.zub.uktrade.UserInfo;
import taj.zub.uktrade.VolleySingleton;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.database.Note;
import taj.zub.uktrade.log.UserLog;

public class CartActivity extends AppCompatActivity{
    private NotesAdapter mAdapter,mAdapter2,mAdapter3;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    /**
     * One adapter per scheme group, bound to recyclerView, recyclerView2 and recyclerView3.
     * deleteNote and uploadSuccess replace them with new adapters, so code that redraws a group
     * must read the field at that moment rather than keep a copy.
     */
    private SectionAdapter sectionAdapter1,sectionAdapter2,sectionAdapter3;
    /**
     * Scratch list reused by amountCalculator and ceatePkg_str for package rows loaded from the
     * database.
     */
    private List<Note> notesListTest = new ArrayList<>();
    private List<Note> notesListAll = new ArrayList<>();
    /**
     * notesList, notesList2 and notesList3 are reassigned for each section built. After a build,
     * each holds only the rows of the last package handled for its group. amountCalculator reads
     * notesList3 and updateNote reads notesList.
     */
    private List<Note> notesList = new ArrayList<>();
    private List<Note> notesList2 = new ArrayList<>();
    private List<Note> notesList3 = new ArrayList<>();
    private DatabaseHelper db;
    Button sendOrderBtn;
    TextView myInfoTv,scheme0totalTv,scheme1totalTv,scheme2totalTv,toolbarCounter,titlelayout1,titlelayout2,titlelayout3;
    EditText orderRemarks;
    UserInfo userInfo;
    Boolean isDelete=false;
    /**
     * The three totals are kept as strings made by String.valueOf from the database sums and are
     * parsed back in itemsString. schemeDiscount is written by getCalculatedPrice.
     */
    String orderItemsData,schemeDiscount="0",schemeTotal1="0",schemeTotal2="0",schemeTotal3="0",schemeMoreTitle3="";
    Dialog gotoDialog;
    /**
     * progressDialog covers the order upload and is created anew by each showProgressDialog.
     * pDialog is one dialog shared by all package count requests.
     */
    ProgressDialog progressDialog;
    ProgressDialog pDialog;
    /**
     * Package ids per group. Index i matches section i built for that group, which titleClicked
     * depends on when it turns a section position back into a package id.
     */
    private List<Note> notesList1SchemePkgIds = new ArrayList<>();
    private List<Note> notesList2SchemePkgIds = new ArrayList<>();
    private List<Note> notesList3SchemePkgIds = new ArrayList<>();

    /**
     * Packages whose minimum amount is not "0", one list per group. They are rebuilt on every
     * amountCalculator run and shown in the need-more grids.
     */
    private List<Note> notesList1NeedMore = new ArrayList<>();
    private List<Note> notesList2NeedMore = new ArrayList<>();
    private List<Note> notesList3NeedMore = new ArrayList<>();
    private RecyclerView recyclerView1NeedMore,recyclerView2NeedMore,recyclerView3NeedMore;
    private AddMoreInCartAdapter mAdapter1NeedMore,mAdapter2NeedMore,mAdapter3NeedMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        db = new DatabaseHelper(this);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_zub);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Items Cart");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow in the toolbar finishes this activity, the same as back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText("Cart Items");
        toolbarCounter=(TextView)findViewById(R.id.toolbar_cart_counter);
        // userInfo supplies the displayed name, the guest check in orderFinalize and the user id
        // sent in order_str.
        userInfo= SharedPrefManager.getmInstance(getApplicationContext()).getUser();
        // Opening the cart is logged under this class name.
        UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),"Open");
        changeStatusBarColor();
        // initialize runs last because it writes toolbarCounter and reads userInfo for the
        // order-by line.
        initialize();
    }
    /**
     * Binds the views, builds the three groups' sections from the database, starts a count request
     * for each package with a minimum, then fills totals, panel titles and the tags fragment. It
     * must run after the content view is set and after toolbarCounter and userInfo are assigned.
     */
    private void initialize(){
        // The toolbar counter comes from db.getNotesCount and is refreshed again after deletes and
        // after an upload.
        toolbarCounter.setText(String.valueOf(db.getNotesCount()));
        sendOrderBtn=(Button)findViewById(R.id.sendOrder_cart);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_cart);
        recyclerView2 = (RecyclerView)findViewById(R.id.recycler_view_cart2);
        recyclerView3 = (RecyclerView)findViewById(R.id.recycler_view_cart3);

        recyclerView1NeedMore = (RecyclerView)findViewById(R.id.recycler_view_cart1_needMore);
        recyclerView2NeedMore = (RecyclerView)findViewById(R.id.recycler_view_cart2_needMore);
        recyclerView3NeedMore = (RecyclerView)findViewById(R.id.recycler_view_cart3_needMore);

        myInfoTv=(TextView)findViewById(R.id.myInfo_cart);
        orderRemarks=(EditText)findViewById(R.id.orderRemarks_cart);
        scheme0totalTv=(TextView)findViewById(R.id.scheme0_total_cart);
        scheme1totalTv=(TextView)findViewById(R.id.scheme1_total_cart);
        scheme2totalTv=(TextView)findViewById(R.id.scheme2_total_cart);
        titlelayout1=(TextView)findViewById(R.id.scheme0_title_cart);
        titlelayout2=(TextView)findViewById(R.id.scheme1_title_cart);
        titlelayout3=(TextView)findViewById(R.id.scheme2_title_cart);
        // notesListAll is loaded here and again in toggleEmptyNotes after every edit or delete.
        // itemsString and the send-button check read this snapshot.
        notesListAll.addAll(db.getAllNotes());
        // scheme group 0: regular items
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager1);
        final List<Section> sectionList1 = new ArrayList<>();
        // Each returned entry stands for one package in group 0. getTotal_min_amount is compared
        // as text, so only the exact string "0" means the package has no minimum and needs no
        // server call.
        notesList1SchemePkgIds = db.getPkgIdsByGroupId("0");
        for (int i1 = 0; i1 < notesList1SchemePkgIds.size(); i1++){
            if (notesList1SchemePkgIds.get(i1).getTotal_min_amount().equals("0")){
                // A new list per section, so each Section is handed its own list and later
                // sections do not share it.
                notesList = new ArrayList<>();
                notesList.addAll(db.getAllNotesBySchemeAndPkgID("0",notesList1SchemePkgIds.get(i1).getScheme_pkgid()));
                sectionList1.add(new Section("1", "",notesList));
            }else{
                // Packages with a minimum ask the server for items_count so the title can read,
                // for example, "5 More Items Available". The section is added now, so that the
                // sections keep the order of notesList1SchemePkgIds. The callbacks run after the
                // adapter below has been set, replace the section in the sectionList1 it holds
                // and redraw it.
                sectionList1.add(new Section("1", "More Items Available", db.getAllNotesBySchemeAndPkgID("0",notesList1SchemePkgIds.get(i1).getScheme_pkgid())));
                // All count requests in all three groups share pDialog, so the first response to
                // arrive dismisses it while other requests may still be pending.
                showpD();
                pDialog.setMessage("Waiting for Server Response...");
                // The loop index is copied into a final local so the callbacks can name the
                // section slot; section i pairs with package i of notesList1SchemePkgIds.
                final int finalI = i1;
                // The package id is appended to the query as it is. The first element of the
                // returned array must carry items_count.
                JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.store.example/crm_api/api_new.php?getPackageItems=1&catalogid=1&counter=1&packageid="+notesList1SchemePkgIds.get(i1).getScheme_pkgid(), new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray catalogItems) {
                        try {
                            // An empty response array throws JSONException here, which is caught,
                            // so the section keeps the title it was added with.
                            JSONObject x = (JSONObject) catalogItems.get(0);
                            // The rows are read again from the database when the response arrives,
                            // so edits made while the request was pending are shown.
                            notesList = new ArrayList<>();
                            notesList.addAll(db.getAllNotesBySchemeAndPkgID("0",notesList1SchemePkgIds.get(finalI).getScheme_pkgid()));
                            sectionList1.set(finalI, new Section("1",x.getString("items_count")+" More Items Available",notesList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sectionAdapter1.notifyDataSetChanged();
                        hidepD();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the section keeps a title that has no count.
                        notesList = new ArrayList<>();
                        notesList.addAll(db.getAllNotesBySchemeAndPkgID("0",notesList1SchemePkgIds.get(finalI).getScheme_pkgid()));
                        sectionList1.set(finalI, new Section("1", "More Items Available",notesList));
                        sectionAdapter1.notifyDataSetChanged();
                        hidepD();
                    }
                });
                // Each request gets its own new request queue, unlike sendOrder, which uses
                // VolleySingleton.
                Volley.newRequestQueue(this).add(jsonObjectRequest);
            }
        }
        sectionAdapter1= new SectionAdapter(this, sectionList1);
        recyclerView.setAdapter(sectionAdapter1);
        // scheme group 1: pay on delivery items
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(mLayoutManager2);
        final List<Section> sectionList2 = new ArrayList<>();
        notesList2SchemePkgIds = db.getPkgIdsByGroupId("1");
        // Same steps as group 0, here for group 1 with section group id "2"; titleClicked maps "2"
        // back to notesList2SchemePkgIds.
        for (int i1 = 0; i1 < notesList2SchemePkgIds.size(); i1++){
            if (notesList2SchemePkgIds.get(i1).getTotal_min_amount().equals("0")){
                notesList2 = new ArrayList<>();
                notesList2.addAll(db.getAllNotesBySchemeAndPkgID("1",notesList2SchemePkgIds.get(i1).getScheme_pkgid()));
                sectionList2.add(new Section("2", "",notesList2));
            }else{
                sectionList2.add(new Section("2", "More Items Available", db.getAllNotesBySchemeAndPkgID("1",notesList2SchemePkgIds.get(i1).getScheme_pkgid())));
                showpD();
                pDialog.setMessage("Waiting for Server Response...");
                final int finalI = i1;

                JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.store.example/crm_api/api_new.php?getPackageItems=1&catalogid=1&counter=1&packageid="+notesList2SchemePkgIds.get(i1).getScheme_pkgid(), new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray catalogItems) {
                        try {
                            JSONObject x = (JSONObject) catalogItems.get(0);
                            notesList2 = new ArrayList<>();
                            notesList2.addAll(db.getAllNotesBySchemeAndPkgID("1",notesList2SchemePkgIds.get(finalI).getScheme_pkgid()));
                            sectionList2.set(finalI, new Section("2",x.getString("items_count")+" More Items Available",notesList2));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sectionAdapter2.notifyDataSetChanged();
                        hidepD();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notesList2 = new ArrayList<>();
                        notesList2.addAll(db.getAllNotesBySchemeAndPkgID("1",notesList2SchemePkgIds.get(finalI).getScheme_pkgid()));
                        sectionList2.set(finalI, new Section("2", "More Items Available",notesList2));
                        sectionAdapter2.notifyDataSetChanged();
                        hidepD();
                    }
                });
                Volley.newRequestQueue(this).add(jsonObjectRequest);
            }
        }
        sectionAdapter2= new SectionAdapter(this, sectionList2);
        recyclerView2.setAdapter(sectionAdapter2);
        // scheme group 2: advance payment items
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        recyclerView3.setLayoutManager(mLayoutManager3);

        final List<Section> sectionList3 = new ArrayList<>();
        notesList3SchemePkgIds = db.getPkgIdsByGroupId("2");
        // Group 2 uses section group id "3", which titleClicked maps back to
        // notesList3SchemePkgIds.
        for (int i1 = 0; i1 < notesList3SchemePkgIds.size(); i1++){
            if (notesList3SchemePkgIds.get(i1).getTotal_min_amount().equals("0")){
                notesList3 = new ArrayList<>();
                notesList3.addAll(db.getAllNotesBySchemeAndPkgID("2",notesList3SchemePkgIds.get(i1).getScheme_pkgid()));
                sectionList3.add(new Section("3", "",notesList3));
            }else{
                sectionList3.add(new Section("3", "More Items Available", db.getAllNotesBySchemeAndPkgID("2",notesList3SchemePkgIds.get(i1).getScheme_pkgid())));
                showpD();
                pDialog.setMessage("Waiting for Server Response...");
                final int finalI = i1;

                JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.store.example/crm_api/api_new.php?getPackageItems=1&catalogid=1&counter=1&packageid="+notesList3SchemePkgIds.get(i1).getScheme_pkgid(), new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray catalogItems) {
                        try {
                            JSONObject x = (JSONObject) catalogItems.get(0);
                            notesList3 = new ArrayList<>();
                            notesList3.addAll(db.getAllNotesBySchemeAndPkgID("2",notesList3SchemePkgIds.get(finalI).getScheme_pkgid()));
                            sectionList3.set(finalI, new Section("3",x.getString("items_count")+" More Items Available",notesList3));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sectionAdapter3.notifyDataSetChanged();
                        hidepD();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notesList3 = new ArrayList<>();
                        notesList3.addAll(db.getAllNotesBySchemeAndPkgID("2",notesList3SchemePkgIds.get(finalI).getScheme_pkgid()));
                        sectionList3.set(finalI, new Section("3", "More Items Available",notesList3));
                        sectionAdapter3.notifyDataSetChanged();
                        hidepD();
                    }
                });
                Volley.newRequestQueue(this).add(jsonObjectRequest);
            }
        }
        sectionAdapter3= new SectionAdapter(this, sectionList3);
        recyclerView3.setAdapter(sectionAdapter3);
        myInfoTv.setText("Order By : "+userInfo.getUserName());
        // Totals run after all three adapters are set and after notesListAll is loaded, because
        // amountCalculator reads that snapshot. At this point notesList3 holds the rows of the
        // last group-2 package without a minimum, or is empty if there is none.
        amountCalculator();

        // A panel is shown and titled only for a group with rows. For example, 3 rows in group 0
        // give "Regular Items (3)" with the count in green. Nothing here hides a panel, so one
        // that is shown stays visible until uploadSuccess.
        if (db.getNotesCountBySchemeId("0")>0){
            (findViewById(R.id.panel1_layout_cart)).setVisibility(View.VISIBLE);
            titlelayout1.setText(Html.fromHtml("Regular Items <font color='green'>("+db.getNotesCountBySchemeId("0")+")</font>"), TextView.BufferType.SPANNABLE);
        }
        if (db.getNotesCountBySchemeId("1")>0){
            (findViewById(R.id.panel2_layout_cart)).setVisibility(View.VISIBLE);
            titlelayout2.setText(Html.fromHtml("Pay On Delivery Items <font color='green'>("+db.getNotesCountBySchemeId("1")+")</font>"), TextView.BufferType.SPANNABLE);
        }
        if (db.getNotesCountBySchemeId("2")>0){
            (findViewById(R.id.panel3_layout_cart)).setVisibility(View.VISIBLE);
            titlelayout3.setText(Html.fromHtml("Advance Payment Items <font color='green'>("+db.getNotesCountBySchemeId("2")+")</font>"), TextView.BufferType.SPANNABLE);
        }
        // A failure while adding the tags fragment is shown as a toast with the exception message,
        // and the activity carries on.
        try {
            loadTagFregment();
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showpD(){
        // reuse the same dialog so that a previously shown one can still be dismissed
        if (pDialog == null){
            pDialog = new ProgressDialog(this);
        }
        // Title and message are set on every call, so a reused dialog is reset. It cannot be
        // cancelled with back and is only dismissed by hidepD.
        pDialog.setTitle("Loading...");
        pDialog.setMessage("Waiting for Server Response...");
        pDialog.setCancelable(false);
        if (!pDialog.isShowing()){pDialog.show();}
    }
    /**
     * Only called from request callbacks, each started after showpD, so pDialog is set by the time
     * this runs.
     */
    private void hidepD(){
        if (pDialog.isShowing()){pDialog.dismiss();}
    }
    /**
     * Starts a catalog request and returns an empty string at once, before any response. The
     * response handler reads the first element's bookname and drops the value; a failure shows a
     * toast. Both paths dismiss pDialog.
     */
    private String FetchItemsListData(){
        showpD();
        pDialog.setMessage("Waiting for Server Response...");
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest("https://api.store.example/crm_api/api_new.php?getcatalogItems=1&catalogid="+1, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray catalogItems) {
                try {
                    JSONObject x = (JSONObject) catalogItems.get(0);
                    x.getString("bookname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hidepD();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
                hidepD();
            }
        });
        Volley.newRequestQueue(this).add(jsonObjectRequest);

        return "";
    }

    /**
     * Clearing translucency and adding the system-bar background flag let the window paint the
     * status bar. setStatusBarColor is only called on Lollipop or later, where it exists.
     */
    void changeStatusBarColor() {
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.tcl_color));
        }
    }
    /**
     * Lowers the quantity of row position in notesList by one, saves it and redraws that row; for
     * example "3" becomes "2". A quantity of 1 is left as it is with a toast, so this never
     * reaches zero. The quantity must parse as an int.
     */
    private void updateNote(final int position) {
        Note idata=notesList.get(position);
        if (Integer.valueOf(idata.getQty())>1){
            idata.setQty(String.valueOf(Integer.valueOf(idata.getQty())-1));
            db.updateNote(idata);
            notesList.set(position, idata);
            mAdapter.notifyItemChanged(position);
            toggleEmptyNotes();
        }else{
            Toast.makeText(this, "You have only One Quantity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the note, then rebuilds every section of its group from the database and binds a
     * fresh adapter, since the section list is new. Rebuilt titles for packages with a minimum
     * carry no server count. A scheme id other than "0", "1" or "2" deletes nothing, but totals
     * and the counter are still refreshed.
     */
    private void deleteNote(int position,Note note) {
        switch (note.getScheme_id()){
            case "0":
                db.deleteNote(note);
                List<Section> sectionList1In2Del = new ArrayList<>();
                notesList1SchemePkgIds = db.getPkgIdsByGroupId("0");
                for (int i1 = 0; i1 < notesList1SchemePkgIds.size(); i1++){
                    notesList = new ArrayList<>();
                    notesList.addAll(db.getAllNotesBySchemeAndPkgID("0",notesList1SchemePkgIds.get(i1).getScheme_pkgid()));
                    if (notesList1SchemePkgIds.get(i1).getTotal_min_amount().equals("0")){
                        sectionList1In2Del.add(new Section("1", "",notesList));
                    }else{
                        sectionList1In2Del.add(new Section("1", "More Items Available ",notesList));
                    }
                }
                sectionAdapter1= new SectionAdapter(this, sectionList1In2Del);
                recyclerView.setAdapter(sectionAdapter1);
                break;
            case "1":
                db.deleteNote(note);
                List<Section> sectionList2In2Del = new ArrayList<>();
                notesList2SchemePkgIds = db.getPkgIdsByGroupId("1");
                for (int i1 = 0; i1 < notesList2SchemePkgIds.size(); i1++){
                    notesList2 = new ArrayList<>();
                    notesList2.addAll(db.getAllNotesBySchemeAndPkgID("1",notesList2SchemePkgIds.get(i1).getScheme_pkgid()));
                    if (notesList2SchemePkgIds.get(i1).getTotal_min_amount().equals("0")){
                        sectionList2In2Del.add(new Section("2", "",notesList2));
                    }else{
                        sectionList2In2Del.add(new Section("2", "More Items Available",notesList2));
                    }
                }
                sectionAdapter2= new SectionAdapter(this, sectionList2In2Del);
                recyclerView2.setAdapter(sectionAdapter2);
                break;
            case "2":
                db.deleteNote(note);
                List<Section> sectionList3In2Del = new ArrayList<>();
                notesList3SchemePkgIds = db.getPkgIdsByGroupId("2");
                for (int i1 = 0; i1 < notesList3SchemePkgIds.size(); i1++){
                    notesList3 = new ArrayList<>();
                    notesList3.addAll(db.getAllNotesBySchemeAndPkgID("2",notesList3SchemePkgIds.get(i1).getScheme_pkgid()));
                    if (notesList3SchemePkgIds.get(i1).getTotal_min_amount().equals("0")){
                        sectionList3In2Del.add(new Section("3", "",notesList3));
                    }else{
                        sectionList3In2Del.add(new Section("3", "More Items Available",notesList3));
                    }
                }
                sectionAdapter3= new SectionAdapter(this, sectionList3In2Del);
                recyclerView3.setAdapter(sectionAdapter3);
                break;
        }
        // The refresh runs after the delete, so the snapshot, totals, need-more grids and counter
        // reflect the removed row.
        toggleEmptyNotes();
        toolbarCounter.setText(String.valueOf(db.getNotesCount()));
    }
    /**
     * Only sets isDelete to true; the note is not looked at.
     */
    private void checkOnDeleteNote(Note note){
        isDelete=true;
    }

    private void toggleEmptyNotes() {
        // The snapshot is taken again after an edit or delete, so deleting the last row hides
        // the send button.
        notesListAll.clear();
        notesListAll.addAll(db.getAllNotes());
        amountCalculator();
    }
    /**
     * Each of the scheme ids "0", "1" and "2" opens the same quantity dialog for the note; any
     * other id does nothing.
     */
    public void incItem(int position, String schemeID, Note note){
        if (schemeID.equals("0")){
            addItemInCart(note,position);
        }else if (schemeID.equals("1")){
            addItemInCart(note,position);
        }else if (schemeID.equals("2")){
            addItemInCart(note,position);
        }
    }
    /**
     * Deletes through deleteNote and then logs the note's code, so the log entry is written even
     * when the scheme id matched no group.
     */
    public void delItem(int position, Note note){
        deleteNote(position,note);
        UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),"deleteNote, Success "+note.getCode());
    }
    /**
     * Opens a quantity dialog for a cart row, with the field prefilled from the stored quantity.
     * scheme_show_data is split on ",," into a label, a minimum, a maximum and a bound type. On OK
     * the entry is checked against those bounds; if it passes, the row's quantity and total are
     * saved and its group is redrawn.
     */
    public void addItemInCart(final Note idata, int cartPosition){
        gotoDialog = new Dialog(this);
        gotoDialog.setContentView(R.layout.picked_item_qty);
        final TextView title=(TextView)gotoDialog.findViewById(R.id.title_selection);
        final EditText et=(EditText)gotoDialog.findViewById(R.id.cart_qty);
        // Any failure in the prefill lookup or the image load is ignored, so the dialog still
        // opens, with an empty field if the lookup failed.
        try {
            // The lookup keys on both code and scheme id, so the same code in another scheme keeps
            // its own quantity.
            if (db.getNoteByBookCodeSchememId(idata.getCode(),idata.getScheme_id()) != null){
                et.setText(db.getNoteByBookCodeSchememId(idata.getCode(),idata.getScheme_id()).getQty());
            }
            ImageView itemImage=(ImageView)gotoDialog.findViewById(R.id.image_pickedIQ);
            // A failed image load shows the taj_full drawable instead.
            Picasso.get().load(idata.getImg_url()).error(R.drawable.taj_full).into(itemImage);
        }catch (Exception e){ }
        final TextView schemeMsg=(TextView)gotoDialog.findViewById(R.id.scheme_detail_dialog_pickedIQ);
        final String schemeId=idata.getScheme_id();
        // The show data needs at least four ",,"-separated parts, and the second and third must be
        // numeric. Otherwise the split or the parse throws here, before the dialog is shown.
        final String[] data=idata.getScheme_show_data().split(",,");
        // The scheme line shows the label from the show data, the applied price in red and the
        // row's minimum order amount in green.
        schemeMsg.setText(Html.fromHtml(data[0]+" Price: <font color='red'>"+idata.getApplied_price()+"</font><font color='green'>Min Order Amnt: "+idata.getTotal_min_amount()+"</font>"), TextView.BufferType.SPANNABLE);
        idata.getScheme_string();
        final float min=Float.parseFloat(data[1]);
        final float max=Float.parseFloat(data[2]);
        final String isQtyType=data[3];
        // The title shows the base price, while the scheme line shows the applied price.
        title.setText("Enter Quantity : "+idata.getCode()+" / "+ "\u00a3"+idata.getPrice());
        Button inc=(Button)gotoDialog.findViewById(R.id.inc_pickedIQ);
        Button dec=(Button)gotoDialog.findViewById(R.id.dec_pickedIQ);
        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 0, so the first tap gives 1.
                et.setText(String.valueOf((et.getText().toString().isEmpty() ? 0 : Integer.valueOf(et.getText().toString()))+1));
            }
        });
        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity never drops below 1 through this button. An empty field is left as
                // it is.
                if (!et.getText().toString().isEmpty() && Integer.valueOf(et.getText().toString())>1){
                    et.setText(String.valueOf(Integer.valueOf(et.getText().toString())-1));
                }
            }
        });
        final Button ok=(Button)gotoDialog.findViewById(R.id.ok_z);
        final Button cancel=(Button)gotoDialog.findViewById(R.id.cancel_z);
        gotoDialog.setCancelable(true);
        gotoDialog.setCanceledOnTouchOutside(false);
        gotoDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is refused with an inline error and the dialog stays open.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    et.setError("Please enter Item Quantity");
                    et.requestFocus();
                }else{
                    String qty=et.getText().toString();
                    // The text must parse as an int; for example "2.5" throws
                    // NumberFormatException here. amount uses the base price, so a price of 2.50
                    // and 4 units give 10.0.
                    float qtyFloat=Integer.valueOf(qty);
                    float amount=Float.parseFloat(idata.getPrice())*qtyFloat;
                    // isQtyType "1" limits the quantity, "0" limits the amount
                    if (min!=0 || max!=0){
                        // Both bounds: for example min 6, max 24 and type "1" refuse 5 or 25
                        // units. With type "0" the same numbers bound the amount, so 4 units at
                        // 2.50, which is 10.0, pass.
                        if (min!=0 && max!=0){
                            if (isQtyType.equals("1") && (qtyFloat<min || max<qtyFloat)){
                                Toast.makeText(CartActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                return;
                            }else if (isQtyType.equals("0") && (amount<min || max<amount)){
                                Toast.makeText(CartActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        else if(min!=0){
                            if (isQtyType.equals("1") && min>qtyFloat){
                                Toast.makeText(CartActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                return;
                            }else if (isQtyType.equals("0") && min>amount){
                                Toast.makeText(CartActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else if (max!=0){
                            if (isQtyType.equals("1") && qtyFloat>max){
                                Toast.makeText(CartActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                return;
                            }else if (isQtyType.equals("0") && amount>max){
                                Toast.makeText(CartActivity.this, "Entered Quantity not allowed for this selected scheme", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // The dialog closes only after the checks pass; a refused entry leaves it open
                    // with a toast.
                    gotoDialog.dismiss();
                    // The stored total uses the applied price, not the base price used in the
                    // checks: 4 units at an applied price of 2.00 store 8.0.
                    float total_calculated=Float.parseFloat(idata.getApplied_price())*Integer.parseInt(qty);
                    // The quantity is saved as the entered text, so "04" stays "04" although the
                    // checks read it as 4.
                    idata.setQty(qty);
                    idata.setTotal(total_calculated);
                    db.updateNote(idata);
                    UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),"updateNote, Success "+idata.getCode()+", "+qty+", "+total_calculated);
                    // Only the edited group's adapter is redrawn here; totals and need-more grids
                    // follow through toggleEmptyNotes.
                    switch (schemeId){
                        case "0": sectionAdapter1.notifyDataSetChanged(); break;
                        case "1": sectionAdapter2.notifyDataSetChanged(); break;
                        case "2": sectionAdapter3.notifyDataSetChanged();  break;
                    }
                    toggleEmptyNotes();
                }
            }
        });
    }
    /**
     * Returns the price of the first scheme in schemeString whose cart-amount or quantity range
     * holds this quantity. It returns "0" if none matches or if schemeString is empty. Only the
     * text before the first ":-:" is read. Several schemes there are joined with "||". Each scheme
     * is ":"-separated: field 1 is a fixed price, field 2 is a percent discount used when field 1
     * is 0 or less, fields 3 and 4 are quantity bounds, and fields 5 and 6 are amount bounds.
     */
    private String getCalculatedPrice(String qty,String price, Note nt, String dBAppliedPrice,String schemeString){
        String schemeAppliedPrice=nt.getApplied_price();
        int itemQty=Integer.valueOf(qty);
        // totalAmount uses the base price; for example price "10" and qty "3" give 30.
        float totalAmount=Float.parseFloat(price)*itemQty;
        if (!schemeString.equals("")){
            String[] split=schemeString.split(":-:");
            // A single scheme with no "||" goes to the else branch, which applies the same rules
            // to it alone.
            if (split[0].contains("||")){
                String allPossibleScheme=split[0];
                // StringTokenizer treats each "|" as a delimiter and skips empty tokens, so "||"
                // and a single "|" both separate schemes.
                StringTokenizer tokenizer = new StringTokenizer(allPossibleScheme, "||");
                while(tokenizer.hasMoreElements()) {
                    // Each scheme needs at least seven fields. String.split drops trailing empty
                    // strings, so a scheme whose last fields are empty throws
                    // ArrayIndexOutOfBoundsException.
                    String[] splitScheme=tokenizer.nextToken().split(":");
                    int minPhysicalQty,maxPhysicalQty;
                    // Quantity and amount bounds are both parsed as ints, so "25.5" throws
                    // NumberFormatException. An empty field or "0" means no bound.
                    if (splitScheme[3].equals("") || splitScheme[3].equals("0")){
                        minPhysicalQty=0;
                    }else{
                        minPhysicalQty = Integer.valueOf(splitScheme[3]);
                    }
                    if (splitScheme[4].equals("") || splitScheme[4].equals("0")){
                        maxPhysicalQty=0;
                    }else{
                        maxPhysicalQty = Integer.valueOf(splitScheme[4]);
                    }
                    float minCartAmount,maxCartAmount;
                    if (splitScheme[5].equals("") || splitScheme[5].equals("0")){
                        minCartAmount=0;
                    }else{
                        minCartAmount = Integer.valueOf(splitScheme[5]);
                    }
                    if (splitScheme[6].equals("") || splitScheme[6].equals("0")){
                        maxCartAmount=0;
                    }else{
                        maxCartAmount = Integer.valueOf(splitScheme[6]);
                    }
                    String newPrice;
                    // A price field of 0 or less applies the percent in field 2 to the base price:
                    // a discount of 20 on a price of 10 gives "8.0". schemeDiscount is set here
                    // even if this scheme then fails to match.
                    if (Float.parseFloat(splitScheme[1])<=0){
                        schemeDiscount=splitScheme[2];
                        float discount=Float.parseFloat(splitScheme[2]);
                        float basePrice=Float.parseFloat(price);
                        newPrice=""+(basePrice-((discount/100)*basePrice));
                    }else{
                        newPrice=splitScheme[1];
                    }
                    // Amount ranges are checked before quantity ranges, and the first match
                    // returns. With min 25 and max 0 the third branch applies: 30 >= 25 returns
                    // "8.0". With min 0 and a max, the range runs from 0 up to the max, inclusive.
                    if (minCartAmount!=0 || maxCartAmount!=0){
                        if (minCartAmount!=0 && maxCartAmount!=0){
                            if (totalAmount>=minCartAmount && totalAmount<=maxCartAmount){
                                return newPrice;
                            }
                        }else if (minCartAmount==0){
                            if (totalAmount>=minCartAmount && totalAmount<=maxCartAmount){
                                return newPrice;
                            }
                        }else if (maxCartAmount==0){
                            if (totalAmount>=minCartAmount){
                                return newPrice;
                            }
                        }
                    }
                    // A scheme with all four bounds at 0 never matches, and the loop moves on to
                    // the next scheme.
                    if (minPhysicalQty!=0 || maxPhysicalQty!=0){
                        if (minPhysicalQty!=0 && maxPhysicalQty!=0){
                            if (itemQty>=minPhysicalQty && itemQty<=maxPhysicalQty){
                                return newPrice;
                            }
                        }else if (minPhysicalQty==0){
                            if (itemQty>=minPhysicalQty && itemQty<=maxPhysicalQty){
                                return newPrice;
                            }
                        }else if (maxPhysicalQty==0){
                            if (itemQty>=minPhysicalQty){
                                return newPrice;
                            }
                        }
                    }
                }
            }else{
                String[] splitScheme=split[0].split(":");
                int minPhysicalQty,maxPhysicalQty;
                if (splitScheme[3].equals("") || splitScheme[3].equals("0")){
                    minPhysicalQty=0;
                }else{
                    minPhysicalQty = Integer.valueOf(splitScheme[3]);
                }
                if (splitScheme[4].equals("") || splitScheme[4].equals("0")){
                    maxPhysicalQty=0;
                }else{
                    maxPhysicalQty = Integer.valueOf(splitScheme[4]);
                }
                float minCartAmount,maxCartAmount;
                if (splitScheme[5].equals("") || splitScheme[5].equals("0")){
                    minCartAmount=0;
                }else{
                    minCartAmount = Integer.valueOf(splitScheme[5]);
                }
                if (splitScheme[6].equals("") || splitScheme[6].equals("0")){
                    maxCartAmount=0;
                }else{
                    maxCartAmount = Integer.valueOf(splitScheme[6]);
                }
                String newPrice;
                if (Float.parseFloat(splitScheme[1])<=0){
                    schemeDiscount=splitScheme[2];
                    float discount=Float.parseFloat(splitScheme[2]);
                    float basePrice=Float.parseFloat(price);
                    newPrice=""+(basePrice-((discount/100)*basePrice));
                }else{
                    newPrice=splitScheme[1];
                }
                if (minCartAmount!=0 || maxCartAmount!=0){
                    if (minCartAmount!=0 && maxCartAmount!=0){
                        if (totalAmount>=minCartAmount && totalAmount<=maxCartAmount){
                            return newPrice;
                        }
                    }else if (minCartAmount==0){
                        if (totalAmount>=minCartAmount && totalAmount<=maxCartAmount){
                            return newPrice;
                        }
                    }else if (maxCartAmount==0){
                        if (totalAmount>=minCartAmount){
                            return newPrice;
                        }
                    }
                }
                if (minPhysicalQty!=0 || maxPhysicalQty!=0){
                    if (minPhysicalQty!=0 && maxPhysicalQty!=0){
                        if (itemQty>=minPhysicalQty && itemQty<=maxPhysicalQty){
                            return newPrice;
                        }
                    }else if (minPhysicalQty==0){
                        if (itemQty>=minPhysicalQty && itemQty<=maxPhysicalQty){
                            return newPrice;
                        }
                    }else if (maxPhysicalQty==0){
                        if (itemQty>=minPhysicalQty){
                            return newPrice;
                        }
                    }
                }
            }
        }
        return "0";
    }
    /**
     * Reuses the quantity dialog layout but hides the field, image, scheme line, both step buttons
     * and OK. Only the title and Cancel remain, so the dialog can only be closed. The View
     * argument lets it serve as a click handler.
     */
    public void addMoreItemsInCart(View a){
        gotoDialog = new Dialog(this);
        gotoDialog.setContentView(R.layout.picked_item_qty);
        final TextView title=(TextView)gotoDialog.findViewById(R.id.title_selection);
        title.setText("Add More Items");
        final EditText et=(EditText)gotoDialog.findViewById(R.id.cart_qty);
        et.setVisibility(View.GONE);
        ImageView itemImage=(ImageView)gotoDialog.findViewById(R.id.image_pickedIQ);
        itemImage.setVisibility(View.GONE);
        final TextView schemeMsg=(TextView)gotoDialog.findViewById(R.id.scheme_detail_dialog_pickedIQ);
        schemeMsg.setVisibility(View.GONE);
        Button inc=(Button)gotoDialog.findViewById(R.id.inc_pickedIQ);
        inc.setVisibility(View.GONE);
        Button dec=(Button)gotoDialog.findViewById(R.id.dec_pickedIQ);
        dec.setVisibility(View.GONE);
        final Button ok=(Button)gotoDialog.findViewById(R.id.ok_z);
        ok.setVisibility(View.GONE);
        final Button cancel=(Button)gotoDialog.findViewById(R.id.cancel_z);
        gotoDialog.setCancelable(true);
        gotoDialog.setCanceledOnTouchOutside(false);
        gotoDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDialog.dismiss();
            }
        });
    }

    /**
     * Recomputes the three group totals from database sums, hides the send button when
     * notesListAll is empty, and rebuilds the three need-more grids with fresh adapters. It reads
     * notesListAll and notesList3, so callers refresh those first.
     */
    private void amountCalculator(){
        schemeMoreTitle3="";

        notesList1NeedMore =new ArrayList<>();
        notesList2NeedMore =new ArrayList<>();
        notesList3NeedMore =new ArrayList<>();
        // The sum is kept as text from String.valueOf; for example a sum of 12.5 shows as "Total
        // £.12.5", with the number in yellow.
        schemeTotal1=String.valueOf(db.getSumBySchemeId("0"));
        scheme0totalTv.setText(Html.fromHtml("Total \u00a3.<font color='yellow'>"+schemeTotal1+"</font>"), TextView.BufferType.SPANNABLE);
        schemeTotal2=String.valueOf(db.getSumBySchemeId("1"));
        scheme1totalTv.setText(Html.fromHtml("Total \u00a3.<font color='yellow'>"+schemeTotal2+"</font>"), TextView.BufferType.SPANNABLE);
        // The group-2 check runs over notesList3 only, which holds the rows last assigned to it,
        // not the whole group. sumTotalForMsg adds their totals, and msgforScheme keeps the last
        // non-empty minimum amount among them.
        Note[] schemeNotes1=new Note[notesList3.size()];
        schemeNotes1=notesList3.toArray(schemeNotes1);
        float sumTotalForMsg=0;
        String msgforScheme="";
        for (Note inpNote: schemeNotes1){
            sumTotalForMsg+=inpNote.getTotal();
            if (!inpNote.getTotal_min_amount().equals("")){
                msgforScheme=inpNote.getTotal_min_amount();
            }
        }
        schemeTotal3=String.valueOf(db.getSumBySchemeId("2"));
        if (msgforScheme.equals("")){
            scheme2totalTv.setText(Html.fromHtml("Total \u00a3.<font color='yellow'>"+schemeTotal3+"</font>"), TextView.BufferType.SPANNABLE);
        }else{
            // msgforScheme must parse as a float, or this throws.
            if (Float.parseFloat(msgforScheme)>sumTotalForMsg){
                scheme2totalTv.setText(Html.fromHtml("Total \u00a3.<font color='yellow'>"+schemeTotal3+"</font>"), TextView.BufferType.SPANNABLE);
            }else{
                scheme2totalTv.setText(Html.fromHtml("Total \u00a3.<font color='yellow'>"+schemeTotal3+"</font>"), TextView.BufferType.SPANNABLE);
            }
        }
        // The button is only ever hidden here and never made visible again, so after the cart
        // empties it stays hidden for the life of this activity.
        if (notesListAll.size()<=0){
            sendOrderBtn.setVisibility(View.GONE);
        }
        // Each group's package sums come from getSumPkgIdsByGroupId. Only entries whose minimum is
        // not the string "0" enter that group's need-more list.
        notesListTest=new ArrayList<>();
        notesListTest=db.getSumPkgIdsByGroupId("0");
        for (int i = 0; i < notesListTest.size(); i++) {
            if (!notesListTest.get(i).getTotal_min_amount().equals("0")){
                notesList1NeedMore.add(notesListTest.get(i));
            }
        }

        notesListTest=new ArrayList<>();
        notesListTest=db.getSumPkgIdsByGroupId("1");
        for (int i = 0; i < notesListTest.size(); i++) {
            if (!notesListTest.get(i).getTotal_min_amount().equals("0")){
                notesList2NeedMore.add(notesListTest.get(i));
            }
        }

        notesListTest=new ArrayList<>();
        notesListTest=db.getSumPkgIdsByGroupId("2");
        for (int i = 0; i < notesListTest.size(); i++) {
            if (!notesListTest.get(i).getTotal_min_amount().equals("0")){
                notesList3NeedMore.add(notesListTest.get(i));
            }
        }
        // A new adapter and a two-column grid are set on every run, so each run shows the lists
        // just built.
        mAdapter1NeedMore = new AddMoreInCartAdapter(this, notesList1NeedMore);
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView1NeedMore.setLayoutManager(mLayoutManager1);
        recyclerView1NeedMore.setItemAnimator(new DefaultItemAnimator());
        recyclerView1NeedMore.setAdapter(mAdapter1NeedMore);

        mAdapter2NeedMore = new AddMoreInCartAdapter(this, notesList2NeedMore);
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView2NeedMore.setLayoutManager(mLayoutManager2);
        recyclerView2NeedMore.setItemAnimator(new DefaultItemAnimator());
        recyclerView2NeedMore.setAdapter(mAdapter2NeedMore);

        mAdapter3NeedMore = new AddMoreInCartAdapter(this, notesList3NeedMore);
        RecyclerView.LayoutManager mLayoutManager3 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView3NeedMore.setLayoutManager(mLayoutManager3);
        recyclerView3NeedMore.setItemAnimator(new DefaultItemAnimator());
        recyclerView3NeedMore.setAdapter(mAdapter3NeedMore);
    }

    /**
     * A guest account, recognised by its email, gets a dialog asking the user to log in instead of
     * the confirmation; any other account goes to confirmationOrder.
     */
    public void orderFinalize(View a){
        if (userInfo.getEmail().equals("guest@store.example")){
            succesDialog("Guest Account","You are using guest account. Please login with your account ");
        }else{
            confirmationOrder();
        }
    }

    /**
     * Serialises every row of notesListAll as code, quantity, price, name, direction store, sbu,
     * discount and package id joined by "_", then the grand total and "|". The grand total is the
     * same on every row: totals "10.0", "5.5" and "0.0" give 15.5. The discount, price and
     * quantity are parsed, so a non-numeric value throws. confirmationOrder sends ceatePkg_str's
     * output, not this.
     */
    private String itemsString(){
        StringBuilder pkgItems = new StringBuilder();
        float itemPrice, discount, rqty, sTotal;
        Note[] schemeNotes1 = new Note[notesListAll.size()];
        schemeNotes1 = notesListAll.toArray(schemeNotes1);
        for (Note inpNote : schemeNotes1) {
            discount = Float.parseFloat(inpNote.getDiscount());
            itemPrice = Float.parseFloat(inpNote.getPrice());
            rqty = Integer.valueOf(inpNote.getQty());
            sTotal = Float.parseFloat(schemeTotal1) + Float.parseFloat(schemeTotal2) + Float.parseFloat(schemeTotal3);
            pkgItems.append(inpNote.getCode()).append("_");
            pkgItems.append(inpNote.getQty()).append("_");
            pkgItems.append(inpNote.getPrice()).append("_");
            pkgItems.append(inpNote.getName()).append("_");
            pkgItems.append(inpNote.getDirectionStore()).append("_");
            pkgItems.append(inpNote.getSbu()).append("_");
            pkgItems.append(inpNote.getDiscount()).append("_");
            pkgItems.append(inpNote.getPkgId()).append("_");
            pkgItems.append(sTotal).append("|");
        }
        return pkgItems.toString();
    }
    /**
     * A new dialog is built on every call and stored in progressDialog, which sendOrder's
     * callbacks dismiss.
     */
    private void showProgressDialog(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    /**
     * Posts the order as a form with pkg_str, order_str and insertTradeOrder. The reply must be
     * JSON with status and data. A status of "success", in any letter case, clears the cart
     * through uploadSuccess and shows the order id; any other status shows the raw reply. Both
     * paths log the result and upload the user log.
     */
    void sendOrder(final String pkgString){
        showProgressDialog();
        String URL="https://api.store.example/crm_api/api_new.php?insertTradeOrder=1";
        StringRequest stringRequest =new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a reply that is not JSON still closes
                // it.
                progressDialog.dismiss();
                TextView orderStatus=(TextView)findViewById(R.id.orderStatus_cart);
                try {
                    // A reply that is not JSON, or that lacks status, lands in the catch with a
                    // short toast.
                    JSONObject jsonObject =new JSONObject(response);
                    Toast.makeText(getApplicationContext(), jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    // uploadSuccess runs before the dialogs, so the cart is already empty by the
                    // time the user can tap Other Order.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")){
                        uploadSuccess();
                        // The title and message here are in a non-English script, and the message
                        // ends with the order id from data. The status line below gives the id in
                        // English and in that script.
                        succesDialog("آرڈر موصول","آپ کا آرڈر نمبر : "+jsonObject.getString("data"));
                        orderStatus.setText("Order Received, Your Order Id : "+jsonObject.getString("data")+"\n آرڈر موصول ، آپ کا آرڈر نمبر "+jsonObject.getString("data"));
                        orderRemarks.setText("");
                        UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),"insertTradeOrder, Success "+jsonObject.getString("data"));
                        UserLog.getmInstance(getApplicationContext()).uploadUserLog();
                    }else{
                        succesDialog("Upload Status",response);
                        UserLog.getmInstance(getApplicationContext()).setLog(getClass().getName(),"insertTradeOrder, not defined "+jsonObject.getString("data"));
                        UserLog.getmInstance(getApplicationContext()).uploadUserLog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Status ",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the cart unchanged, so the order can be sent again.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pkg_str", pkgString);
                // order_str joins the user id, the remarks text and the fixed values 7 and 3 with
                // "_"; for example user 42 with remarks "urgent" gives "42_urgent_7_3".
                params.put("order_str", userInfo.getUserID()+"_"+orderRemarks.getText().toString()+"_7_3");
                params.put("insertTradeOrder", "1");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // The arguments are an initial timeout of 0 ms, at most one retry and a backoff multiplier
        // of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,1,1));
        // Sent through VolleySingleton's shared queue rather than a new queue per request.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Clears the database cart, the in-memory lists and the three cart lists, hides all three
     * panels and recomputes the totals and the counter. Any exception
     * is swallowed after an empty toast, so the steps after the one that throws are skipped.
     */
    void uploadSuccess(){
        try {
            sendOrderBtn.setVisibility(View.GONE);
            db.deleteAllNotes();
            notesList.clear();
            notesListAll.clear();
            (findViewById(R.id.panel1_layout_cart)).setVisibility(View.GONE);
            (findViewById(R.id.panel2_layout_cart)).setVisibility(View.GONE);
            (findViewById(R.id.panel3_layout_cart)).setVisibility(View.GONE);
            sectionAdapter1= new SectionAdapter(this, new ArrayList<Section>());
            recyclerView.setAdapter(sectionAdapter1);
            sectionAdapter2= new SectionAdapter(this, new ArrayList<Section>());
            recyclerView2.setAdapter(sectionAdapter2);
            sectionAdapter3= new SectionAdapter(this, new ArrayList<Section>());
            recyclerView3.setAdapter(sectionAdapter3);
            // amountCalculator runs after notesListAll is cleared and the database is emptied, so
            // totals and need-more grids are recomputed from the emptied cart.
            amountCalculator();
            toolbarCounter.setText(String.valueOf(db.getNotesCount()));
        }catch (Exception e){
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The package string is built only when Yes is tapped, from the database at that moment; No
     * just closes the dialog.
     */
    void confirmationOrder(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation");
        builder.setMessage("I check my order and take all responsibility about my order");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOrder(ceatePkg_str());
            }
        });
        builder.setNegativeButton("No",null);
        builder.show();
    }
    /**
     * Builds the posted order text, grouping rows by scheme package id. Each package becomes its
     * id, "/", its rows as code_qty_price_name_directionStore_sbu_discount_pkgId_0 each ended by
     * "|", then "//". For example, P1 with row a and P2 with rows b and c give
     * "P1/a…_0|//P2/b…_0|c…_0|//". A package with no rows adds "P1///".
     */
    private String ceatePkg_str(){
        StringBuilder pkg_str = new StringBuilder();
        // This overwrites notesList1SchemePkgIds with the package ids of all groups, which
        // titleClicked then reads for group "1" positions.
        notesList1SchemePkgIds = db.getAllPkgIdsByGroupId();
        for (int i1 = 0; i1 < notesList1SchemePkgIds.size(); i1++){
            notesListTest = new ArrayList<>();
            notesListTest.addAll(db.getAllNotesBySchemePkgId(notesList1SchemePkgIds.get(i1).getScheme_pkgid()));
            StringBuilder pkgItems = new StringBuilder();
            Note[] schemeNotes1 = new Note[notesListTest.size()];
            schemeNotes1 = notesListTest.toArray(schemeNotes1);
                for (Note inpNote : schemeNotes1) {
                    pkgItems.append(inpNote.getCode()).append("_");
                    pkgItems.append(inpNote.getQty()).append("_");
                    pkgItems.append(inpNote.getPrice()).append("_");
                    pkgItems.append(inpNote.getName()).append("_");
                    pkgItems.append(inpNote.getDirectionStore()).append("_");
                    pkgItems.append(inpNote.getSbu()).append("_");
                    pkgItems.append(inpNote.getDiscount()).append("_");
                    pkgItems.append(inpNote.getPkgId()).append("_");
                    // Each row ends in "0" where itemsString puts the grand total.
                    pkgItems.append("0").append("|");
                }
            pkg_str.append(notesList1SchemePkgIds.get(i1).getScheme_pkgid()).append("/").append(pkgItems).append("//");
        }
        return pkg_str.toString();
    }
    /**
     * Shows a dialog that back cannot dismiss. Close just closes it. Other Order finishes this
     * activity and those below it with the same affinity on API 16 or later, then starts
     * HomeActivity. Used for the guest notice, a placed order and a refused upload.
     */
    void succesDialog(String title, String message){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton("Close",null);
        builder.setCancelable(false);
        builder.setPositiveButton("Other Order", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    finishAffinity();
                }
                Intent intent1= new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent1);
            }
        });
        final androidx.appcompat.app.AlertDialog mDialog = builder.create();
        mDialog.show();
    }
    /**
     * Adds a TagsFragment tagged "More Products" into fragment_container. It adds rather than
     * replaces, so each call stacks another fragment; initialize calls it once.
     */
    private void loadTagFregment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TagsFragment fragment = new TagsFragment();
        ft.add(R.id.fragment_container, fragment, "More Products");
        ft.commit();
    }
    /**
     * Shows group 0's cart list and need-more grid and hides the other groups' ones; pannel2 and
     * pannel3 do the same for groups 1 and 2. The panels themselves keep their visibility.
     */
    public void pannel1(View v){
        (findViewById(R.id.recycler_view_cart)).setVisibility(View.VISIBLE);
        (findViewById(R.id.recycler_view_cart2)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart3)).setVisibility(View.GONE);

        (findViewById(R.id.recycler_view_cart1_needMore)).setVisibility(View.VISIBLE);
        (findViewById(R.id.recycler_view_cart2_needMore)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart3_needMore)).setVisibility(View.GONE);
    }
    public void pannel2(View v){
        (findViewById(R.id.recycler_view_cart)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart2)).setVisibility(View.VISIBLE);
        (findViewById(R.id.recycler_view_cart3)).setVisibility(View.GONE);

        (findViewById(R.id.recycler_view_cart1_needMore)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart2_needMore)).setVisibility(View.VISIBLE);
        (findViewById(R.id.recycler_view_cart3_needMore)).setVisibility(View.GONE);
    }
    public void pannel3(View v){
        (findViewById(R.id.recycler_view_cart)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart2)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart3)).setVisibility(View.VISIBLE);

        (findViewById(R.id.recycler_view_cart1_needMore)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart2_needMore)).setVisibility(View.GONE);
        (findViewById(R.id.recycler_view_cart3_needMore)).setVisibility(View.VISIBLE);
    }
    /**
     * Opens the item list for schemeId with the "is_more_from_cart" request type and finishes this
     * activity, so it leaves the back stack.
     */
    public void openAddMore(String schemeId){
        Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
        intent.putExtra("CODE", schemeId);
        intent.putExtra("TITLE","Need To Add More Items");
        intent.putExtra("reqDataType","is_more_from_cart");
        startActivity(intent);
        finish();
    }
    /**
     * grid_id is the section group id from initialize: "1", "2" and "3" pick the package id lists
     * of groups 0, 1 and 2, and position indexes that list. For example ("2", 1) opens the second
     * package of group 1. Other ids do nothing, and a position past the list's end throws.
     */
    public void titleClicked(String grid_id,int position){
        if (grid_id.equals("1")){
            Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
            intent.putExtra("CODE", notesList1SchemePkgIds.get(position).getScheme_pkgid());
            intent.putExtra("TITLE","Need To Add More Items");
            intent.putExtra("reqDataType","is_more_from_cart");
            startActivity(intent);
            finish();
         }else if (grid_id.equals("2")){
            Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
            intent.putExtra("CODE", notesList2SchemePkgIds.get(position).getScheme_pkgid());
            intent.putExtra("TITLE","Need To Add More Items");
            intent.putExtra("reqDataType","is_more_from_cart");
            startActivity(intent);
            finish();
        }else if (grid_id.equals("3")){
            Intent intent = new Intent(getApplicationContext(), AllItemsActivity.class);
            intent.putExtra("CODE", notesList3SchemePkgIds.get(position).getScheme_pkgid());
            intent.putExtra("TITLE","Need To Add More Items");
            intent.putExtra("reqDataType","is_more_from_cart");
            startActivity(intent);
            finish();
        }
    }
    /**
     * Hides the send button, the same state amountCalculator sets for an empty cart.
     */
    public void senddOrderOff(){
        sendOrderBtn.setVisibility(View.GONE);
    }
}
