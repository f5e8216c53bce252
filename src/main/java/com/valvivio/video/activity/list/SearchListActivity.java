/*
 * Search screen: the user types or picks a keyword, and the screen switches between a panel of
 * recent and hot keyword tags and a result list of users, live streams and videos. Every search
 * (the search/cancel button, the keyboard search action, a tag tap, or a keyword in the starting
 * intent) goes through searchKeyword. It puts the text in the edit box, records it in per-user
 * history in AppPrefs and calls loadResults, which checks the text and calls loadData. loadData
 * requests a page and refills three lists shared with SearchListAdapter, and stores the keyword
 * under extra_contact_name, the key SearchResultListActivity reads for its per-type search.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.SearchTypeAdapter;
import com.valvivio.video.adapter.search.SearchListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.SearchKeywordsEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.flowlayout.FlowLayout;
import com.valvivio.video.view.flowlayout.TagAdapter;
import com.valvivio.video.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseRvcActivity implements View.OnClickListener {
    private EditText keywordEt;//搜索词
    private TextView cancelTv;//取消控件
    /**
     * Search category sent as the type parameter; it defaults to all, and loadResults replaces it
     * with each search's type.
     */
    private String searchType;
    private SearchTypeAdapter typeAdapter;
    private SearchListAdapter searchAdapter;

    private AppPrefs store;
    private LinearLayout historyLayout;//最近热词外层
    /**
     * Newest-first copy of the comma-separated history string stored under historyKey; saveHistory
     * and clearHistory keep it in step with the store, and historyAdapter reads this same list.
     */
    private List<String> historyKeywords;//最近搜索
    /**
     * Hot keywords from the server; loadHotKeywords replaces this list with the response list
     * before hotAdapter is built around it.
     */
    private List<String> hotKeywords;//热词

    private TagFlowLayout hotFlowLayout;//热词默认布局
    private TagFlowLayout historyFlowLayout;//最近搜索布局
    private TextView hotLabel;//热词标签
    private TextView historyLabel;//最近搜索标签
    private Button clearHistoryBtn;//清除历史搜索
    private ScrollView historyScroll;//历史记录
    private TagAdapter<String> hotAdapter;//热词适配器
    private TagAdapter<String> historyAdapter;//历史搜索适配器
    /**
     * Preference key for this user's history: a fixed prefix plus the name from AppPrefs, so each
     * account keeps its own list.
     */
    private String historyKey;

    /**
     * The three result lists are handed to SearchListAdapter once and afterwards only cleared and
     * refilled in place, so the adapter keeps seeing their contents.
     */
    private List<UserEntity> users = new ArrayList<>();
    private List<VideoEntity> lives = new ArrayList<>();
    private List<VideoEntity> videos = new ArrayList<>();

    /**
     * Keyword of the most recent successful response, set in loadData's callback.
     */
    private String lastKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = AppPrefs.getInstance(this);
        searchType = getIntent().getStringExtra("extra_key_type");
        String keyword = getIntent().getStringExtra("extra_key_keyword");
        // An absent or empty type extra falls back to all.
        if (TextUtils.isEmpty(searchType)) {
            searchType = "all";
        }
        historyKeywords = new ArrayList<>();
        hotKeywords = new ArrayList<>();
        autoLoad = true;
        setContentView(R.layout.activity_search_list);
        initViews(keyword);
    }

    private void initViews(String editTxt) {

        initKeywordViews();
        historyScroll = (ScrollView) findViewById(R.id.search_history_sv);
        // Clearing the keyword hides this icon and the results and shows the history/hot panel
        // again.
        final ImageView clearKeywordIv = (ImageView) findViewById(R.id.clear_keyword_iv);//删除输入框内容
        clearKeywordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordEt.setText("");
                v.setVisibility(View.GONE);
                pullLoadView.setVisibility(View.GONE);
                historyScroll.setVisibility(View.VISIBLE);
            }
        });
        cancelTv = (TextView) findViewById(R.id.tab_bar_cancel_tv);
        cancelTv.setText(R.string.search);
        // The same view works as search and cancel: with text in the box it searches that text,
        // and with an empty box it logs a cancel event and closes the screen. onTextChanged keeps
        // its label in step.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (keywordEt.getText().length() > 0) {
                    searchKeyword(keywordEt.getText().toString());
                } else {
                    AnalyticsUtils.onEvent("search_cancel");
                    finish();
                }
            }
        });

        keywordEt = (EditText) findViewById(R.id.tab_bar_keyword_et);
        keywordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus with an empty box the button reads cancel, since a tap would close the
                // screen.
                if (hasFocus) {
                    if (keywordEt.length() == 0) {
                        cancelTv.setText(R.string.cancel);
                    }
                }
            }
        });
        keywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false leaves other actions
                // to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword(keywordEt.getText().toString());
                    return true;
                }
                return false;
            }
        });
        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns to the keyword panel: type tabs are cleared and the results
                // and empty view hidden. The history and hot sections are shown again only if
                // either list has entries; otherwise the whole panel stays hidden.
                if (s.length() == 0) {
                    typeAdapter.clear();
                    typeAdapter.notifyDataSetChanged();

                    cancelTv.setText(R.string.cancel);
                    emptyView.hide();
                    clearKeywordIv.setVisibility(View.GONE);
                    pullLoadView.setVisibility(View.GONE);
                    if (historyKeywords.size() > 0 || hotKeywords.size() > 0) {
                        updateHistoryVisibility();
                        updateHotVisibility();
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Any text hides the keyword panel, turns the button into a search button and
                    // shows the clear icon.
                    historyLayout.setVisibility(View.GONE);
                    cancelTv.setText(R.string.search);

                    clearKeywordIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        keywordEt.requestFocus();

        // A keyword from the intent is placed in the box; onTextChanged then fires with non-empty
        // text, so the panel is hidden before the search below runs.
        if (!TextUtils.isEmpty(editTxt)) {
            keywordEt.setText(editTxt);
        }
        typeAdapter = new SearchTypeAdapter(this);

        // A one-column grid lays the results out as a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);

        pullLoadView.setRefreshEnabled(false);

        emptyView.setEmptyIcon(R.drawable.search_icon_wrong);
        emptyView.setTitle(getResources().getString(R.string.empty_title));
        emptyView.hide();

        // A prefilled keyword is searched at once. This happens before searchAdapter is created
        // below, which is why searchType checks it for null.
        if (keywordEt.getText().length() > 0) {
            searchKeyword(keywordEt.getText().toString());
            historyScroll.setVisibility(View.GONE);
        }
        searchAdapter = new SearchListAdapter(this, users, lives, videos,lastKeyword);
        pullLoadView.getRecyclerView().setAdapter(searchAdapter);
    }

    /**
     * Builds the history section from stored keywords and starts the asynchronous hot-keyword
     * request; the hot section is built only when that request returns successfully.
     */
    public void initKeywordViews() {
        initHistory();
        initHot();
    }

    private void initHistory() {
        historyLayout = (LinearLayout) findViewById(R.id.search_history_ll);//搜索记录外层
        historyLabel = (TextView) findViewById(R.id.history_label_tv);//搜索记录标签
        clearHistoryBtn = (Button) findViewById(R.id.clear_history_btn);//清除历史记录
        clearHistoryBtn.setOnClickListener(this);
        historyKey = "key_search_history_keyword" + store.getName();

        // The stored value is keywords joined by commas, newest first, each followed by a comma.
        // String.split drops the trailing empty piece, so "a,b," becomes [a, b].
        String historyKeywords = store.getString(historyKey);
        if (!TextUtils.isEmpty(historyKeywords)) {
            List<String> historylist = new ArrayList<>();
            String[] split = historyKeywords.split(",");
            for (String string : split) {
                historylist.add(string);
            }
            this.historyKeywords = historylist;
        }

        // The adapter reads historyKeywords directly, so saveHistory and clearHistory change that
        // list in place and then call notifyDataChanged.
        historyAdapter = new TagAdapter<String>(this.historyKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String tagValue) {
                // Each tag is inflated fresh as a single line with the middle ellipsized, so long
                // keywords keep both ends visible.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//子控件设置布局参数

                View tagView = View.inflate(SearchListActivity.this, R.layout.item_tag_flowlayout, null);

                TextView tagTxitv = (TextView) tagView.findViewById(R.id.tag_tv);
                tagTxitv.setSingleLine();
                tagTxitv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tagTxitv.setText(tagValue);

                tagView.setLayoutParams(lp);
                return tagView;
            }
        };


        historyFlowLayout = (TagFlowLayout) findViewById(R.id.history_tfl);//搜索记录Flow布局
        // At most one tag is selectable, and a tap runs a full search for that tag's text.
        historyFlowLayout.setMaxSelectCount(1);
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchKeyword(historyAdapter.getItem(position));
                return true;
            }
        });
        historyFlowLayout.setAdapter(historyAdapter);//设置适配器

        updateHistoryVisibility();
    }

    private void initHot() {
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.hot_tfl);
        hotLabel = (TextView) findViewById(R.id.hot_label_tv);

        hotFlowLayout.setMaxSelectCount(1);
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchKeyword(hotAdapter.getItem(position));
                return true;
            }
        });
        loadHotKeywords();
    }

    /**
     * With no entries, only the clear button and tag row are hidden and the label and outer layout
     * keep their current visibility. The outer layout is made visible only when there are entries.
     */
    private void updateHistoryVisibility() {
        if (historyKeywords.isEmpty()) {
            clearHistoryBtn.setVisibility(View.GONE);
            historyFlowLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            clearHistoryBtn.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
            historyFlowLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateHotVisibility() {
        if (hotKeywords.size() > 0) {
            // The outer panel is shown only while the edit text has focus.
            historyLayout.setVisibility(keywordEt.hasFocus() ? View.VISIBLE : View.GONE);
            hotLabel.setVisibility(View.VISIBLE);
            hotFlowLayout.setVisibility(View.VISIBLE);
        } else {
            hotLabel.setVisibility(View.GONE);
            hotFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once hot keywords arrive: visibility is set first, then a new adapter is built over the
     * current hotKeywords list and attached.
     */
    private void initHotAdapter() {
        updateHotVisibility();

        hotAdapter = new TagAdapter<String>(hotKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String tagValue) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//子控件设置布局参数

                View tagView = View.inflate(SearchListActivity.this, R.layout.item_tag_flowlayout, null);

                TextView tagTxitv = (TextView) tagView.findViewById(R.id.tag_tv);
                tagTxitv.setSingleLine();
                tagTxitv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tagTxitv.setText(tagValue);

                tagView.setLayoutParams(lp);
                return tagView;
            }
        };

        hotFlowLayout.setAdapter(hotAdapter);
    }

    // 搜索关键字
    private void searchKeyword(String keyword) {
        // Every search from the box, the button or a tag runs as type all.
        searchType(keyword, "all");

    }

    private void searchType(String keyword, String type) {
        // Results are shown and any previous rows cleared before the request; searchAdapter is
        // still null during the initial search from initViews.
        pullLoadView.setVisibility(View.VISIBLE);
        if (searchAdapter != null && searchAdapter.getItemCount() > 0) {
            searchAdapter.getDataList().clear();
            searchAdapter.notifyDataSetChanged();
        }
        // Writing the keyword into the box makes it the value that saveHistory, loadResults and
        // the request parameters read; the cursor moves to its end.
        keywordEt.setText(keyword);
        keywordEt.setSelection(keywordEt.length());
        hideInputMethod();
        // 保存到历史记录
        saveHistory();
        loadResults(type);
    }

    public void saveHistory() {
        String keywords = keywordEt.getText().toString();
        // An empty box saves nothing.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }

        String history = store.getString(historyKey);
        // Moves the current keyword to the front without duplicating it. Example: stored b,a, and
        // searching a gives ,b,a,, which contains ,a,. Replacing that with a comma gives ,b,,
        // dropping the first character gives b,, and the stored value becomes a,b,. The in-memory
        // list gets the same move through remove and add at index 0.
        if (!("," + history).contains("," + keywords + ",")) {
            store.putString(historyKey, keywords + "," + history);
            historyKeywords.add(0, keywords);
        } else {
            String reverse = ("," + history).replace("," + keywords + ",", ",").substring(1);
            store.putString(historyKey, keywords + "," + reverse);
            historyKeywords.remove(keywords);
            historyKeywords.add(0, keywords);
        }

        historyAdapter.notifyDataChanged();
    }

    /**
     * Removes the stored key and empties the shared list before refreshing the adapter, then hides
     * the tag row and clear button.
     */
    public void clearHistory() {
        store.remove(historyKey);
        historyKeywords.clear();
        historyAdapter.notifyDataChanged();

        historyFlowLayout.setVisibility(View.GONE);
        clearHistoryBtn.setVisibility(View.GONE);
        ToastUtils.show(this, getString(R.string.clear_history_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        // Only the clear-history button is registered with this listener.
        switch (v.getId()) {
            case R.id.clear_history_btn:
                clearHistory();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest launch. A missing keyword keeps
        // the current text, and a missing type reaches loadResults as null, which selects the all
        // tab.
        setIntent(intent);
        String type = intent.getStringExtra("extra_key_type");
        String keyword = intent.getStringExtra("extra_key_keyword");

        if (!TextUtils.isEmpty(keyword)) {
            keywordEt.setText(keyword);
        }
        loadResults(type);
    }

    private void loadResults(String type) {
        // An empty keyword only shows a toast: the type is not changed and no request is made.
        if (TextUtils.isEmpty(keywordEt.getText().toString())) {
            ToastUtils.show(this, R.string.msg_keyword_is_empty);
            return;
        }

        searchType = type;
        // Tab 0 is selected for all or no type and tab 1 for user; any other type leaves the tab
        // selection unchanged but is still sent as the type.
        if (TextUtils.isEmpty(searchType) || "all".equals(searchType)) {
            typeAdapter.setSelectedType(0);
        } else if ("user".equals(searchType)) {
            typeAdapter.setSelectedType(1);
        }
        loadData(false);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        super.loadData(isRefresh);

        // Cancels any search still in flight under the same tag, so a slower older response cannot
        // overwrite a newer one.
        OkGo.getInstance().cancelTag("search");

        // Page request: start comes from the base class's nextStart, and the page size is 20.
        OkGo.<SearchInfoEntity>get(ApiUrls.SEARCH)
                .tag("search")
                .params("type", searchType)
                .params("keyword", keywordEt.getText().toString())
                .params("start", nextStart)
                .params("count", 20)
                .execute(new com.lzy.okgo.callback.BeanCallback<SearchInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SearchInfoEntity> response) {
                        SearchInfoEntity entity = response.body();
                        // A missing body or a finishing activity stops here without calling
                        // onLoadComplete.
                        if (entity == null || isFinishing()) {
                            return;
                        }

                        lastKeyword = keywordEt.getText().toString();

                        // Users are cleared only when isRefresh is false, while lives and videos
                        // below are cleared on every success.
                        if (!isRefresh) {
                            users.clear();
                        }

                        // At most three users are kept, and both branches then append two marker
                        // entries of type 1 and type 2. Example: 5 users give the first 3 plus the
                        // two markers, 5 entries; 2 users give 4 entries; a null user list gives
                        // just the 2 markers.
                        if (entity.getUsers() != null && entity.getUsers().size() > 3) {
                            users.addAll(entity.getUsers().subList(0, 3));

                            UserEntity lastItem = new UserEntity();
                            lastItem.setType(1);
                            UserEntity emptyItem = new UserEntity();
                            emptyItem.setType(2);

                            users.add(lastItem);
                            users.add(emptyItem);
                        } else {
                            if (entity.getUsers() != null) {
                                users.addAll(entity.getUsers());
                            }

                            UserEntity lastItem = new UserEntity();
                            lastItem.setType(1);
                            UserEntity emptyItem = new UserEntity();
                            emptyItem.setType(2);

                            users.add(lastItem);
                            users.add(emptyItem);
                        }

                        lives.clear();
                        videos.clear();

                        lives.addAll(entity.getLives());
                        videos.addAll(entity.getVideos());

                        searchAdapter.notifyDataSetChanged();
                        // 保存当前输入的搜索词
                        store.putString("extra_contact_name", lastKeyword);

                        // The keyword saved just above is the one SearchResultListActivity reads;
                        // the base class is given the response's user count.
                        onLoadComplete(entity.getUser_count());
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        // Errors reported by the server are shown as a toast with the server's
                        // message.
                        ToastUtils.show(mActivity, message);
                    }

                    @Override
                    public void onError(Response<SearchInfoEntity> response) {
                        super.onError(response);
                        // Request failures end loading with a count of 0.
                        onLoadComplete(0);
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close the keyboard.
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back from the user tab (1) reloads all-type results instead of closing.
        if (typeAdapter.getSelectedType() == 1) {
            loadResults("all");
        } else {
            finish();
        }
    }

    public void loadHotKeywords() {
        LiveApi liveApi = LiveApi.getInstance(getApplicationContext());
        // On success a non-null server list replaces hotKeywords, and the hot adapter is built in
        // either case. On failure the error is only logged and the hot section is never built.
        liveApi.getSearchKeywords(new ResponseCallback<SearchKeywordsEntity>() {
            @Override
            public void onSuccess(SearchKeywordsEntity entity) {
                if (entity != null) {
                    if (entity.getKeywords() != null) {
                        hotKeywords = entity.getKeywords();
                    }
                }
                initHotAdapter();
            }

            @Override
            public void onFailure(String e) {
                Logger.log(e);
            }
        });
    }
}
