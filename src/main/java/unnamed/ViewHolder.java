/*
 * Holds a RecyclerView row and finds its child views by id. findTextView casts the result, so an
 * id of a view that is not a TextView throws ClassCastException.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public TextView findTextView(int id) {
        return (TextView) findView(id);
    }
}
