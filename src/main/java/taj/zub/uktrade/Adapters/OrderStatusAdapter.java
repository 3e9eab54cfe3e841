/*
 * Lists the user's orders with their status, one UserOrders per RecyclerView row. Each row is
 * inflated once with five text views looked up in the holder. Each bind writes the order id,
 * status, remarks, date and total exactly as the getters return them, with no parsing or
 * formatting. Rows have no click handling.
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
import taj.zub.uktrade.UserOrders;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.MyViewHolder> {

    /**
     * The list belongs to the caller. Its size sets the row count each time it is asked, so the
     * caller must notify the adapter after editing it.
     */
    private List<UserOrders> notesList;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView orderid, orderStatus, remarks, orderDate, orderTotal;

        public MyViewHolder(View view) {
            super(view);
            orderid = (TextView) view.findViewById(R.id.orderStatus_orderid_row);
            orderStatus = (TextView) view.findViewById(R.id.orderStatus_orderStatus_row);
            remarks = (TextView) view.findViewById(R.id.orderStatus_orderRemarks_row);
            orderDate = (TextView) view.findViewById(R.id.orderStatus_orderDate_row);
            orderTotal = (TextView) view.findViewById(R.id.orderStatus_orderTotal_row);
        }
    }


    public OrderStatusAdapter(Context context, List<UserOrders> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_status_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final UserOrders note = notesList.get(position);

        // All five views are written on every bind, so a recycled row never keeps another order's
        // text.
        holder.orderid.setText(note.getOrderID());
        holder.orderStatus.setText(note.getOrderStatus());
        holder.remarks.setText(note.getRemarks());
        holder.orderDate.setText(note.getoDate());
        holder.orderTotal.setText(note.getoTotal());

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
