/*
 * Shows a horizontal list of item tags fetched from a web API and opens the items of a tapped tag.
 * onCreateView finds the RecyclerView and starts the fetch. The Volley response refills
 * itemCatagoryArrayList, and initializeTAGSList then builds the adapter and click handling over
 * that same list. A progress dialog is shown before the request and hidden by whichever callback
 * runs while the fragment is still attached. Tapping a tag with a nonzero count starts
 * AllItemsActivity with the tag's id, name and the request type "is_tag".
 */
package taj.zub.uktrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.Activities.AllItemsActivity;
import taj.zub.uktrade.Adapters.TagAdapter;
import taj.zub.uktrade.database.ItemCatagory;
import taj.zub.uktrade.utils.RecyclerTouchListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class TagsFragment extends Fragment {

  private RecyclerView recyclerView;
  private TagAdapter mAdapter;
  /**
   * Written by the response callback and read by position in the click handler; Volley delivers
   * responses on the main thread, so both run on the main thread.
   */
  private List<ItemCatagory> itemCatagoryArrayList = new ArrayList<>();

  /**
   * showpD replaces this with a new dialog on each call; hidepD dismisses whichever dialog is
   * current, so it must follow a showpD call.
   */
  ProgressDialog pDialog;


  public TagsFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_tags, container, false);
    recyclerView = view.findViewById(R.id.recycler_view_tags);
    FetchItemsCategoryListDataTags(); //  Loading cat from Net
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  @Override
  public void onDetach() {
    super.onDetach();


  }

  private void showpD() {
    pDialog = new ProgressDialog(getActivity());
    pDialog.setTitle("Loading...");
    pDialog.setMessage("Waiting for Server Response...");
    pDialog.setCancelable(false);
    if (!pDialog.isShowing()) pDialog.show();
  }

  private void hidepD() {
    if (pDialog.isShowing()) pDialog.dismiss();
  }

  private void FetchItemsCategoryListDataTags() {
    showpD();
    pDialog.setMessage("Waiting for Next Item...");
    // The response is a JSON array with one object per tag; the loop below reads the fields name,
    // id, count, sbu and btitle from each object.
    JsonArrayRequest reqFetchData = new JsonArrayRequest("http://crm-api.example/crm_api/trade_api.php?getItemTags=1&catalogid=1",
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray response) {
            // the screen was left before the answer came: there is nothing to show it in
            if (getContext() == null) return;
            hidepD();
            JSONObject object;
            try {
              // a view made again (back from the back stack) fetches the whole list again
              itemCatagoryArrayList.clear();
              for (int i = 0; i < response.length(); i++) {
                object = (JSONObject) response.get(i);
                ItemCatagory catagory = new ItemCatagory();
                catagory.setName(object.getString("name"));
                catagory.setIdcategorya(object.getString("id"));
                // The tag's item count is stored in the priority field; the click handler reads it
                // back to decide whether the tag has any items.
                catagory.setPriority(object.getString("count"));
                // Joins two fields with an underscore: for example, sbu "A" and btitle "Shoes"
                // give "A_Shoes".
                catagory.setCategoryc(object.getString("sbu") + "_" + object.getString("btitle"));
                itemCatagoryArrayList.add(catagory);
              }
              // Reached only after every element has parsed; a JSONException part-way through
              // leaves the list partly filled, shows the error in a toast and gives the
              // RecyclerView no adapter.
              initializeTAGSList();
            } catch (JSONException e) {
              e.printStackTrace();
              Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if (getContext() == null) return;
        Toast.makeText(getContext(), "Connection Problem: Try Again", Toast.LENGTH_LONG).show();
        hidepD();
      }
    });
    // Each fetch creates its own request queue; getContext is non-null here because the fetch
    // starts from onCreateView while the fragment is attached.
    Volley.newRequestQueue(getContext()).add(reqFetchData);
  }

  private void initializeTAGSList() {
    // Each successful fetch builds a fresh adapter and layout manager over the same list object
    // that the click handler indexes.
    mAdapter = new TagAdapter(getContext(), itemCatagoryArrayList);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(mAdapter);

    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
      @Override
      public void onClick(View view, final int position) {
       try {
         String CODE = itemCatagoryArrayList.get(position).getIdcategorya();
         String TITLE = itemCatagoryArrayList.get(position).getName();
         // The count is compared as text: an empty string or "0" shows a toast instead of opening
         // the list, and any other value opens AllItemsActivity.
         if (itemCatagoryArrayList.get(position).getPriority().equals("") || itemCatagoryArrayList.get(position).getPriority().equals("0")) {
           //item count is zero
           Toast.makeText(getContext(), "No Items "+itemCatagoryArrayList.get(position).getPriority(), Toast.LENGTH_SHORT).show();
         } else {
           //With items
           Intent intent = new Intent(getContext(), AllItemsActivity.class);
           // The three extras are the tag's id, its display name and the fixed request type
           // "is_tag".
           intent.putExtra("CODE", CODE);
           intent.putExtra("TITLE", TITLE);
           intent.putExtra("reqDataType", "is_tag");
           startActivity(intent);
         }
       }catch (Exception ex){
         // Any exception while reading the tapped row or starting the activity, such as a position
         // outside the list, is shown as a short toast and is not rethrown.
         Toast.makeText(getContext(), ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
       }

      }

      @Override
      public void onLongClick(View view, int position) {
        Toast.makeText(getContext(), "Long Clicked item on position: " + position, Toast.LENGTH_SHORT).show();
      }
    }));


  }

}
