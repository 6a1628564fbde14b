/*
 * Makes LiveData's protected postValue and setValue public; both simply delegate to the
 * superclass.
 */
package unnamed;

import android.arch.lifecycle.LiveData;

public class ObservableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T obj) {
        super.postValue(obj);
    }
    
    @Override
    public void setValue(T obj) {
        super.setValue(obj);
    }
}
