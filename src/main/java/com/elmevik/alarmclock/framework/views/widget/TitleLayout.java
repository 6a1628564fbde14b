/*
 * Lays out tab items side by side with equal widths and draws a sliding indicator bar under the
 * current position, plus optional white dividers, on top of the children. A pager calls
 * onPageScrolled with a page index and fraction. That call fades each caption and moves the
 * indicator through setPercent, then updateLineBounds, then invalidate. The indicator rectangle is
 * recomputed whenever the size, position, bottom padding or line-width fraction changes.
 * applyTheme pushes colors and themed icons to every TitleItemView child, and clicks on those
 * children go to the OnItemClickListener.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elmevik.alarmclock.R;

import unnamed.AlarmSettings;
import unnamed.DimenUtil;
import unnamed.HomeUiState;
import unnamed.ThemeManager;

/**
 * 标题控件
 */
public class TitleLayout extends LinearLayout implements View.OnClickListener {

    /** 指示器当前位置 **/
    private float percent = 0;
    /** 指示器高度 **/
    private int lineHeight = DimenUtil.dp(2);
    /**
     * Fill paint for the indicator rectangle, recolored by setLineColor and applyTheme.
     */
    private Paint indicatorPaint;
    /**
     * Indicator rectangle written by updateLineBounds and read by dispatchDraw.
     */
    private Rect lineBounds;

    /**
     * Fraction of one tab's width that the indicator covers. At 1 it spans the whole tab, and at
     * 0.5 a quarter of the tab is left empty on each side.
     */
    private float linePercent = 1f;

    /** 分割线 **/
    private boolean showDividers = false;
    /**
     * Vertical length of each divider, centered in the layout's height.
     */
    private int dividerHeight = DimenUtil.dp(18);
    private int dividerWidth = 1;
    /**
     * White paint shared by the bottom line and the vertical dividers.
     */
    private Paint dividerPaint;

    /**
     * One LayoutParams instance is reused for every item that addItem adds.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /** title item点击事件的回调 **/
    private OnItemClickListener callback;

    /**
     * item文本颜色
     */
    private int itemColor;
    /**
     * 涟漪颜色
     */
    private int rippleColor;

    /**
     * 指示器距离底部的padding
     */
    private int lineBottomPadding = 0;

    public TitleLayout(Context context) {
        super(context);

        // A width of 0 with weight 1 splits the horizontal space equally among all items.
        itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        initPaints();
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        initPaints();
    }

