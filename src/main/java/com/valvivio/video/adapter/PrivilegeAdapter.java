package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;

import java.util.List;

/**
 * The privileges of a guard level, icon and name each. The privileges up to the selected level
 * (the first selectedLevel ones) show as owned, the others faded.
 */
public class PrivilegeAdapter extends RankBaseAdapter<GuardPrivilegeEntity> {

    private int selectedLevel;

    public PrivilegeAdapter(Context context, List<GuardPrivilegeEntity> privileges) {
        super(privileges);
    }

    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemBinder<GuardPrivilegeEntity> getItemView(Object type) {
        return new ItemBinder<GuardPrivilegeEntity>() {
            private View cell;
            private ImageView icon;
            private TextView nameText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_icon_text_cell;
            }

            @Override
            public void onBindViews(View view) {
                cell = view;
                icon = view.findViewById(R.id.iv_cell_icon);
                nameText = view.findViewById(R.id.tv_cell_text);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(GuardPrivilegeEntity privilege, int position) {
                icon.setImageResource(privilege.getDrawableRes());
                nameText.setText(privilege.getStringRes());
                cell.setAlpha(position < selectedLevel ? 1f : 0.4f);
            }
        };
    }
}
