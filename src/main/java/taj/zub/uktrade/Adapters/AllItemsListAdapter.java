/*
 * Binds each ItemData to a product row with an image, a regular price, a retail price rounded up
 * to a multiple of 5, a multi-buy icon, and up to three payment-scheme sections (3 instalments, 1
 * instalment, advance). Each section is a radio button, a label and a nested list of options. Taps
 * on the image, the icon, the cart button and the radio buttons call back into AllItemsActivity
 * when it is the Context. The chosen scheme is stored on the item as "0", "1" or "2", and the cart
 * button opens multiBuyDialog only once it is non-empty. getFilter gives a CustomFilter the list
 * passed to the constructor.
 */
package taj.zub.uktrade.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import taj.zub.uktrade.Activities.AllItemsActivity;
import taj.zub.uktrade.R;
import taj.zub.uktrade.database.ItemData;

public class AllItemsListAdapter extends RecyclerView.Adapter<AllItemsListAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows are bound by position from this list, and getItemCount counts it.
     */
    List<ItemData> notesList;

    private Context context;
    private CustomFilter filter;
    /**
     * The constructor sets this to the same list object as notesList, and it is handed to
     * CustomFilter when the filter is first made.
     */
    List<ItemData> filterList;

    /**
     * Reassigned for each scheme section shown on every bind, so it ends up holding only the last
     * one. Each nested RecyclerView keeps its own adapter through setAdapter.
     */
    OptionsAllItemsListAdapter mAdapter;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView title;
        public TextView price,discount;
        public ImageView multiBuy;
        public Button btnCart;
        public RadioGroup radioGroup;
        public RadioButton radioButton3M, radioButton1M,radioButtonAdv;
        public TextView tv3M,tv1M,tvAdv;
        public LinearLayout radioTvLayout;
        public RecyclerView recyclerView3instalments,recyclerView1instalments,recyclerViewAdvancePayment;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.allitem_title_image);
            multiBuy = view.findViewById(R.id.allitem_multiBuy);
            price = view.findViewById(R.id.allitem_price);
            discount = view.findViewById(R.id.allitem_discount);
            btnCart = view.findViewById(R.id.allitem_BtnCart);

            radioGroup = view.findViewById(R.id.radio_group_item_row);
            radioButton3M = view.findViewById(R.id.radio_3instalments_item_row);
            radioButton1M  = view.findViewById(R.id.radio_1instalments_item_row);
            radioButtonAdv  = view.findViewById(R.id.radio_advance_payment_item_row);

            tv3M = view.findViewById(R.id.tv_3instalments_item_row);
            tv1M = view.findViewById(R.id.tv_1instalments_item_row);
            tvAdv = view.findViewById(R.id.tv_advance_payment_item_row);
            radioTvLayout = view.findViewById(R.id.radio_tv_layout_item_row);
            recyclerView3instalments = view.findViewById(R.id.recycler_view_3instalments_item_row);
            recyclerView1instalments = view.findViewById(R.id.recycler_view_1instalments_item_row);
            recyclerViewAdvancePayment = view.findViewById(R.id.recycler_view_advance_payment_item_row);

        }
    }

    public AllItemsListAdapter(Context context, List<ItemData> notesList) {
        this.context = context;
        this.notesList = notesList;
        this.filterList = notesList;
    }

    @NonNull
    @Override
    public AllItemsListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_items_row, parent, false);
        return new AllItemsListAdapter.MyViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull AllItemsListAdapter.MyViewHolder holder, int position) {
        final ItemData note = notesList.get(position);

        // A multiBuy other than "0" shows the icon and hides the discount text, but the discount
        // check below runs afterwards and can show it again: multiBuy "2" with discount "10"
        // leaves both visible.
        if(!note.getMultiBuy().equals("0")){
            holder.multiBuy.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.GONE);
        }else{
            holder.multiBuy.setVisibility(View.GONE);
            holder.discount.setVisibility(View.VISIBLE);
        }

        // The price string is shown as it arrives. Only the retail price below is computed from
        // it, so getPrice must parse as a float whenever discount is not "0".
        String regular = "Regular £: "+ note.getPrice();
        holder.price.setText(regular);

        // The discount value is only compared with "0" and acts as a switch for showing the retail
        // figure; its amount is not used.
        if(note.getDiscount().equals("0")){
            holder.discount.setVisibility(View.GONE);
        }else{
            // Retail is price times 1.25, raised to the next multiple of 5 unless it is already on
            // one. Price "10" gives 12.5, remainder 2.5, so 15.0. Price "8" gives 10.0, remainder
            // 0, so it stays 10.0. String.valueOf prints the float, as "15.0".
            float retail= (float) ((Float.parseFloat(note.getPrice()) * 1.25));
            float finalPrice = retail%5;
            if(finalPrice != 0){
                retail= retail + (5-finalPrice);
            }
            String stringRetail = "Retail £: "+ String.valueOf(retail);

            holder.discount.setText(stringRetail);
            holder.discount.setVisibility(View.VISIBLE);
        }

        // The multi-buy icon opens multiBuyDialog directly, with no scheme check, unlike the cart
        // button.
        holder.multiBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof AllItemsActivity) {
                    ((AllItemsActivity) context).multiBuyDialog(note);

                }

            }
        });

        // A failed load shows the logo drawable instead, and into replaces any request still
        // pending for this recycled ImageView.
        Picasso.get()
                .load(note.getImageUrl())
                .error(R.drawable.logo)
                .into(holder.title);


        // Tapping the image passes the main image address and the item's other images to
        // itemMagnifier.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof AllItemsActivity) {
                    ((AllItemsActivity) context).itemMagnifier(note.getImageUrl(), note.getMoreImages());

                }
            }
        });
         // The cart button needs a scheme already stored on the item, from a radio tap or from the
         // single-scheme default below. With none stored it only shows a toast.
         holder.btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof AllItemsActivity) {
                    if(note.getSelectedScheme().equals("")) Toast.makeText(context, " Please Select Scheme ", Toast.LENGTH_SHORT).show();
                    else ((AllItemsActivity) context).multiBuyDialog(note);

                }
            }
        });

        holder.btnCart.setText("Add Cart: "+ note.getTitle());

        // Any exception while the scheme sections are set up shows its message in a toast and
        // skips the rest of this block. The sections not yet reached keep whatever visibility this
        // recycled row had before.
        try {
            // An empty schemes string hides the whole radio group and its labels, and the three
            // section checks are skipped.
            if(note.getSchemes().equals("")){

                holder.radioGroup.setVisibility(View.GONE);
                holder.radioTvLayout.setVisibility(View.GONE);

            }else{
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.radioTvLayout.setVisibility(View.VISIBLE);


                // Each section is shown only when its own scheme string is non-empty. Each shown
                // section gets a fresh options adapter and layout manager on every bind.
                if(note.getInstalment3Scheme().equals("")){

                    holder.radioButton3M.setVisibility(View.GONE);
                    holder.tv3M.setVisibility(View.GONE);
                    holder.recyclerView3instalments.setVisibility(View.GONE);

                }else{
                    holder.radioButton3M.setVisibility(View.VISIBLE);
                    holder.tv3M.setVisibility(View.VISIBLE);
                    holder.recyclerView3instalments.setVisibility(View.VISIBLE);

                    mAdapter = new OptionsAllItemsListAdapter(context, note.getOptionsItemsListData3Inst());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    holder.recyclerView3instalments.setLayoutManager(mLayoutManager);
                    holder.recyclerView3instalments.setItemAnimator(new DefaultItemAnimator());
                    holder.recyclerView3instalments.setAdapter(mAdapter);

                    // When the 3-instalment scheme is the only one, "0" is stored at once so the
                    // cart button works without a radio tap. The radio button itself is still
                    // cleared below.
                    if(note.getInstalment1Scheme().equals("") && (note.getAdvScheme().equals(""))) note.setSelectedScheme("0");

                }
                if(note.getInstalment1Scheme().equals("")){

                    holder.radioButton1M.setVisibility(View.GONE);
                    holder.tv1M.setVisibility(View.GONE);
                    holder.recyclerView1instalments.setVisibility(View.GONE);
                }else{
                    holder.radioButton1M.setVisibility(View.VISIBLE);
                    holder.tv1M.setVisibility(View.VISIBLE);
                    holder.recyclerView1instalments.setVisibility(View.VISIBLE);

                    mAdapter = new OptionsAllItemsListAdapter(context, note.getOptionsItemsListData1Inst());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    holder.recyclerView1instalments.setLayoutManager(mLayoutManager);
                    holder.recyclerView1instalments.setItemAnimator(new DefaultItemAnimator());
                    holder.recyclerView1instalments.setAdapter(mAdapter);

                }
                if(note.getAdvScheme().equals("")){
                    holder.radioButtonAdv.setVisibility(View.GONE);
                    holder.tvAdv.setVisibility(View.GONE);
                    holder.recyclerViewAdvancePayment.setVisibility(View.GONE);
                }else{
                    holder.radioButtonAdv.setVisibility(View.VISIBLE);
                    holder.tvAdv.setVisibility(View.VISIBLE);
                    holder.recyclerViewAdvancePayment.setVisibility(View.VISIBLE);

                    mAdapter = new OptionsAllItemsListAdapter(context, note.getOptionsItemsListDataAdv());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    holder.recyclerViewAdvancePayment.setLayoutManager(mLayoutManager);
                    holder.recyclerViewAdvancePayment.setItemAnimator(new DefaultItemAnimator());
                    holder.recyclerViewAdvancePayment.setAdapter(mAdapter);

                }
            }

        }catch (Exception e){
            Toast.makeText(context, "in Items Adptr "+e.getMessage(), Toast.LENGTH_SHORT).show();

        }
        // A recycled row may still show another item's check. It is cleared before this item's
        // listener is set, so the old listener does not run.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        // Checking a button stores its code and at once opens multiBuyDialog for this item, so
        // choosing a scheme and opening the dialog happen in one tap.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // the checked radio button decides the selected scheme
                switch (checkedId) {
                    // 3 instalments maps to "0", 1 instalment to "1" and advance payment to "2".
                    case R.id.radio_3instalments_item_row:
                        note.setSelectedScheme("0") ;
                        if (context instanceof AllItemsActivity) {
                            if(note.getSelectedScheme().equals(""))
                                Toast.makeText(context, " Please Select Scheme ", Toast.LENGTH_SHORT).show();
                            else ((AllItemsActivity) context).multiBuyDialog(note);

                        }
                        break;
                    case R.id.radio_1instalments_item_row:
                        note.setSelectedScheme("1") ;
                        if (context instanceof AllItemsActivity) {
                            if(note.getSelectedScheme().equals(""))
                                Toast.makeText(context, " Please Select Scheme ", Toast.LENGTH_SHORT).show();
                            else ((AllItemsActivity) context).multiBuyDialog(note);

                        }
                        break;
                    case R.id.radio_advance_payment_item_row:
                        note.setSelectedScheme("2") ;
                        if (context instanceof AllItemsActivity) {
                            if(note.getSelectedScheme().equals(""))
                                Toast.makeText(context, " Please Select Scheme ", Toast.LENGTH_SHORT).show();
                            else ((AllItemsActivity) context).multiBuyDialog(note);

                        }
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }


    @Override
    public Filter getFilter() {
        // The filter is made on the first call, and the same instance is returned on every later
        // call.
        if(filter == null)
        {
            filter= new CustomFilter(filterList,this);
        }

        return filter;
    }

}
