/*
 * Shows the lines of one order, one OrderDetail per RecyclerView row. Each row is inflated once
 * and its five text views are looked up in the holder. Each bind copies the name, price, quantity,
 * the getCommperc value and the total straight from the detail, without any formatting or checks.
 * Rows have no click handling, so the list is for display only.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import taj.zub.uktrade.R;
import taj.zub.uktrade.database.OrderDetail;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.MyViewHolder> {

    /**
     * The list belongs to the caller, and getItemCount reads its size on every call, so changes
     * appear once the adapter is notified.
     */
    private List<OrderDetail> notesList;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameCartItem, priceCartItem, qtyCartItem, percentCartItem, totalCartItem;

        public MyViewHolder(View view) {
            super(view);
            nameCartItem = (TextView) view.findViewById(R.id.item_name_od_row);
            priceCartItem = (TextView) view.findViewById(R.id.price_od_row);
            qtyCartItem = (TextView) view.findViewById(R.id.qty_od_row);
            percentCartItem = (TextView) view.findViewById(R.id.percent_od_row);
            totalCartItem = (TextView) view.findViewById(R.id.total_od_row);
        }
    }


    public OrderDetailsAdapter(Context context, List<OrderDetail> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OrderDetail note = notesList.get(position);

        // Every field of the holder is set on each bind, so a recycled row shows nothing from the
        // order line it showed before.
        holder.nameCartItem.setText(note.getBookname());
        holder.priceCartItem.setText(note.getPrice());
        holder.qtyCartItem.setText(note.getQuantity());
        holder.percentCartItem.setText(note.getCommperc());
        holder.totalCartItem.setText(note.getTotal());

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
