/*
 * Each row's layout resource id doubles as its view type: getItemViewType returns getLayoutRes,
 * and onCreateViewHolder inflates that id. Rows with different layouts therefore get separate
 * holders and recycling pools.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter whose rows are inflated from getLayoutRes and filled by bindItem.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context context;
    protected List<T> list;

    public BaseAdapter2(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getLayoutRes(int pos);

    public abstract void bindItem(ViewHolder holder, int pos, T item);

    @Override
    public int getItemViewType(int position) {
        return getLayoutRes(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }
}
