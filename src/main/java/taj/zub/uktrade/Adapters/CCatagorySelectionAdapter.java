/*
 * Shows item categories for selection. Each row gives the part of the name before the first "/" on
 * one line, and under it the part after in white followed by the priority in green. Names without
 * "/" are shown whole, with only the priority in parentheses below. The list is read by position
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

import taj.zub.uktrade.R;
import taj.zub.uktrade.database.ItemCatagory;

public class CCatagorySelectionAdapter extends RecyclerView.Adapter<CCatagorySelectionAdapter.MyViewHolder> {

    private List<ItemCatagory> notesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Code, itemCount;


        public MyViewHolder(View view) {
            super(view);
            Code = view.findViewById(R.id.item_code_c);
            itemCount = view.findViewById(R.id.item_count_c);
        }
    }

    /**
     * The list is held by reference, so changes to it appear once the adapter is notified.
     */
    public CCatagorySelectionAdapter(Context context, List<ItemCatagory> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public CCatagorySelectionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_catagory_row, parent, false);
        return new CCatagorySelectionAdapter.MyViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull CCatagorySelectionAdapter.MyViewHolder holder, int position) {
        final ItemCatagory note = notesList.get(position);

        // Only the first two parts are shown, and anything after a second "/" is dropped. A name
        // ending in "/", such as "Toys/", keeps its empty second part, which shows as "".
        if(note.getName().contains("/")) {
            // The contains check guarantees at least two elements, so splited[1] always exists.
            // "Toys/Cars/Small" gives Toys and Cars.
            String splited[] = note.getName().split("/", -1);
                holder.Code.setText(splited[0]);
                // In this branch the priority appears bare on a new line, not in parentheses:
                // "Toys/Cars" with priority 7 shows Cars, then 7.
                String priority = "<font color='white'>" + splited[1] + "</font><font color='green'>" + "<br>" + note.getPriority() + "</font>";
                holder.itemCount.setText(Html.fromHtml(priority), TextView.BufferType.SPANNABLE);
        }else{
             holder.Code.setText(note.getName());

                // The leading <br> puts the priority on its own second line, as "(7)", even though
                // nothing comes before it.
                String priority = "<font color='green'>" + "<br>(" + note.getPriority() + ")</font>";
                holder.itemCount.setText(Html.fromHtml(priority), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
