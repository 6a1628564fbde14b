/*
 * Reserves a band of the given height below every row and paints a rectangle in the paint's colour
 * into that band, from the start padding to the parent's width minus the end padding. The offsets
 * and the drawing use the same height, so the line fills exactly the gap it opens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given height under each row, inset at both ends.
 */
public class AlarmDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private int paddingStart;
    private int paddingEnd;

    public AlarmDividerDecoration(Context context, int orientation, int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setPaddingStart(int padding) {
        paddingStart = padding;
    }

    public void setPaddingEnd(int padding) {
        paddingEnd = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets space; top, left and right stay zero.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn for each attached child from its bottom edge, with padding in pixels from the
            // list's left and right: for a width of 1080, start 48 and end 16, x runs from 48 to
            // 1064.
            c.drawRect(paddingStart, child.getBottom(), parent.getWidth() - paddingEnd, child.getBottom() + height, paint);
        }
    }
}
