/*
 * Final zzbbw subclass for Float values, passing both constructor arguments straight through.
 */
package unnamed;

import com.google.android.gms.internal.zzbbw;

public final class FloatFlag extends zzbbw<Float> {
    public FloatFlag(String str, Float f) {
        super(str, f);
    }
}
