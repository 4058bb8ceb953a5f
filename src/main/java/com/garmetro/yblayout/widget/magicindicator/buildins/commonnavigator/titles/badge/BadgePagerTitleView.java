/*
 * Puts a pager title inside a FrameLayout and layers an optional badge view over it. Selection and
 * scroll callbacks are passed on to the inner title, and with auto-cancel on, a selection also
 * removes the badge. At layout time the x and y rules move the badge to positions worked out from
 * the inner title's content edges. The content-edge getters report the inner title's edges shifted
 * into the parent's coordinates.
 */
package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and lays a badge view over it, placed by the x and y rules from the title's
 * content. With auto-cancel on, selecting the title removes its badge.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    /**
     * This is kept apart from the child list, so callbacks still reach a title that is not a View
     * and so was never added as a child.
     */
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected() {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected();
        }
        // The badge is dropped, not hidden, and it stays gone until setBadgeView is called again.
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected() {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected();
        }
    }

    @Override
    public void onLeave(float leavePercent) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(leavePercent);
        }
    }

    @Override
    public void onEnter(float enterPercent) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(enterPercent);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placing the badge needs content edges, so if the title can't report them, the badge
        // keeps the position FrameLayout gave it.
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof IMeasurablePagerTitleView)) {
            return;
        }
        // The inner title fills this view, so its content bounds are in this view's coordinates.
        IMeasurablePagerTitleView inner = (IMeasurablePagerTitleView) mInnerPagerTitleView;
        // A missing rule leaves that axis where super.onLayout put it. Either way, the badge's
        // size is its measured size.
        int badgeLeft = mXBadgeRule != null ? resolve(mXBadgeRule, inner) : mBadgeView.getLeft();
        int badgeTop = mYBadgeRule != null ? resolve(mYBadgeRule, inner) : mBadgeView.getTop();
        mBadgeView.layout(badgeLeft, badgeTop, badgeLeft + mBadgeView.getMeasuredWidth(), badgeTop + mBadgeView.getMeasuredHeight());
    }

    private int resolve(BadgeRule rule, IMeasurablePagerTitleView inner) {
        // Any anchor other than CONTENT_RIGHT reads the top edge. For example, a content right of
        // 80 and an offset of -6 put the badge's left edge at 74.
        int anchor = rule.getAnchor() == BadgeAnchor.CONTENT_RIGHT ? inner.getContentRight() : inner.getContentTop();
        return anchor + rule.getOffset();
    }

    @Override
    public int getContentLeft() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // Adding getLeft() turns the inner title's coordinates, which are relative to this
            // view, into the parent's. Without a measurable inner title, this view's own edges are
            // returned.
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft();
        }
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getTop() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
        }
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getTop() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom();
        }
        return getBottom();
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same title again does nothing, so the children are not rebuilt.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // Removing all children also takes out the badge. It is added back after the title so that
        // it is drawn on top.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Null removes the badge.
     */
    public void setBadgeView(View badgeView) {
        // Setting the same view twice does nothing. Otherwise the old badge is removed, and the
        // new one is added last so it sits above the title.
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }
}
