/*
 * Abstract BaseFragment that subclasses must complete as a ScrollableHelper.ScrollableContainer.
 */
package com.dortazo.app.base;

import com.dortazo.app.widget.scrollable.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment
        implements ScrollableHelper.ScrollableContainer{
}
