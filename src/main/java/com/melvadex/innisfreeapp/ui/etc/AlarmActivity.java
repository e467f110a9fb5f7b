/*
 * Lists stored push messages in a RecyclerView fed by the MessageViewModel's LiveData. Each time a
 * list arrives, it shows or hides the empty-state view and stops the pull-to-refresh spinner.
 * onCreate wires the views, starts a background thread that builds a PushRepository and deletes
 * old messages, then observes the items. Tapping a message that has a URL upserts it on another
 * thread and passes the URL to AppUtil.showMessage. Both the back button and event code 2 close
 * the screen with a slide-out animation.
 */
package com.melvadex.innisfreeapp.ui.etc;

import app.analytics.SideMenuTracker;
import app.util.AppUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.db.MessageViewModel;
import com.melvadex.innisfreeapp.db.PushMessage;
import com.melvadex.innisfreeapp.db.PushRepository;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import com.melvadex.innisfreeapp.ui.common.pulltorefresh.RefreshLayout;

import java.util.List;

import event.EventCode;

import org.greenrobot.eventbus.Subscribe;

public class AlarmActivity extends BaseFragmentActivity
{
    private MessageViewModel viewModel;

    private PushRepository repository;
    private AlarmListAdapter adapter;
    private RecyclerView recyclerView;

    private View emptyView;

    private RefreshLayout refreshLayout;

    /**
     * Runs repository setup, including the old-message deletion, off the main thread; only that
     * thread writes the repository field.
     */
    private void startDatabaseInit()
    {
        try
        {
            new Thread(this::initDatabase).start();
        }
        catch (Exception e)
        {
        }
    }

    private void observeAlarms()
    {
        // Observes with this activity as lifecycle owner, so updates stop once it is destroyed.
        // The refresh listener calls this too, and showAlarms clears the spinner when a list is
        // delivered.
        viewModel.getItems().observe(this, this::showAlarms);
    }

    private void initDatabase()
    {
        repository = new PushRepository(getApplication());
        repository.deleteOldMessages();
    }

    private void scrollToTop()
    {
        recyclerView.scrollToPosition(0);
    }

    private void showAlarms(List<PushMessage> items)
    {
        if (items != null)
        {
            // Once the adapter commits the new list, the callback scrolls to position 0 so the
            // first item is visible.
            adapter.submitList(items, this::scrollToTop);

            if (items.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Runs even for a null list, so the refresh spinner is always stopped when a delivery
        // arrives.
        refreshLayout.setRefreshing(false);
    }

    private void saveAlarm(PushMessage pushMessage)
    {
        // 백그라운드 스레드에서 디비 업데이트
        viewModel.upsertMessage(pushMessage);
    }


    private void onAlarmClick(PushMessage pushMessage)
    {
        // Messages without a URL are ignored entirely: they are neither saved nor opened.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.url))
        {
            return;
        }

        new Thread(() -> saveAlarm(pushMessage)).start();

        AppUtil.showMessage(pushMessage.url);
    }

    private void onBackClick(View v)
    {
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Subscribe
    @Override
    public void onCallEvent(EventCode event)
    {
        // Any event code other than 2 is ignored.
        if (event.getCode() == 2)
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_right_in, R.anim.exit_none);

        setContentView(R.layout.activity_alarm);

        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);

        adapter = new AlarmListAdapter();
        adapter.setItemClickListener(this::onAlarmClick);

        ImageView btnBack = findViewById(R.id.btnMainBack);
        refreshLayout = findViewById(R.id.layout_refresh_alarm);

        emptyView = findViewById(R.id.nodataLayout);

        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        btnBack.setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(this::observeAlarms);

        startDatabaseInit();
        observeAlarms();


        SideMenuTracker.logSideMenuCode("알림");
    }
}
