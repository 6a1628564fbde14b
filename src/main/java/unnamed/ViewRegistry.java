package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;

/**
 * Four public lookups from views, ids, long ids and tags to View entries.
 */
public class ViewRegistry {
    public final ArrayMap<View, ViewState> viewStates = new ArrayMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongSparseArray<View> viewsByLongId = new LongSparseArray<>();
    public final ArrayMap<String, View> viewsByTag = new ArrayMap<>();

}
