package unnamed;

import android.support.transition.TransitionValues;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;

/**
 * Four public lookups: each view's transition values, and views by id, long id and tag.
 */
public class ViewRegistry {
    public final ArrayMap<View, TransitionValues> viewValues = new ArrayMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongSparseArray<View> viewsByLongId = new LongSparseArray<>();
    public final ArrayMap<String, View> viewsByTag = new ArrayMap<>();

}
