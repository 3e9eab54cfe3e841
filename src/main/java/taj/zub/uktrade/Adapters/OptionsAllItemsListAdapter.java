/*
 * Lists the price options of an item as table rows, one OptionsItemsListData per row. Each bound
 * row shows the minimum and maximum quantity and amount, a price and a remark, and writes "-" for
 * unset values. An unset quantity is an empty string but an unset amount is "0", so each field is
 * tested against its own marker. Every branch sets its view, so recycled rows show only the
 * current data.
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
import taj.zub.uktrade.database.model.OptionsItemsListData;

public class OptionsAllItemsListAdapter extends RecyclerView.Adapter<OptionsAllItemsListAdapter.MyViewHolder> {

    /**
     * The caller's list is kept as given, and the row count follows its size.
     */
    List<OptionsItemsListData> notesList;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView minQty, maxQty, minAmnt, maxAmnt, price, remarks;

        public MyViewHolder(View view) {
            super(view);
            minQty = (TextView) view.findViewById(R.id.min_qty_optionsAllItemsRow);
            maxQty = (TextView) view.findViewById(R.id.max_qty_optionsAllItemsRow);
            minAmnt = (TextView) view.findViewById(R.id.min_amnt_optionsAllItemsRow);
            maxAmnt = (TextView) view.findViewById(R.id.max_amnt_optionsAllItemsRow);
            price = (TextView) view.findViewById(R.id.price_optionsAllItemsRow);
            remarks = (TextView) view.findViewById(R.id.remarks_optionsAllItemsRow);

        }
    }


    public OptionsAllItemsListAdapter(Context context, List<OptionsItemsListData> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.options_all_items_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OptionsItemsListData optionsAllItemsRow = notesList.get(position);

        // For example, a minimum quantity of "" shows "-", while "10" shows "10".
        if(optionsAllItemsRow.getMinQty().equals(""))
            holder.minQty.setText("-");
        else
            holder.minQty.setText(optionsAllItemsRow.getMinQty());

        if(optionsAllItemsRow.getMaxQty().equals(""))
            holder.maxQty.setText("-");
        else
            holder.maxQty.setText(optionsAllItemsRow.getMaxQty());

        // An amount of "0" counts as unset. An empty string here would be shown as an empty
        // string, not as "-".
        if(optionsAllItemsRow.getMinAmnt().equals("0"))
            holder.minAmnt.setText("-");
        else
            holder.minAmnt.setText(optionsAllItemsRow.getMinAmnt());

        if(optionsAllItemsRow.getMaxAmnt().equals("0"))
            holder.maxAmnt.setText("-");
        else
            holder.maxAmnt.setText(optionsAllItemsRow.getMaxAmnt());

        // Remarks "0" means there is no spend figure. Such a row reads "Trade" only when all four
        // limits are unset, and "-" otherwise. Any other remarks value goes inside a label, so
        // "100" shows "Min Spend(100)".
        if(optionsAllItemsRow.getRemarks().equals("0")){
            if(optionsAllItemsRow.getMinQty().equals("") && optionsAllItemsRow.getMaxQty().equals("") && optionsAllItemsRow.getMinAmnt().equals("0") && optionsAllItemsRow.getMaxAmnt().equals("0"))
            holder.remarks.setText("Trade");
            else
                holder.remarks.setText("-");
        }

        else
            holder.remarks.setText("Min Spend("+optionsAllItemsRow.getRemarks()+")");

        // The price is shown as given, with no formatting or unset check.
        holder.price.setText(optionsAllItemsRow.getPrice());
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
