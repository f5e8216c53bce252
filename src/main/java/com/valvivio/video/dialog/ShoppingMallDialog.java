/*
 * Interactive live dialog that lists a shop's goods in a single-column grid, built on
 * BaseInteractiveDialog, which supplies recyclerLayout and the load hooks. onCreate sets the
 * layout, builds the adapter over shoppingList and loads the first page. loadData requests up to
 * 20 items from nextCursor, fills shoppingList, calls notifyDataSetChanged and reports the
 * returned count through onLoadFinished.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.miteto.R;
import com.valvivio.video.adapter.shopping.ShoppingAdapter;
import com.valvivio.video.bean.AnchorShoppingEntity;
import com.valvivio.video.bean.AnchorShoppingEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMallDialog extends BaseInteractiveDialog {

    private Context context;
    private ShoppingAdapter adapter;
    private List<AnchorShoppingEntity> shoppingList = new ArrayList<>();
    private String shopId = "";
    /**
     * Cursor sent with each request. It advances to the server's next value only when a page has
     * items, and a load that clears the list does not reset it.
     */
    protected int nextCursor;
    private String liveId ="";
    private String versionName = "";
    private boolean isAnchorView;

    public ShoppingMallDialog(Context context, String liveid,String shopId,boolean isAnchorView) {
        super(context, R.style.Interactive_live_dialog);
        this.context = context;
        this.shopId = shopId;
        this.liveId = liveid;
        this.isAnchorView = isAnchorView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shopping_mall);
        // first five characters of the version name
        versionName = "5.7.0.0110".substring(0,5);
        initAdapter();
        loadData(false);
    }

    @Override
    public void loadData(boolean isRefresh) {
        ApiHelper.getInstance(context).getShoppingList(liveId,
                shopId, nextCursor, 20, versionName, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        onShoppingLoaded((AnchorShoppingEntityArray) object);
                    }

                    public void onShoppingLoaded(AnchorShoppingEntityArray entityArray) {
                        // A null result skips the list update but still finishes loading.
                        if (entityArray != null) {
                            // Passing false replaces the shown list; passing true appends the new
                            // page to it.
                            if (!isRefresh) {
                                shoppingList.clear();
                            }
                            // An empty goods list leaves the cursor and rows unchanged, but the
                            // adapter is still notified and loading still finishes with the
                            // server's count.
                            if (entityArray != null && entityArray.getGoodlist().size() > 0) {
                                nextCursor = entityArray.getNext();
                                shoppingList.addAll(entityArray.getGoodlist());
                            }
                            adapter.notifyDataSetChanged();
                            onLoadFinished(entityArray==null?0:entityArray.getCount());
                            recyclerLayout.setComplete();
                        } else {
                            onLoadFinished(0);
                            recyclerLayout.setComplete();
                        }
                    }

                    // A network failure shows the error and goes to onLoadFailed instead of
                    // onLoadFinished.
                    @Override
                    public void onFailure(String throwable) {
                        RequestUtil.showNetworkError(throwable);
                        onLoadFailed(throwable);
                    }

                    // A server error finishes loading with a count of zero.
                    @Override
                    public void onError(String errorInfo) {
                        super.onError(errorInfo);
                        onLoadFinished(0);

                    }
                });
    }

    private void initAdapter() {
        adapter = new ShoppingAdapter(context, shoppingList,shopId,isAnchorView);
        // A GridLayoutManager with a span count of 1 lays the items out as one vertical column.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerLayout.getRecyclerView().setLayoutManager(manager);
        // initRecyclerView runs after the layout manager is set and before the adapter is
        // attached.
        initRecyclerView();
        recyclerLayout.getRecyclerView().setAdapter(adapter);
    }
}
