/*
 * Builds one tab cell: a 24dp icon centered above a single-line, all-caps 10sp caption, both
 * placed in the middle of a ripple-enabled relative layout. The caption color and alpha are kept
 * in fields and are always pushed to the TextView together by updateTextStyle, so changing either
 * one reapplies both. The remembered resource id and the flag are read back by
 * TitleLayout.applyTheme to pick and load themed icons.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleRelativeLayout;

import unnamed.DimenUtil;

/**
 * 标题item
 */
public class TitleItemView extends RippleRelativeLayout {

    /** 标题图标 **/
    private ImageView iconView;
    /** 标题文本 **/
    private TextView titleView;
    /** 占位flag,作为TitleLayout 中选择图标名称的key值 **/
    private int flag;
    /** title文本的颜色，在外部改变透明度后重新渲染 **/
    private int textColor;
    /** title文本的透明度 **/
    private float alpha;
    /** title文本的粗细 **/
    private float textWeight = 0.5f;
    /** 资源id **/
    private int resId = -1;
    /**
     * title是第几个
     */
    private int tagIndex = 0;

    /**
     * Only this constructor creates the icon and caption children; the AttributeSet constructor
     * adds none.
     */
    public TitleItemView(Context context) {
        super(context);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(DimenUtil.dp(24),
                DimenUtil.dp(24));
        imageViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(iconView, imageViewLayoutParams);

        titleView = new TextView(context);
        titleView.setTextSize(10);
        titleView.setMaxLines(1);
        titleView.setAllCaps(true);

        textColor = getResources().getColor(R.color.nav_text_sel);
        // The caption starts fully transparent and stays hidden until setTextAlpha runs, for
        // example from TitleLayout.onPageScrolled.
        alpha = 0;
        updateTextStyle();
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textViewLayoutParams.topMargin = DimenUtil.dp(4);
        contentLayout.addView(titleView, textViewLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the icon and caption column centered both ways inside the cell,
        // which TitleLayout sizes to full height and an equal share of its width.
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(contentLayout, contentLayoutParams);
    }

    public TitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中状态变化时调用，当前不做处理
     */
    public void setTitleSelected(boolean isSelected) {
    }

    /**
     * 设置TitleItemView的标签索引
     */
    public void setTagIndex(int index) {
        tagIndex = index;
    }

    /**
     * 获取TitleItemView的标签索引
     */
    public int getTagIndex() {
        return tagIndex;
    }

    /**
     * 设置标题文字的透明度
     */
    public void setTextAlpha(float alpha) {
        this.alpha = alpha;
        updateTextStyle();
    }

    /**
     * 设置文本颜色和粗细
     */
    public void setTextColorAndWeight(int color, float weight) {
        textColor = color;
        textWeight = weight;
        updateTextStyle();
    }

    /**
     * 设置标题图片
     */
    public void setTitleImage(int resId) {
        // The id is recorded so that TitleLayout.applyTheme can pass it to ThemeManager. The
        // initial value of -1 makes applyTheme skip this item.
        this.resId = resId;
        iconView.setImageResource(resId);
    }

    /**
     * 设置标题图片
     */
    public void setTitleImage(Drawable drawable) {
        // This overload leaves resId unchanged, so the id recorded earlier is still the one used
        // on the next theme change.
        iconView.setImageDrawable(drawable);
    }

    /**
     * 设置标题文本
     */
    public void setText(String title) {
        titleView.setText(title);
    }

    /**
     * 更新文本样式
     */
    private void updateTextStyle() {
        // View alpha applies to the whole TextView on top of the color, so the two settings stay
        // independent.
        titleView.setTextColor(textColor);
        titleView.setAlpha(alpha);
    }

    /**
     * 标题图片资源id，用户皮肤更新时重新加载图片使用
     */
    public int getResId() {
        return resId;
    }

    /**
     * The flag selects which theme icon name applyTheme uses. Values 0 to 4 are mapped, and any
     * other value leaves the icon unchanged.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
