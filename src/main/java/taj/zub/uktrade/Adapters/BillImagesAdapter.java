/*
 * Shows invoice images in a list, one ImageView per PartyInvoiceImages entry. Picasso loads each
 * one from a fixed upload folder address joined with the entry's image name, and the logo drawable
 * is shown when a load fails.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import taj.zub.uktrade.R;
import taj.zub.uktrade.database.model.PartyInvoiceImages;

public class BillImagesAdapter extends RecyclerView.Adapter<BillImagesAdapter.MyViewHolder>{
    List<PartyInvoiceImages> notesList;

    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ledger_image;

        public MyViewHolder(View view) {
            super(view);
            ledger_image = view.findViewById(R.id.ledger_image);

        }
    }

    public BillImagesAdapter(Context context, List<PartyInvoiceImages> notesList) {
        this.context = context;
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public BillImagesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ledger_bilty_images_row, parent, false);
        return new BillImagesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BillImagesAdapter.MyViewHolder holder, int position) {
        final PartyInvoiceImages note = notesList.get(position);

        // The stored name is appended unchanged, so it must be the file name exactly as it sits in
        // that upload folder.
        String url = "https://shop.example/images/upload/images/"+note.getImageName();
        // Picasso's into replaces any request still pending for this ImageView, so a recycled row
        // does not end up with an earlier entry's image.
        Picasso.get()
                .load(url)
                .error(R.drawable.logo)
                .into(holder.ledger_image);


    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
