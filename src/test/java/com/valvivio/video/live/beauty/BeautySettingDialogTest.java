package com.valvivio.video.live.beauty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.LivePrepareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class BeautySettingDialogTest {

    /** The beauty settings' filter tab (pre-live screen) lists the server's three filters after "no filter". */
    @Test
    public void theFilterTabListsTheServersFilters() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15780000061", "secret1", "Wen");
        AppStart.logIn(login, "15780000061", "secret1");
        LivePrepareActivity prepare = Screens.launch(LivePrepareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class));
        prepare.findViewById(R.id.live_pre_beauty).performClick();
        Screens.settle();

        BeautySettingDialog beauty = (BeautySettingDialog) ShadowDialog.getLatestDialog();
        XTabLayout tabs = beauty.findViewById(R.id.setting_tablayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Screens.settle();
        RecyclerView filters = beauty.findViewById(R.id.recyclerview);
        assertEquals(4, filters.getAdapter().getItemCount());
    }
}