    private void initPaints() {
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(getResources().getColor(R.color.nav_indicator));
        lineBounds = new Rect();

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds depend on width and height, so they are refreshed here before the next draw
        // after every resize.
        updateLineBounds(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the bottom line, indicator and dividers paint over them.
        super.dispatchDraw(canvas);

        if (showDividers) {
            // Bottom line across the full width, one pixel above the bottom edge.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }

        canvas.drawRect(lineBounds, indicatorPaint);

        final int tabCount = this.getChildCount();
        // Dividers need at least two tabs. One is drawn between each pair of neighbors at x = i *
        // (width / tabCount), using integer division. For example, width 1080 with 3 tabs puts
        // dividers at 360 and 720.
        if (tabCount >= 2 & showDividers) {
            final int avalibleWidth = getWidth() / tabCount;

            final int top = (getHeight() - dividerHeight) / 2;
            final int bottom = getHeight() - top;

            for (int i = 1; i < tabCount; i++) {
                int x = avalibleWidth * i;
                canvas.drawLine(x, top, x + dividerWidth, bottom, dividerPaint);
            }
        }
    }

    /**
     * 设置指示器横坐标位置百分比
     */
    public void setPercent(float offset) {
        // The offset is a tab index plus a fraction. For example, 1.5 places the indicator halfway
        // between tab 1 and tab 2.
        percent = offset;
        updateLineBounds(getWidth(), getHeight());
        invalidate();
    }

    /**
     * 设置指示器距离底部的padding
     * 
     * @param padding
     */
    public void setLineBottomPadding(int padding) {
        // The bounds are recomputed and redrawn only when the padding actually changes.
        if (lineBottomPadding != padding) {
            lineBottomPadding = padding;
            updateLineBounds(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setLinePercent(float percent) {
        if (linePercent == percent) {
            return;
        }
        linePercent = percent;
        updateLineBounds(getWidth(), getHeight());
        invalidate();
    }

    /**
     * 设置指示器颜色
     */
    public void setLineColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * <pre>
     * 更新指示器位置
     * 1.计算单个tab的宽度avalibleWidth
     * 2. 如果percent大于tab的个数-1,持续显示最后一个item下面的指示器
     * 3. gap:表示指示器两侧相对item的缩进
     * 4. 设置指示器的位置信息.
     *    左:(int) (percent * itemWidth) + gap;
     *    顶:height - lineHeight - lineBottomPadding
     *    右:(int) (left + itemWidth - gap);
     *    底:height - lineBottomPadding
     * </pre>
     */
    private void updateLineBounds(int width, int height) {
        // Zero or one child counts as a single tab, which avoids dividing by zero.
        final int tabCount = (getChildCount() > 1) ? getChildCount() : 1;

        // Only the upper end is clamped. Any offset past the last tab keeps the indicator under
        // the last item.
        float rangePercent = percent > (tabCount - 1) ? (tabCount - 1) : percent;
        float avalibleWidth = width / tabCount;

        // Example: width 1080 with 3 tabs gives a tab width of 360, and linePercent 0.5 gives a
        // gap of 90. At percent 1.5, left is 540 + 90 = 630 and right is 540 + 360 - 90 = 810.
        int gap = (int) ((1f - linePercent) * avalibleWidth / 2f);
        lineBounds.set((int) (rangePercent * avalibleWidth) + gap, height - lineHeight - lineBottomPadding,
                (int) (rangePercent * avalibleWidth + avalibleWidth - gap), height - lineBottomPadding);
    }

    /**
     * 增加Item的View
     */
    public void addItem(View v) {
        // A null view is ignored. Every added view gets this layout as its click listener, so
        // onClick can forward the click.
        if (v == null)
            return;
        v.setOnClickListener(this);
        addView(v, itemLayoutParams);
    }

    /**
     * 根据皮肤设置,更新TitleLayout皮肤样式.
     * <pre>
     * 更换item图片
     * 更换item文本颜色和指示器颜色
     * @param homeSettings
     * </pre> 
     */
    public void applyTheme(HomeUiState homeSettings) {
        // A null state leaves the current look unchanged.
        if (homeSettings == null)
            return;
        String preview = homeSettings.getThemeName();
        AlarmSettings alarmSettings = homeSettings.getSettings();
        itemColor = alarmSettings.tabTextColor;
        rippleColor = alarmSettings.rippleColor;
        setLineColor(alarmSettings.tabIndicatorColor);
        final int tabCount = this.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = getChildAt(i);
            if (tabView instanceof TitleItemView) {
                TitleItemView itemView = (TitleItemView) tabView;
                itemView.setTextColorAndWeight(itemColor, 1f);
                itemView.getEffect().setRippleColor(rippleColor);
                String name = null;
                int resId = itemView.getResId();
                // item的flag决定使用哪个图标名称
                switch (itemView.getFlag()) {
                // Maps the item's flag to a theme icon name. For flags outside 0 to 4, name stays
                // null and the icon is left alone.
                case 0:
                    name = alarmSettings.clockTabIcon;
                    break;
                case 1:
                    name = alarmSettings.calendarTabIcon;
                    break;
                case 2:
                    name = alarmSettings.dateText;
                    break;
                case 3:
                    name = alarmSettings.labels.stopwatchTabIcon;
                    break;
                case 4:
                    name = alarmSettings.labels.timerTabIcon;
                    break;
                default:
                    break;
                }
                // A themed drawable is loaded only when the theme supplies a name and the item has
                // a recorded resource id.
                if (name != null && resId != -1) {
                    itemView.setTitleImage(ThemeManager.getInstance().getDrawable(
                            preview, name, resId));
                }
            }
        }
    }

    /**
     * 切换item
     */
    public void onPageScrolled(int position, float percent) {
        // Child indexes are treated as page positions. The item at position gets alpha equal to
        // the fraction, the next item gets 1 minus the fraction, and all others get 1. For
        // example, at position 1 with fraction 0.3, item 1 gets 0.3 and item 2 gets 0.7. At rest,
        // the current tab's caption is hidden.
        final int tabCount = this.getChildCount();
        for (int count = 0; count < tabCount; count++) {
            View tabView = getChildAt(count);
            if (tabView instanceof TitleItemView) {
                TitleItemView itemView = (TitleItemView) tabView;
                if (count == position) {
                    itemView.setTextAlpha(percent);
                } else if (count == position + 1) {
                    itemView.setTextAlpha(Math.abs(1f - percent));
                } else {
                    itemView.setTextAlpha(1f);
                }

            }
        }
        setPercent(position + percent);
    }

    /**
     * 根据viewpager的position选中对应的title
     */
    public void setTitleItemSelected(int position) {
        // Each TitleItemView child is told whether its child index equals position.
        final int tabCount = this.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = getChildAt(i);
            if (tabView instanceof TitleItemView) {
                TitleItemView itemView = (TitleItemView) tabView;
                itemView.setTitleSelected(position == i ? true : false);
            }
        }
    }

    /**
     * 设置TitleItemView的点击事件
     */
    public void setCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no callback is set, and also when they come from children that
        // are not TitleItemView.
        if (callback == null)
            return;

        if (v instanceof TitleItemView) {
            callback.onItemClick((TitleItemView) v);
        }

    }

    /**
     * title item的回调
     */
    public interface OnItemClickListener {

        /**
         * Receives the clicked item. Its flag or tag index tells which tab it is.
         */
        void onItemClick(TitleItemView v);

    }

}
