/*
 * Shows a list of image address strings as RecyclerView rows, one image per row. The constructor
 * keeps the caller's list, and onCreateViewHolder inflates a row and looks up its image view once.
 * onBindViewHolder then passes the string at the row's position to Picasso, which loads it into
 * that view. The row count is read from the list each time, so edits to the list appear only after
 * the caller notifies the adapter.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import taj.zub.uktrade.R;

public class MoreImagesAdapter extends RecyclerView.Adapter<MoreImagesAdapter.MyViewHolder> {

    List<String> notesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ledger_image;


        public MyViewHolder(View view) {
            super(view);
            ledger_image = (ImageView) view.findViewById(R.id.ledger_image);
        }
    }


    public MoreImagesAdapter(Context context, List<String> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ledger_bilty_images_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String note_img = notesList.get(position);
        // If the load fails, the logo drawable is shown instead, so the row is never left empty.
        Picasso.get().load(note_img)
                .error(R.drawable.logo)
                .into(holder.ledger_image);
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
