/*
 * Shows the PK rule list in a centred, dismissable dialog. The constructor inflates the layout,
 * then initViews shows any rule set cached in AppPrefs under the pk_rule key while loadRules
 * fetches the current set from the server. A successful fetch replaces both the displayed list and
 * the cache, and a pull-to-refresh gesture repeats the same fetch. The rules list is the one list
 * handed to the adapter, so it is cleared and refilled in place rather than replaced.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvivio.video.activity_new.item.RuleListAdapter;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class PkRuleDialog extends Dialog {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;


    private RuleListAdapter adapter;
    /**
     * Backing list handed to the adapter; loadRules clears and refills it, then passes it back
     * through setList.
     */
    private List<Content> rules;
    AppPrefs database;

    private final String ruleKey = "pk_rule";

    public PkRuleDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_pk_rule_layout);

        // Must be set before initViews, which reads the cached rules from it.
        database = AppPrefs.getInstance(context);

        initViews(context);
    }

    private void initViews(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_FullScreen);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Only pull-to-refresh is used; the rules arrive as one response with no paging.
        refreshLayout.setEnableLoadMore(false);

        rules = new ArrayList<>();

        GuardianlevelDesc local = database.getObject(ruleKey, GuardianlevelDesc.class);

        // This only starts the request. Its success callback clears the list before filling it, so
        // the cached entries added just below are replaced by the fetched ones rather than
        // duplicated.
        loadRules();

        // A missing or content-less cache leaves the list empty until the fetch succeeds.
        if (local != null && local.getContent() != null) {
            rules.addAll(local.getContent());
        }

        adapter = new RuleListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setList(rules);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRules();
            }
        });
    }

    private void loadRules() {
        // A response with a null body or null content changes nothing, so the rules already on
        // screen and in the cache stay as they were.
        OkGo.<GuardianlevelDesc>get(ApiUrls.pkRuleUrl).tag(this).execute(new JsonCallback<GuardianlevelDesc>() {
            @Override
            public void onSuccess(Response<GuardianlevelDesc> response) {
                GuardianlevelDesc body = response.body();
                if (body != null && body.getContent() != null) {
                    List<Content> content = body.getContent();
                    // Every successful body with content overwrites the cache, so the next dialog starts from
                    // the latest rules.
                    database.putObject(ruleKey, body);

                    rules.clear();
                    rules.addAll(content);
                    adapter.setList(rules);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and error alike, so the refresh indicator stops either way.
                refreshLayout.finishRefresh();
            }
        });
    }
}
