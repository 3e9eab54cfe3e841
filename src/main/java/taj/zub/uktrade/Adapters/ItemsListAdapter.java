/*
 * Shows items as rows of title, code, price and a picture loaded by Picasso, reading each ItemData
 * by position from a list kept by reference. A failed load, or one that cannot start, leaves the
 * logo drawable in place of the picture.
 */
package taj.zub.uktrade.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import taj.zub.uktrade.R;
import taj.zub.uktrade.database.ItemData;

public class ItemsListAdapter extends RecyclerView.Adapter<ItemsListAdapter.MyViewHolder> {

    private List<ItemData> notesList;

    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Title, Code, price;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            Title = view.findViewById(R.id.item_list_title);
            Code = view.findViewById(R.id.item_list_code);
            price = view.findViewById(R.id.item_list_price);
            imageView = view.findViewById(R.id.item_list_title_image_);

        }
    }

    public ItemsListAdapter(Context context, List<ItemData> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public ItemsListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_row, parent, false);
        return new ItemsListAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemsListAdapter.MyViewHolder holder, int position) {
        final ItemData note = notesList.get(position);

        holder.Title.setText(note.getTitle());

        holder.Code.setText(note.getCode());
        // The price string is shown as stored after a fixed "$" sign: "12.50" gives "Price :
        // $12.50".
        holder.price.setText("Price : $" + note.getPrice());

        // An exception thrown while starting the load, such as for an empty address, shows the
        // logo, as do the load failures that Picasso reports itself.
        try {
            // fit() waits until the ImageView has its laid-out size and scales the picture to that
            // size, rather than loading it at full size into a small row.
            Picasso.get()
                    .load(note.getImageUrl())
                    .fit()
                    .error(R.drawable.logo)
                    .into(holder.imageView);
        } catch (Exception e) {
            // Setting the logo here also replaces any picture left over from the row's previous
            // item.
            holder.imageView.setImageResource(R.drawable.logo);
        }

    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
