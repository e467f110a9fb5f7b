package com.melvadex.innisfreeapp.ui.common.view;

import android.view.View;

/**
 * Host of a BottomMenuView: the tab and top buttons the view hands on.
 */
public interface BottomMenuClickListener {
    void onClickMainTop(View view);

    void onClickMenu1(View view);

    void onClickMenu2(View view);

    void onClickMenu3(View view);
}
