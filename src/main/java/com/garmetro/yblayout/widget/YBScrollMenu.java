/*
 * Shows a row of scrollable tab titles with a moving indicator, built on MagicIndicator and a
 * CommonNavigator whose adapter turns the titles list into title views. The constructor reads the
 * XML attributes and inflates the layout. onFinishInflate then finds the MagicIndicator and
 * installs the navigator, so every setter that touches navigator depends on it having run. Changes
 * to titles, badges or adjust mode take effect through notifyDataSetChanged, which makes the
 * adapter rebuild its views from the current fields. Selection either follows a bound ViewPager or
 * is kept in currentItem and pushed to the indicator directly.
 */
package com.garmetro.yblayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetro.yblayout.R$id;
import com.garmetro.yblayout.R$layout;
import com.garmetro.yblayout.R$styleable;
import com.garmetro.yblayout.widget.magicindicator.MagicIndicator;
import com.garmetro.yblayout.widget.magicindicator.ViewPagerHelper;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.ColorFlipPagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.garmetro.yblayout.widget.magicindicator.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YBScrollMenu extends FrameLayout {
    protected Context context;
    private int titleStyleType, normalColor, selectedColor;
    private float normalTextSize, selectedTextSize;
    private float lineHeight, lineWidth, spacing;
    private int lineColor;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Selected index, used only while no ViewPager is bound; with a pager bound, the pager holds
     * the selection.
     */
    private int currentItem;
    private boolean showBadge;
    private OnTitleClickListener itemClickListener;
    /**
     * Badge count for each title position, kept by reference and read each time the adapter builds
     * title views.
     */
    private Map<Integer, Integer> badgeCounts;
    private boolean smoothScroll;

    /**
     * Passing null attrs makes every attribute take the default set in the two-argument
     * constructor.
     */
    public YBScrollMenu(Context context) {
        this(context, null);
        onFinishInflate();
    }

    /**
     * Reads the styled attributes into fields before inflating, because the adapter reads them
     * later when it builds views. Selected color and size fall back to the normal values, so
     * leaving them out gives titles that do not change color or size when selected.
     */
    public YBScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.YBScrollMenu);
        titleStyleType = ta.getInteger(R$styleable.YBScrollMenu_type, 0);
        normalColor = ta.getColor(R$styleable.YBScrollMenu_text_color_normal, 0xFF4a4a4a);
        selectedColor = ta.getColor(R$styleable.YBScrollMenu_text_color_selected, normalColor);
        // getDimension returns pixels, and its fallback of 16 is pixels too. The result goes
        // through UIUtil.px2sp because the title views later take it as a text size.
        normalTextSize = UIUtil.px2sp(context, ta.getDimension(R$styleable.YBScrollMenu_text_size_normal, 16));
        selectedTextSize = UIUtil.px2sp(context, ta.getDimension(R$styleable.YBScrollMenu_text_size_selected, ta.getDimension(R$styleable.YBScrollMenu_text_size_normal, 16)));
        lineColor = ta.getColor(R$styleable.YBScrollMenu_line_color, 0xFFFF5005);
        lineHeight = ta.getDimension(R$styleable.YBScrollMenu_line_height, 2);
        lineWidth = ta.getDimension(R$styleable.YBScrollMenu_line_width, 10);
        spacing = ta.getDimension(R$styleable.YBScrollMenu_spacing, 0);
        smoothScroll = ta.getBoolean(R$styleable.YBScrollMenu_view_pager_smooth, true);
        showBadge = ta.getBoolean(R$styleable.YBScrollMenu_badge, false);
        // Recycled right after the last read; the TypedArray must not be used after this point.
        ta.recycle();
        inflate(context, R$layout.layout_yb_scrollmenu, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        magicIndicator = findViewById(R$id.magic_indicator);
        // The navigator is created in onFinishInflate, which Android calls after XML inflation and
        // the one-argument constructor calls directly. The setters below need it.
        navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView;
                if (titleStyleType == 1) {
                    ScaleTransitionPagerTitleView scaleView = new ScaleTransitionPagerTitleView(context);
                    titleView = scaleView;
                    // The view is sized at selectedTextSize and scaled down when not selected.
                    // With a normal size of 14 and a selected size of 18, the minimum scale is
                    // about 0.78, and 18 times that is 14.
                    scaleView.setMinScale(normalTextSize / selectedTextSize);
                } else if (titleStyleType == 2) {
                    titleView = new ColorFlipPagerTitleView(context);
                } else {
                    titleView = new ColorTransitionPagerTitleView(context);
                }
                // Half the spacing goes on each side, so two neighbouring titles end up spacing
                // apart; spacing of 20 px gives 10 px per side.
                titleView.setPadding((int) (spacing / 2d), 0, (int) (spacing / 2d), 0);
                titleView.setTextSize(titleStyleType == 1 ? selectedTextSize : normalTextSize);
                titleView.setText(titles.get(position));
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a pager bound, setting its page lets the ViewPagerHelper binding
                        // move the indicator. Without one, the selection is stored and pushed to
                        // the indicator by hand, and then the views are rebuilt.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position, smoothScroll);
                        } else {
                            currentItem = position;
                            magicIndicator.onPageSelected(position);
                            navigator.notifyDataSetChanged();
                        }
                        // In both cases the listener runs after the selection changes.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });

                //角标
                if (showBadge) {
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                    badgePagerTitleView.setInnerPagerTitleView(titleView);

                    TextView badgeView = (TextView) LayoutInflater.from(context).inflate(R$layout.layout_badge, null);
                    // No badge is shown for a missing map, a missing key, a null count, or a count
                    // of zero or less.
                    if (null == badgeCounts || !badgeCounts.containsKey(position)) {
                        badgePagerTitleView.setBadgeView(null);
                    } else {
                        Integer count = badgeCounts.get(position);
                        if (null == count || count <= 0) {
                            badgePagerTitleView.setBadgeView(null);
                        } else {
                            // Counts above 99 are capped in the text: 150 shows as 99+, while 7
                            // shows as 7.
                            if (count > 99) {
                                badgeView.setText("99+");
                            } else {
                                badgeView.setText(String.valueOf(count));
                            }
                            badgePagerTitleView.setBadgeView(badgeView);
                            // Anchors the badge to the right and top of the title content, with
                            // offsets of 2 dp and minus 5 dp.
                            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 2.0)));
                            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 5.0)));
                        }
                    }
                    badgePagerTitleView.setAutoCancelBadge(false);
                    return badgePagerTitleView;
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                if (titleStyleType == 1) {
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                    indicator.setYOffset(UIUtil.dip2px(context, 39.0));
                    // Type 1 uses a line height of 0 and ignores the line_height and line_width
                    // attributes.
                    indicator.setLineHeight(0);
                } else if (titleStyleType == 2) {
                    indicator.setMode(2);
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    // Only type 2 applies the line_width attribute; the other types keep the
                    // indicator's own width rule.
                    indicator.setLineWidth(lineWidth);
                    indicator.setLineHeight(lineHeight);
                } else {
                    indicator.setMode(1);
                    indicator.setLineHeight(lineHeight);
                }
                indicator.setColors(lineColor);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
    }

    /**
     * Passes the fill flag to the navigator and rebuilds, so the new layout mode applies to the
     * existing titles.
     */
    public void setAdjustMode(boolean fill) {
        navigator.setAdjustMode(fill);
        navigator.notifyDataSetChanged();
    }

    /**
     * Stores the map itself, not a copy. Later changes to it appear only on the next rebuild, such
     * as a further call to this method or to setTitle.
     */
    public void setBadgeText(Map<Integer, Integer> badges) {
        this.badgeCounts = badges;
        navigator.notifyDataSetChanged();
    }

    /**
     * With a pager bound, delegates to it using the pager's default scroll, not the smoothScroll
     * attribute. Otherwise it ignores a request for the index that is already current.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        } else {
            if (currentItem == item) {
                return;
            }
            currentItem = item;
            magicIndicator.onPageSelected(item);
            navigator.notifyDataSetChanged();
        }
    }

    /**
     * Works like the pager-less branch of setCurrentItem but without the same-index check, so it
     * always pushes the index and rebuilds, even when a pager is bound.
     */
    public void setItem(int item) {
        currentItem = item;
        magicIndicator.onPageSelected(item);
        navigator.notifyDataSetChanged();
    }

    /**
     * This overload takes an OnTitleClickListener and does not replace View's click listener. It
     * sets the same field as setOnTitleClickListener.
     */
    public void setOnClickListener(OnTitleClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置标题点击逻辑
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies the given list into the internal one, so later edits to the caller's list are not
     * seen. A null argument throws in addAll.
     */
    public void setTitle(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        navigator.notifyDataSetChanged();
    }

    /**
     * Needs onFinishInflate to have run, since it binds magicIndicator. After binding, title
     * clicks change pages through the pager instead of setting currentItem.
     */
    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        ViewPagerHelper.bind(magicIndicator, this.viewPager);
    }

    /**
     * Receives the clicked title view and its position.
     */
    public interface OnTitleClickListener {
        void onItemClick(View view, int position);
    }
}
