// Stand-in for net.cachapa:expandablelayout (ExpandableLayout; not served by Maven Central): a layout that shows or hides its content, without the animation.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private boolean expanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animate) {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        expanded = false;
        setVisibility(GONE);
    }
}
