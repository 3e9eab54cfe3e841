/*
 * Lists item categories from ItemCatagory entries. The part of each name before the first "/" is
 * shown as its code, and a second text shows the part after it in white, then the priority in
 * parentheses in green. Names without "/" are shown whole, with only the priority below. Rows use
 * the item_data_row layout and are read by position from a list held by reference.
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

public class ItemsCategoryAdapter extends RecyclerView.Adapter<ItemsCategoryAdapter.MyViewHolder> {

    private List<ItemCatagory> notesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Code, itemCount;


        public MyViewHolder(View view) {
            super(view);
            Code = view.findViewById(R.id.item_code);
            itemCount = view.findViewById(R.id.item_count);
        }
    }

    public ItemsCategoryAdapter(Context context, List<ItemCatagory> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public ItemsCategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_data_row, parent, false);
        return new ItemsCategoryAdapter.MyViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull ItemsCategoryAdapter.MyViewHolder holder, int position) {
        final ItemCatagory note = notesList.get(position);

        // "A/B/C" shows "A" and "B", and the rest is dropped. A name ending in "/" keeps an empty
        // second element.
        if(note.getName().contains("/")) {
            // Because "/" is present, the split has at least two elements, so splited[1] always
            // exists.
            String splited[] = note.getName().split("/", -1);
                holder.Code.setText(splited[0]);
                // "Toys/Cars" with priority 3 shows Toys, then Cars in white with (3) in green on
                // the next line.
                String priority = "<font color='white'>" + splited[1] + "</font><font color='green'>" + "<br>(" + note.getPriority() + ")</font>";
                holder.itemCount.setText(Html.fromHtml(priority), TextView.BufferType.SPANNABLE);
        }else{
             holder.Code.setText(note.getName());

                // Without a sub-name the <br> still starts the text, so the priority sits on the
                // second line, as in the other branch.
                String priority = "<font color='green'>" + "<br>(" + note.getPriority() + ")</font>";
            holder.itemCount.setText(Html.fromHtml(priority), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
