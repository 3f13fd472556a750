// Stand-in for CarouselView (com.synnapps.carouselview, not served): it shows, side by side, the
// pages that its ViewListener makes, one for each of pageCount.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarouselView extends LinearLayout {
    private int pageCount;
    private ViewListener viewListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        showPages();
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        showPages();
    }

    private void showPages() {
        removeAllViews();
        for (int i = 0; viewListener != null && i < pageCount; i++) {
            addView(viewListener.setViewForPosition(i));
        }
    }
}
