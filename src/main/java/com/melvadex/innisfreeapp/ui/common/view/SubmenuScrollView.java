/*
 * Horizontal tab strip whose only child is a LinearLayout of items, each marked with views tagged
 * "text" and "indicator". setCurrentItem stores the index, scrolls the item toward the screen
 * center through setMoveCenter, and highlights it through setInitSelected. The selected text gets
 * color_118168 and a visible indicator, while the others get color_222222 with the indicator
 * hidden.
 */
package com.melvadex.innisfreeapp.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvadex.innisfreeapp.R;
import app.util.AppUtil;

public class SubmenuScrollView extends HorizontalScrollView {

    private int currentItem;

    public SubmenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null to setInitSelected un-highlights every item before the strip scrolls back to
     * the start.
     */
    public void reset() {
        setInitSelected(null);
        smoothScrollTo(0, 0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * An exception from a bad position is caught and printed, but currentItem has already been
     * updated by then.
     */
    public void setCurrentItem(int position) {
        currentItem = position;

        LinearLayout parent = (LinearLayout) getChildAt(0);
        View v= parent.getChildAt(position);
        try{
            View textView = v.findViewWithTag("text");
            setMoveCenter(v);
            setInitSelected(textView);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Updates only the stored index, with no scrolling and no highlight.
     */
    public void setCurrentItemPosition(int position) {
        currentItem = position;
    }

    /**
     * The view passed in is compared by reference with each item's "text" view. Null, or a view
     * that matches none, leaves no item selected.
     */
    public void setInitSelected(View view) {
        LinearLayout parent = (LinearLayout) getChildAt(0);
        int childCount = parent.getChildCount();

        for ( int i =0 ; i < childCount ; i ++ ) {
            View v= parent.getChildAt(i);
            TextView textView = v.findViewWithTag("text");
            View indicator = v.findViewWithTag("indicator");

            if ( view == null ) {
                if ( textView != null ) {
                    textView.setTextColor(AppUtil.getColorCompat(R.color.color_222222));
                    textView.setSelected(false);
                    indicator.setVisibility(View.GONE);
                }
            } else {
                if ( textView != null ) {
                    if ( textView == view ) {
                        textView.setTextColor(AppUtil.getColorCompat(R.color.color_118168));
                        textView.setSelected(true);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        textView.setTextColor(AppUtil.getColorCompat(R.color.color_222222));
                        textView.setSelected(false);
                        indicator.setVisibility(View.GONE);
                    }
                }
            }
        }


    }

    /**
     * Scrolls by the offset between the item's center and the screen center. For example, an item
     * at x=300 with width 200 on a 1080 px screen gives 300 + 100 - 540 = -140, so the strip
     * scrolls 140 px left.
     */
    public void setMoveCenter(View touchedView) {
        int position[] = new int[2];
        touchedView.getLocationOnScreen(position);

        int halfItemWidth = (int) (touchedView.getWidth() * 0.5F);//  메뉴의 왼쪽위치에서 가이드 위치로 오도록 함. 센터에 오도록 할려면 0.5 곱해주면됨.

        int halfScreenWidth = (int) (AppUtil.getScreenWidth() * 0.5F);

        int movePoint = position[0] + halfItemWidth - halfScreenWidth;

        smoothScrollBy(movePoint, 0);
    }

}
