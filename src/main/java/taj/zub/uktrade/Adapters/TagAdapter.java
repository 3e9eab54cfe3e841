/*
 * Shows item categories as tags, one ItemCatagory per RecyclerView row. Each bind writes the
 * category name followed by its priority in parentheses, so name "Drinks" with priority 2 reads
 * "Drinks(2)". Rows have no click handling.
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
import taj.zub.uktrade.database.ItemCatagory;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

    /**
     * The caller's list is kept as given, and the row count follows its size on each call.
     */
    private List<ItemCatagory> notesList;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Code;

        public MyViewHolder(View view) {
            super(view);
            Code = (TextView) view.findViewById(R.id.item_code_tag);

        }
    }


    public TagAdapter(Context context, List<ItemCatagory> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ItemCatagory note = notesList.get(position);

        // The text is written on every bind, so recycled tags show only the current category.
        holder.Code.setText(note.getName()+"("+note.getPriority()+")");
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
