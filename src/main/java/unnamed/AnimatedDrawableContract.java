/*
 * Marker interface adding nothing to Android's Animatable; implementers provide start, stop and
 * isRunning.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public interface AnimatedDrawableContract extends Animatable {
}
