/*
 * Horizontal strip of category tabs built at runtime from a list of recommendation models.
 * populateCategories clears the inner layout and adds one vertical tab per category, holding a
 * label, an indicator bar and a divider, with the category index stored as the tab's tag. A tab
 * click reads that tag, tells the CategoryListener, then calls setCurrentItem, which highlights
 * matching labels and resets the others. setCurrentItem reads the list stored by
 * populateCategories, so that call must come first.
 */
package com.melvadex.innisfreeapp.ui.optionbar.foru.adapter.machinelearning;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.model.foru.recm.RecmListModel;
import com.melvadex.innisfreeapp.util.AppUtil;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class MachineLearningCategoryScrollview extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Must be set through setListener before any tab is tapped, since onClick calls it directly.
     */
    private CategoryListener listener;
    private ArrayList<RecmListModel> categories;
    /**
     * Context from the constructor, used to create the tab views and load fonts.
     */
    private Context context;

    public MachineLearningCategoryScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface CategoryListener {
        void onCategorySelected(int posn);
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    public void populateCategories(ArrayList<RecmListModel> categories) {
        // The list is stored even when it is null or empty, and in that case the existing tabs are
        // left as they are.
        this.categories = categories;
        if (categories != null && categories.size() > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            layout.removeAllViews();
            // Each label gets an equal share of the screen width by integer division. For example,
            // 1080 px over 4 categories gives 270 px, and any remainder is dropped.
            int width = AppUtil.getScreenWidth()/categories.size();

            // One params object is reused for every label, so all labels share this width and full
            // height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < categories.size(); i++) {
                LinearLayout tab = new LinearLayout(context);
                LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tab.setOrientation(LinearLayout.VERTICAL);
                tab.setLayoutParams(tabParams);
                // Clicks go to the tab rather than the label, and the tab's tag carries the index
                // that onClick reads.
                tab.setOnClickListener(this);

                TextView label = new TextView(context);

                // If the font fails to load, the label keeps its default typeface and the error is
                // only printed.
                try {
                    label.setTypeface(ResourcesCompat.getFont(context, R.font.notosanscjkkr_regular));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                label.setLayoutParams(layoutParams);
                label.setTextSize(12);
                label.setGravity(Gravity.CENTER);

                // The color selector follows the selected state that setCurrentItem sets.
                label.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.selector_for_u_category_btn, null));

                label.setText(TextUtils.isEmpty(categories.get(i).getCategoryName())?"":categories.get(i).getCategoryName());

                View indicator = new View(context);
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.dpToPx(3));
                indicatorParams.topMargin = (int) AppUtil.dpToPx(10.5f);
                indicator.setLayoutParams(indicatorParams);
                indicator.setBackgroundColor(Color.parseColor("#104138"));

                // Only the first tab starts with a visible indicator, and its label is not marked
                // selected until setCurrentItem runs.
                if(i != 0){
                    indicator.setVisibility(INVISIBLE);
                }


                View divider = new View(context);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.dpToPx(1));
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.parseColor("#d1d1d1"));

                label.setTag(i);
                tab.setTag(i);
                tab.addView(label);
                tab.addView(indicator);
                tab.addView(divider);

                layout.addView(tab);
            }
        }
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/melvadex/innisfreeapp/ui/optionbar/foru/adapter/machinelearning/MachineLearningCategoryScrollview", "onClick");
        if (v.getTag() != null) {
            // The tag holds the index set in populateCategories. The listener is told before the
            // tabs are restyled.
            int posn = (int) v.getTag();
            listener.onCategorySelected(posn);
            setCurrentItem(posn);
        }
        IMQAMpmAgent.getInstance().endEvent("com/melvadex/innisfreeapp/ui/optionbar/foru/adapter/machinelearning/MachineLearningCategoryScrollview", "onClick");
    }


    public void setCurrentItem(int posn) {
        // The first child of this scroll view is treated as the row that holds the tabs.
        LinearLayout tabLayout = (LinearLayout) getChildAt(0);
        // A null name is shown as "" by populateCategories, so it is matched as "" here.
        String currentCategoryName = TextUtils.isEmpty(categories.get(posn).getCategoryName()) ? "" : categories.get(posn).getCategoryName();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabLayout.getChildAt(i);
            // Child 0 is the label and child 1 the indicator, in the order populateCategories adds
            // them.
            if(tab.getChildAt(0) instanceof TextView) {
                TextView label = (TextView) tab.getChildAt(0);
                // Matches by name, not by position. Every tab whose text equals the selected name
                // is highlighted.
                if (currentCategoryName.contentEquals(label.getText())) {

                    try {
                        label.setTypeface(ResourcesCompat.getFont(context, R.font.notosanscjkkr_medium));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    label.setSelected(true);
                    if(tab.getChildAt(1) != null) {
                        tab.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                } else {

                    try {
                        label.setTypeface(ResourcesCompat.getFont(context, R.font.notosanscjkkr_regular));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unmatched tabs go back to the regular font and the unselected color. Their
                    // indicator turns INVISIBLE, so it still keeps its space.
                    label.setSelected(false);
                    if(tab.getChildAt(1) != null) {
                        tab.getChildAt(1).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
