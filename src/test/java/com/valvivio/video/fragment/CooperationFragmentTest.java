package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity_new.CooperationDetailListActivity;
import com.valvivio.video.adapter.list.CooperationAdapter;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The discover tab's channel page, on a phone-sized screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CooperationFragmentTest {

    /** The shown view with this text, and the list row that holds it (the view itself outside a list). */
    private static View find(View view, String text, View row) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return row == null ? view : row;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, view instanceof RecyclerView ? group.getChildAt(i) : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A channel lists the users who picked its tag, and its row opens them. */
    @Test
    public void aChannelListsTheUsersOfItsTag() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User pia = AppStart.register("15770000021", "secret", "Pia");
        OtherUsers.call(pia, "tagset", "taglist", "2");
        AppStart.register("15770000022", "secret", "Quin");
        Activity home = AppStart.logIn(login, "15770000022", "secret");
        home.findViewById(R.id.tab_discovery).performClick();
        Screens.settle();
        View root = home.getWindow().getDecorView();
        find(root, home.getString(R.string.discover_channel), null).performClick();
        Screens.settle();

        find(root, "Pia", null).performClick();
        Activity channel = Screens.next(home);
        assertEquals(CooperationDetailListActivity.class, channel.getClass());
        assertTrue(Screens.texts(channel).toString(), Screens.texts(channel).contains("Pia"));
    }

    /** The gap the channel list starts with is no channel: a tap on it opens nothing. */
    @Test
    public void theGapAboveTheChannelsOpensNothing() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User rae = AppStart.register("15770000121", "secret", "Rae");
        OtherUsers.call(rae, "tagset", "taglist", "2");
        AppStart.register("15770000122", "secret", "Sol");
        Activity home = AppStart.logIn(login, "15770000122", "secret");
        home.findViewById(R.id.tab_discovery).performClick();
        Screens.settle();
        View root = home.getWindow().getDecorView();
        find(root, home.getString(R.string.discover_channel), null).performClick();
        Screens.settle();

        View list = find(root, "Rae", null);
        while (!(list instanceof RecyclerView && ((RecyclerView) list).getAdapter() instanceof CooperationAdapter)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).getChildAt(0).performClick();
        assertNull(Screens.next(home));
    }
}
