package com.melvadex.innisfreeapp.manager;

import android.content.Context;
import android.content.Intent;

import com.melvadex.innisfreeapp.ui.skin.RenewalSkinActivity;

/**
 * Opens the skin measurement screen (the measured skin history) from a page link.
 */
public class SkinMeasureNavigator {

    private final Context context;

    public SkinMeasureNavigator(Context context) {
        this.context = context;
    }

    public void moveToSkinMeasure() {
        Intent intent = new Intent(context, RenewalSkinActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
