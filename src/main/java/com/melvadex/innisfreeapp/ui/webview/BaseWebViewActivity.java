package com.melvadex.innisfreeapp.ui.webview;

import web.filechooser.FileChooserHandler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;

public class BaseWebViewActivity extends BaseFragmentActivity {

    private FileChooserHandler webDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate so the activity is set up before the handler binds to it;
        // capture is switched on immediately.
        webDelegate = new FileChooserHandler(this);
        webDelegate.setCaptureEnabled(true);
    }
}
