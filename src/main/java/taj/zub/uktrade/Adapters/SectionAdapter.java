/*
 * Shows cart sections as rows, each with a title header and its own nested vertical list of notes
 * drawn by NotesAdapter. Binding a section sets the header and sends header taps to
 * CartActivity.titleClicked with the section number and position. The same bind also gives the
 * nested RecyclerView a new layout manager and a new NotesAdapter over that section's item list.
 * moveItem moves one note between the lists of two sections and then refreshes both levels.
 */
package taj.zub.uktrade.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import taj.zub.uktrade.Activities.CartActivity;
import taj.zub.uktrade.R;
import taj.zub.uktrade.Section;
import taj.zub.uktrade.database.Note;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder>
{
    private List<Section> sectionList;

    private Context context;

    /**
     * This holds only the adapter created by the most recent bind, which can belong to any
     * section. It is null until the first bind happens.
     */
    private NotesAdapter itemAdapter;

    public SectionAdapter(Context context, List<Section> sectionList) {
        this.sectionList = sectionList;
        this.context = context;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_section,parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Section mySection = sectionList.get(position);

        holder.bind(mySection, position);
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView sectionName;
        private RecyclerView itemRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            sectionName = (TextView) itemView.findViewById(R.id.section_item_text_view);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
        }

        public void bind(final Section mySection, final int position) {

            sectionName.setText(mySection.getSectionTitle());
            // An empty title hides the header so the section shows only its items. Any other title
            // shows it, also on a holder that hid it before.
            if(mySection.getSectionTitle().equals(""))
                sectionName.setVisibility(View.GONE);
            else
                sectionName.setVisibility(View.VISIBLE);
            sectionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof CartActivity) {
                        ((CartActivity)context).titleClicked(mySection.getSectionNo(), position);
                    }
                }
            });

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,
                    false);
            itemRecyclerView.setLayoutManager(mLayoutManager);

                // A new NotesAdapter is built on every bind over the section's own list, so
                // changes made to that list show on the next rebind.
                itemAdapter = new NotesAdapter(context, mySection.getAllItemsInSection());

            itemRecyclerView.setAdapter(itemAdapter);
        }
    }

    /**
     * Takes the note at index 3 (the fourth) of the section at toPosition and appends it to the
     * section at fromPosition. Nothing happens when that section has three or fewer notes. For
     * example, with 5 notes at toPosition and 2 at fromPosition, the result is 4 and 3. At least
     * one bind must have run first, because itemAdapter is used here.
     */
    public void moveItem(int fromPosition, int toPosition) {
        List<Note> noteList = sectionList.get(fromPosition).getAllItemsInSection();
        List<Note> noteList2 = sectionList.get(toPosition).getAllItemsInSection();

        if (noteList2.size() > 3)
        {
            noteList.add(noteList2.get(3));
            noteList2.remove(3);
            itemAdapter.notifyDataSetChanged();
            // A full refresh rebinds every section, and each rebind builds its nested adapter
            // again from the updated lists.
            notifyDataSetChanged();
        }
    }
}
