package app.leads;

import android.content.Context;

import adapter.BaseItemAdapter;
import model.CountedItem;

import java.util.List;

/**
 * Item count follows the list passed in, so a null list makes getItemCount throw.
 */
public class CountedAdapter extends BaseItemAdapter {

    public Context context;
    public List<CountedItem> items;

    public CountedAdapter(Context context, List<CountedItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
