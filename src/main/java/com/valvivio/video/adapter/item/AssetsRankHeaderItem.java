package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.item.rank.RankItemListener;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * Header of the assets ranking: the send/receive and week/month/all choices, and the top three
 * users of the list (the users at indexes 3, 4 and 5 of the rank list, after the header and the
 * two column items). The chosen tab of each pair is shown selected.
 */
public class AssetsRankHeaderItem implements ItemBinder<RankUserEntity> {

    private static final int FIRST_USER_INDEX = 3;

    private final Context context;
    private final List<RankUserEntity> rankList;
    private OnRankHeaderClickListener headerListener;
    private RankItemListener rankItemListener;
    private TextView sendTab;
    private TextView receiveTab;
    private TextView weekTab;
    private TextView monthTab;
    private TextView allTab;
    private final MyUserPhoto[] topPhotos = new MyUserPhoto[3];
    private final TextView[] topNames = new TextView[3];

    public interface OnRankHeaderClickListener {
        void onSendClick();

        void onReceiveClick();

        void onWeekClick();

        void onMonthClick();

        void onAllClick();
    }

    public AssetsRankHeaderItem(Context context, List<RankUserEntity> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    public void setOnRankHeaderClickListener(OnRankHeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setRankItemListener(RankItemListener rankItemListener) {
        this.rankItemListener = rankItemListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_assets_rank_header;
    }

    @Override
    public void onBindViews(View view) {
        sendTab = view.findViewById(R.id.tv_rank_send);
        receiveTab = view.findViewById(R.id.tv_rank_receive);
        weekTab = view.findViewById(R.id.tv_rank_week);
        monthTab = view.findViewById(R.id.tv_rank_month);
        allTab = view.findViewById(R.id.tv_rank_all);
        topPhotos[0] = view.findViewById(R.id.iv_rank_top1);
        topPhotos[1] = view.findViewById(R.id.iv_rank_top2);
        topPhotos[2] = view.findViewById(R.id.iv_rank_top3);
        topNames[0] = view.findViewById(R.id.tv_rank_top1);
        topNames[1] = view.findViewById(R.id.tv_rank_top2);
        topNames[2] = view.findViewById(R.id.tv_rank_top3);
    }

    @Override
    public void onSetViews() {
        sendTab.setSelected(true);
        weekTab.setSelected(true);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        };
        sendTab.setOnClickListener(tabListener);
        receiveTab.setOnClickListener(tabListener);
        weekTab.setOnClickListener(tabListener);
        monthTab.setOnClickListener(tabListener);
        allTab.setOnClickListener(tabListener);
        for (int i = 0; i < topPhotos.length; i++) {
            final int rank = i;
            topPhotos[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTopClick(rank);
                }
            });
        }
    }

    @Override
    public void onUpdateViews(RankUserEntity model, int position) {
        for (int i = 0; i < topPhotos.length; i++) {
            int index = FIRST_USER_INDEX + i;
            if (index < rankList.size() && rankList.get(index) != null) {
                RankUserEntity user = rankList.get(index);
                topNames[i].setText(user.getNickname());
                topPhotos[i].setIsVip(user.getVip());
                AvatarLoader.load(context, user.getLogourl(), topPhotos[i]);
                topPhotos[i].setVisibility(View.VISIBLE);
            } else {
                topNames[i].setText("");
                topPhotos[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onTabClick(View tab) {
        if (tab == sendTab || tab == receiveTab) {
            sendTab.setSelected(tab == sendTab);
            receiveTab.setSelected(tab == receiveTab);
        } else {
            weekTab.setSelected(tab == weekTab);
            monthTab.setSelected(tab == monthTab);
            allTab.setSelected(tab == allTab);
        }
        if (headerListener == null) {
            return;
        }
        if (tab == sendTab) {
            headerListener.onSendClick();
        } else if (tab == receiveTab) {
            headerListener.onReceiveClick();
        } else if (tab == weekTab) {
            headerListener.onWeekClick();
        } else if (tab == monthTab) {
            headerListener.onMonthClick();
        } else {
            headerListener.onAllClick();
        }
    }

    private void onTopClick(int rank) {
        if (rankItemListener == null) {
            return;
        }
        if (rank == 0) {
            rankItemListener.onTopOneClick();
        } else if (rank == 1) {
            rankItemListener.onTopTwoClick();
        } else {
            rankItemListener.onTopThreeClick();
        }
    }
}
