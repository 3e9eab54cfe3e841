/*
 * A Filter for AllItemsListAdapter. performFiltering builds a new list of matches from the list
 * given at construction, and publishResults swaps that list into the adapter and redraws it.
 */
package taj.zub.uktrade.Adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import taj.zub.uktrade.database.ItemData;

/**
 * Narrows the items list to those whose code holds the typed text, ignoring case. An empty query
 * shows every item again.
 */
public class CustomFilter extends Filter {

    private AllItemsListAdapter adapter;
    /**
     * This is the full list searched on every query. It is only read here, so a wider query later
     * can bring back items that a narrower one removed.
     */
    private List<ItemData> filterList;

    public CustomFilter(List<ItemData> filterList, AllItemsListAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<ItemData> filteredItems = new ArrayList<>();
        // Both the query and each code are trimmed or upper-cased, so " ab" matches a code "xAB1".
        // A null constraint becomes "", which every code contains.
        String query = constraint == null ? "" : constraint.toString().trim().toUpperCase();
        for (ItemData item : filterList) {
            if (item.getCode().toUpperCase().contains(query)) {
                filteredItems.add(item);
            }
        }
        results.count = filteredItems.size();
        results.values = filteredItems;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Filter calls this on the UI thread after performFiltering. The adapter's list is
        // replaced rather than edited, and then notifyDataSetChanged redraws the rows.
        adapter.notesList = (List<ItemData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
