/*
 * Shows each PartyBill as an invoice line: its id as serial number, the stored code, name,
 * quantity, price and discount text, and a total computed from these after the percentage
 * discount.
 */
package taj.zub.uktrade.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import taj.zub.uktrade.R;
import taj.zub.uktrade.database.model.PartyBill;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.MyViewHolderOrder>{

    private List<PartyBill> notesList;

    private Context context;


    public class MyViewHolderOrder extends RecyclerView.ViewHolder {
        public TextView srNoTv,codeTv,nameTv,qtyTv,priceTv,discTv,totalTv;

        public MyViewHolderOrder(View view) {
            super(view);
            srNoTv = view.findViewById(R.id.sr_no_bill_row);
            codeTv = view.findViewById(R.id.code_bill_row);
            nameTv = view.findViewById(R.id.name_bill_row);
            qtyTv = view.findViewById(R.id.qty_bill_row);
            priceTv = view.findViewById(R.id.price_bill_row);
            discTv = view.findViewById(R.id.discount_bill_row);
            totalTv = view.findViewById(R.id.total_bill_row);

        }
    }

    public BillAdapter(Context context, List<PartyBill> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public MyViewHolderOrder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_row, parent, false);
        return new BillAdapter.MyViewHolderOrder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BillAdapter.MyViewHolderOrder holder, int position) {
        // A DecimalFormat built with no pattern uses the default locale's number format, which
        // groups thousands and keeps up to three fraction digits. In an English locale 1234.5
        // prints as 1,234.5 and 40.0 prints as 40.
        DecimalFormat df = new DecimalFormat();
        df.setDecimalSeparatorAlwaysShown(false);

        final PartyBill bill = notesList.get(position);

        // The id is turned into a string first, since setText with an int would be read as a
        // string resource id.
        holder.srNoTv.setText(String.valueOf(bill.getId()));
        holder.codeTv.setText(bill.getCode());
        holder.nameTv.setText(bill.getName());
        holder.qtyTv.setText(bill.getQty());
        holder.priceTv.setText(bill.getPrice());

        holder.discTv.setText(bill.getDiscount());

        // Quantity, price and discount arrive as strings. A blank or non-numeric value leaves
        // the row without a total.
        try {
            // A blank discount fails here too, so a row without a discount gets no total rather
            // than a full-price one.
            float disc = Float.parseFloat(bill.getDiscount());
            float qty = Float.parseFloat(bill.getQty());

            float total= qty * Float.parseFloat(bill.getPrice());
            // The discount is a percentage of the line total, rounded to a whole amount before it
            // is subtracted. Quantity 3, price 12.5 and discount 10 give a total of 37.5 and a
            // discount of 3.75, which rounds to 4, so 33.5 is shown.
            float elt= Math.round(disc*total/100);
            float finaltotal = total-elt;

            holder.totalTv.setText(String.valueOf(df.format(finaltotal)));
        } catch (NumberFormatException e) {
            holder.totalTv.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
