/*
 * Shows a party's ledger entries with a running balance, one PartyLedger per row. Each bind fills
 * the date, voucher id, debit and credit, and computes the balance by summing debit minus credit
 * over every entry up to and including the row. It then sets the row background by entry type.
 * Debit and credit must be strings that Float.parseFloat accepts, or binding throws. The balance
 * is worked out from the list on each bind, so it does not depend on scroll order, but the work
 * grows with the row's position.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import taj.zub.uktrade.R;
import taj.zub.uktrade.database.model.PartyLedger;

public class PartyLedgerAdapter extends RecyclerView.Adapter<PartyLedgerAdapter.MyViewHolderOrder> {

    private List<PartyLedger> notesList;
    private Context context;
    /**
     * inc is scratch state written on each bind. It is reset before each use, so it holds only the
     * last balance computed, not a total carried across rows.
     */
    float inc;

    public class MyViewHolderOrder extends RecyclerView.ViewHolder {

        public LinearLayout bgLayout;
        public TextView vdate, vID, pkgName, debit, credit, balance;

        public MyViewHolderOrder(View view) {
            super(view);
            bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout_ledger_row);
            vdate = (TextView) view.findViewById(R.id.date_ledger_row);
            vID = (TextView) view.findViewById(R.id.vID_ledger_row);
            pkgName = (TextView) view.findViewById(R.id.package_ledger_row);
            debit = (TextView) view.findViewById(R.id.debit_ledger_row);
            credit = (TextView) view.findViewById(R.id.credit_ledger_row);
            balance = (TextView) view.findViewById(R.id.balance_ledger_row);

        }
    }


    public PartyLedgerAdapter(Context context, List<PartyLedger> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolderOrder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.party_ledger_row, parent, false);
        MyViewHolderOrder myViewHolder = new MyViewHolderOrder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolderOrder holder, int position) {
        final PartyLedger partyLedgerRow = notesList.get(position);

        holder.vdate.setText(partyLedgerRow.getInvdate());
        holder.vID.setText(partyLedgerRow.getVoucherid());
        holder.debit.setText(partyLedgerRow.getDebit());
        holder.credit.setText(partyLedgerRow.getCredit());

        // A row's balance is the balance of the rows above it plus its debit minus its credit,
        // whatever order rows are bound in. For example, row 0 with debit 100 and credit 40 gives
        // 60. Row 1 with debit 0 and credit 25 then gives 35.
        if(position>0) {
            float dbt = Float.parseFloat(partyLedgerRow.getDebit());
            float crt = Float.parseFloat(partyLedgerRow.getCredit());
            inc = 0;
            // Every row above this one is parsed again here, so a row at position n reads n
            // earlier entries.
            for (int above = 0; above < position; above++)
                inc += Float.parseFloat(notesList.get(above).getDebit()) - Float.parseFloat(notesList.get(above).getCredit());
            inc = inc + (dbt - crt);
            // The text comes from String.valueOf(float), so 35 is shown as "35.0", and large or
            // fractional sums carry float rounding.
            holder.balance.setText(String.valueOf(inc));
        }
        else{
            float dbtt = Float.parseFloat(partyLedgerRow.getDebit());
            float crtt = Float.parseFloat(partyLedgerRow.getCredit());
            inc= dbtt - crtt;
            holder.balance.setText(String.valueOf(inc));
        }

        // "Sales" and "Vouchers" have their own backgrounds. Other types have none, also on a
        // recycled row.
        if(partyLedgerRow.getTypee().equals("Sales")) {
            // On versions older than JELLY_BEAN, Sales and Vouchers rows keep the background they
            // already had, including one left over on a recycled row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.bgLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.squar_edittext_pink));
            }
        }else if(partyLedgerRow.getTypee().equals("Vouchers")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.bgLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.square_edittext_light));
            }
        }else {
            holder.bgLayout.setBackgroundDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    /**
     * Turns text like "yyyy-MM-dd HH:mm:ss" into an abbreviated month name and a day number, using
     * the default locale. If the input cannot be parsed, it returns an empty string.
     */
    private String formatDate(String sqlDate) {
        SimpleDateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sqlFormat.parse(sqlDate);

            SimpleDateFormat localDate = new SimpleDateFormat("MMM d");
            return localDate.format(date);

        } catch (ParseException e) {
            return "";
        }
    }
}
