/*
 * Shows one line per Note for the cart, giving the minimum order amount, the amount entered and
 * how much more is needed, as coloured HTML text. Binding a row whose entered total is below its
 * minimum calls senddOrderOff on the host CartActivity. Tapping any row asks that activity to
 * openAddMore for the row's scheme package id. The list is kept by reference and read by position
 * on each bind.
 */
package taj.zub.uktrade.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import taj.zub.uktrade.Activities.CartActivity;
import taj.zub.uktrade.R;
import taj.zub.uktrade.database.Note;

public class AddMoreInCartAdapter extends RecyclerView.Adapter<AddMoreInCartAdapter.MyViewHolder>{

    private List<Note> notesList;

    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Code;

        public MyViewHolder(View view) {
            super(view);
            Code = view.findViewById(R.id.add_more_title_cart);

        }
    }

    public AddMoreInCartAdapter(Context context, List<Note> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public AddMoreInCartAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_more_in_cart, parent, false);
        return new AddMoreInCartAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AddMoreInCartAdapter.MyViewHolder holder, int position) {
        final Note note = notesList.get(position);

        // The minimum arrives as a string and must parse as a float, or parseFloat throws here.
        // With a minimum of "500" and a total of 420, amntReq is 80.0.
        float amntReq = Float.parseFloat(note.getTotal_min_amount()) - note.getTotal();

        // Only a positive shortfall shows its value and calls senddOrderOff. A total equal to or
        // above the minimum shows Need More 0 and makes no call.
        if(amntReq > 0) {
            String minOrdrAmnt = "Min Ordr Amnt:<font color='green'>" + note.getTotal_min_amount() + "</font>, Entered: <font color='yellow'>" + note.getTotal() + "</font>, Need More: <font color='green'>" + String.valueOf(amntReq) + "</font>";
            holder.Code.setText( Html.fromHtml(minOrdrAmnt),TextView.BufferType.SPANNABLE);
            // With any Context other than CartActivity the callbacks are skipped and the row only
            // displays.
            if (context instanceof CartActivity) {
                ((CartActivity) context).senddOrderOff();
            }
        }else{

            String minOrdrAmnt = "Min Ordr Amnt:<font color='green'>" + note.getTotal_min_amount() + "</font>, Entered: <font color='yellow'>" + note.getTotal() + "</font>, Need More: <font color='green'>" + String.valueOf(0) + "</font>";
            holder.Code.setText( Html.fromHtml(minOrdrAmnt),TextView.BufferType.SPANNABLE);

        }
        holder.Code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof CartActivity) {
                    ((CartActivity) context).openAddMore(note.getScheme_pkgid());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
