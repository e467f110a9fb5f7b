/*
 * Shows a skin history list: onCreate inflates the layout, wires the back button and the recycler
 * view, then requests data through DxApi with the argument "4" while a progress dialog is shown.
 * The shared apiCallback receives the result. On success it passes the response body to
 * showSkinModel, which switches between the no-data layout and the data layer and binds the list
 * through a lazily created adapter. error shows the network dialog, fail shows a retry popup whose
 * retry repeats the same request, and complete dismisses the progress dialog. finish and onCreate
 * set the slide-out and slide-in transitions.
 */
package com.melvadex.innisfreeapp.ui.skin;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.analytics.AnalyticsLogger2;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.model.renewalskin.MergeListModel;
import com.melvadex.innisfreeapp.api.data.model.renewalskin.RenewalSkinModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.listener.common.dialog.DialogButtonListener;
import com.melvadex.innisfreeapp.listener.common.dialog.RetryTarget;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;

import app.dialog.MultiButtonDialog;
import app.util.AppUtil;

import retrofit2.Response;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class RenewalSkinActivity extends BaseFragmentActivity {

    private RecyclerView recyclerView;
    private SkinHistoryAdapter adapter;

    /**
     * Must run after setContentView, since it looks up views in the inflated layout; recyclerView
     * is assigned here and used later by setAdapterData.
     */
    private void initViews() {
        findViewById(R.id.btnMainBack).setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.rvSkinHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Creates the adapter only on the first call; later calls return that same instance, and the
     * list passed in on those calls is not used here.
     */
    private SkinHistoryAdapter obtainAdapter(ArrayList<MergeListModel> mergelist) {
        if (adapter == null) {
            adapter = new SkinHistoryAdapter(mergelist);
        }
        return adapter;
    }

    /**
     * Binds the adapter to recyclerView on every call, including reloads that come through
     * retryBeautyToc.
     */
    private void setAdapterData(ArrayList<MergeListModel> mergelist) {
        SkinHistoryAdapter adapter = obtainAdapter(mergelist);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        // Slide-out exit animation after finishing; the 0 means no enter animation for the screen
        // underneath.
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startRender and endRender bracket the create step, so the render agent times everything
        // between them, including layout inflation and the start of the request.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        // Slide-in enter animation for this screen, with no exit animation for the previous one.
        overridePendingTransition(R.anim.slide_right_in, 0);
        setContentView(R.layout.activity_renewal_skin);
        initViews();

        // Only starts the request; the result arrives later in apiCallback.
        loadBeautyToc("4");

        AnalyticsLogger2.logPageView();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * A null body or a null merge list shows the no-data layout; an empty but non-null list still
     * shows the data layer, with an adapter that has no rows.
     */
    private void showSkinModel(RenewalSkinModel mergeData) {
        if (mergeData == null || mergeData.getMergelist() == null) {
            findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.flDataLayer).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.nodataLayout).setVisibility(View.GONE);
        findViewById(R.id.flDataLayer).setVisibility(View.VISIBLE);

        setAdapterData(mergeData.getMergelist());
    }

    /**
     * Shared by every loadBeautyToc call, so retries report through the same success, error and
     * fail paths.
     */
    private final ApiCallBack apiCallback = new ApiCallBack() {
        @Override
        public void success(int code, Response response) {
            // The body is cast to RenewalSkinModel; a null body passes through and lands in the
            // no-data branch of showSkinModel.
            final RenewalSkinModel skinModel = (RenewalSkinModel) response.body();

            showSkinModel(skinModel);
        }

        @Override
        public void error(int code) {
            showNetworkDialog();
        }

        @Override
        public void fail(int code) {
            // fail offers a retry popup, while error goes straight to the network dialog without
            // one.
            showNetworkErrorPopup(c -> retryBeautyToc(c));
        }

        @Override
        public void complete(int code) {
            // Pairs with showProgressDialog in loadBeautyToc.
            dismissProgressDialog();
        }
    };

    /**
     * Shows the progress dialog before the request starts, so it is already up when the request
     * finishes and complete can dismiss it.
     */
    public void loadBeautyToc(String number) {
        showProgressDialog();

        new DxApi(this)
                .setCallback(apiCallback)
                .requestBeautyToc(number);
    }

    /**
     * Fits the RetryTarget shape used by showNetworkErrorPopup; c is not read, and the request
     * repeats the one onCreate makes.
     */
    private void retryBeautyToc(int c) {
        loadBeautyToc("4");
    }

    /**
     * The right button runs target.retry(0), the left button shows the network dialog, and closing
     * does nothing.
     */
    public void showNetworkErrorPopup(RetryTarget target) {
        MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setTitle(AppUtil.getString(R.string.popup_network_title));
        dialog.setContent(AppUtil.getString(R.string.popup_network_content));
        dialog.setLeftText(AppUtil.getString(R.string.popup_network_left));
        dialog.setRightText(AppUtil.getString(R.string.popup_network_retry));

        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onRightClick() {
                target.retry(0);
            }

            @Override
            public void onLeftClick() {
                showNetworkDialog();
            }

            @Override
            public void onClose() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        // Same start and end bracketing as in onCreate, here around the start step.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }
}
