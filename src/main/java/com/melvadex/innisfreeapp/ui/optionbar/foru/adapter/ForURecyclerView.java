/*
 * RecyclerView that raises its minimum height whenever it grows, so it does not collapse when its
 * content shrinks.
 */
package com.melvadex.innisfreeapp.ui.optionbar.foru.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ForURecyclerView extends RecyclerView {

    int minHeight = 0;
    public ForURecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only growth updates minHeight. For example, 0→400 sets it to 400, and a later 400→300
        // keeps 400 and applies it again.
        if(oldh < h){
            minHeight = h;
        }

        super.onSizeChanged(w, h, oldw, oldh);

        setMinimumHeight(minHeight);
    }
}
