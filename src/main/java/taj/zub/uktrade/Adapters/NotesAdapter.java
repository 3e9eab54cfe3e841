/*
 * Binds cart notes to RecyclerView rows and sends row button taps back to the hosting activity.
 * Each bind fills the name, minimum-order line, price, quantity, discount and total from one Note.
 * It also uses the note's remarks to choose between an edit button and a multi-buy panel. Taps on
 * edit and delete call CartActivity's incItem and delItem with the bound position and note, and do
 * nothing when the context is some other class.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import taj.zub.uktrade.Activities.CartActivity;
import taj.zub.uktrade.R;
import taj.zub.uktrade.database.Note;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    /**
     * The list belongs to the caller, and getItemCount reads its size each time, so additions and
     * removals show once the adapter is notified.
     */
    private List<Note> notesList;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameCartItem, schemeCartItem, priceCartItem, qtyCartItem, discount, total;
        public ImageView edit, del;
        public LinearLayout multiBuyPanel;

        public MyViewHolder(View view) {
            super(view);
            nameCartItem = (TextView) view.findViewById(R.id.item_name_cart_row);
            schemeCartItem = (TextView) view.findViewById(R.id.item_scheme_cart_row);
            priceCartItem = (TextView) view.findViewById(R.id.price_cart_row);
            qtyCartItem = (TextView) view.findViewById(R.id.qty_cart_row);
            discount = (TextView) view.findViewById(R.id.discount_cart_row);
            total = (TextView) view.findViewById(R.id.total_cart_row);
            edit = (ImageView) view.findViewById(R.id.inc_itemCart);
            del = (ImageView) view.findViewById(R.id.delete_itemCart);
            multiBuyPanel = (LinearLayout) view.findViewById(R.id.multiPayPanel_cart);
        }
    }


    public NotesAdapter(Context context, List<Note> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Note note = notesList.get(position);

        holder.nameCartItem.setText(note.getCode());
        // A minimum-order amount of "0" clears the line, which also resets a recycled row. Any
        // other value is placed into the HTML markup as it is and shown in green. For example,
        // "50" shows "Min Order Amnt: 50".
        if(note.getTotal_min_amount().equals("0"))
            holder.schemeCartItem.setText("");
        else
            holder.schemeCartItem.setText(Html.fromHtml("<font color='green'>Min Order Amnt: "+note.getTotal_min_amount() + "</font>"), TextView.BufferType.SPANNABLE);
        holder.priceCartItem.setText(note.getApplied_price());
        holder.qtyCartItem.setText(note.getQty());

        // The total is written only for notes that carry a scheme discount, and cleared for
        // others, so a recycled row does not keep another note's total.
        if(!note.getScheme_discount().equals(""))
            holder.total.setText(String.valueOf(note.getTotal()));
        else
            holder.total.setText("");


        // Remarks "0" gives a plain item that can be edited and shows its scheme discount. Any
        // other remarks value hides edit, shows the multi-buy panel and sets the discount to "0".
        // Both branches set all three views, so a recycled row carries nothing over.
        if (note.getRemarks().equals("0")){
            holder.edit.setVisibility(View.VISIBLE);
            holder.multiBuyPanel.setVisibility(View.GONE);
            holder.discount.setText(note.getScheme_discount());
        }
        else {
            holder.edit.setVisibility(View.GONE);
            holder.multiBuyPanel.setVisibility(View.VISIBLE);
            holder.discount.setText("0");
        }

        // The position and note passed on a tap are the ones captured when this row was bound, not
        // values read again at tap time.
        holder.edit.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof CartActivity) {
                ((CartActivity)context).incItem(position, note.getScheme_id(), note);
                }
            }
        });

        // Delete follows the same rule: nothing happens unless the context is a CartActivity.
        holder.del.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof CartActivity) {
                    ((CartActivity)context).delItem(position, note);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
