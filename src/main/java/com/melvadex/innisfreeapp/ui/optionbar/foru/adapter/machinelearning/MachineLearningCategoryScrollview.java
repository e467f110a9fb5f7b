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

/**
 * A horizontal strip of category tabs. Each tab is a vertical LinearLayout holding the label, a
 * 3dp indicator and a 1dp divider. Both the tab and its label are tagged with the category index.
 */
public class MachineLearningCategoryScrollview extends HorizontalScrollView implements View.OnClickListener {

    private CategoryListener listener;
    private ArrayList<RecmListModel> categories;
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
        // The list is stored even when null or empty. In that case the existing tabs are left on
        // screen.
        this.categories = categories;
        if (categories != null && categories.size() > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            layout.removeAllViews();
            // Tabs split the screen width evenly with integer division, e.g. 1080 px with 4
            // categories gives 270 px each.
            int width = AppUtil.getScreenWidth()/categories.size();

            // One LayoutParams instance is shared by every label.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < categories.size(); i++) {
                LinearLayout tempB = new LinearLayout(context);
                LinearLayout.LayoutParams tempLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tempB.setOrientation(LinearLayout.VERTICAL);
                tempB.setLayoutParams(tempLP);
                tempB.setOnClickListener(this);

                TextView btn = new TextView(context);

                // If the font fails to load, the label keeps its default typeface.
                try {
                    btn.setTypeface(ResourcesCompat.getFont(context, R.font.notosanscjkkr_regular));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                btn.setLayoutParams(layoutParams);
                btn.setTextSize(12);
                btn.setGravity(Gravity.CENTER);

                btn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.selector_for_u_category_btn, null));

                btn.setText(TextUtils.isEmpty(categories.get(i).getCategoryName())?"":categories.get(i).getCategoryName());

                View vLine = new View(context);
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.dpToPx(3));
                lineParam.topMargin = (int) AppUtil.dpToPx(10.5f);
                vLine.setLayoutParams(lineParam);
                vLine.setBackgroundColor(Color.parseColor("#104138"));

                // Only the first tab's indicator starts visible. Its label is not marked selected
                // until setCurrentItem runs.
                if(i != 0){
                    vLine.setVisibility(INVISIBLE);
                }


                View vLine2 = new View(context);
                LinearLayout.LayoutParams lineParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.dpToPx(1));
                vLine2.setLayoutParams(lineParam2);
                vLine2.setBackgroundColor(Color.parseColor("#d1d1d1"));

                btn.setTag(i);
                tempB.setTag(i);
                tempB.addView(btn);
                tempB.addView(vLine);
                tempB.addView(vLine2);

                layout.addView(tempB);
            }
        }
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/melvadex/innisfreeapp/ui/optionbar/foru/adapter/machinelearning/MachineLearningCategoryScrollview", "onClick");
        if (v.getTag() != null) {
            int posn = (int) v.getTag();
            // setListener must be called before any tab is tapped. The listener is notified before
            // the highlight is updated.
            listener.onCategorySelected(posn);
            setCurrentItem(posn);
        }
        IMQAMpmAgent.getInstance().endEvent("com/melvadex/innisfreeapp/ui/optionbar/foru/adapter/machinelearning/MachineLearningCategoryScrollview", "onClick");
    }


    /**
     * Expects the scroll view's first child to be the tab layout. posn must index the list last
     * passed to populateCategories.
     */
    public void setCurrentItem(int posn) {
        LinearLayout ll = (LinearLayout) getChildAt(0);
        // A null name is shown as "" by populateCategories, so it is matched as "" here.
        String currentCategoryName = TextUtils.isEmpty(categories.get(posn).getCategoryName()) ? "" : categories.get(posn).getCategoryName();
        for (int i = 0; i < ll.getChildCount(); i++) {
            ViewGroup tempB = (ViewGroup) ll.getChildAt(i);
            if(tempB.getChildAt(0) instanceof TextView) {
                TextView temp = (TextView) tempB.getChildAt(0);
                // Matches by name, not by position. Every tab whose text equals the selected name
                // is highlighted.
                if (currentCategoryName.contentEquals(temp.getText())) {

                    try {
                        temp.setTypeface(ResourcesCompat.getFont(context, R.font.notosanscjkkr_medium));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    temp.setSelected(true);
                    // Child 1 is the 3dp indicator line.
                    if(tempB.getChildAt(1) != null) {
                        tempB.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                } else {

                    try {
                        temp.setTypeface(ResourcesCompat.getFont(context, R.font.notosanscjkkr_regular));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    temp.setSelected(false);
                    if(tempB.getChildAt(1) != null) {
                        tempB.getChildAt(1).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
