package com.valvivio.video.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class SearchListActivityTest {

    /** Home's search button: a keyword finds the server's user, whose row opens the profile, and the search history clears. */
    @Test
    public void aKeywordFindsAUserWhoseRowOpensTheProfileAndTheHistoryClears() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15710000031", "secret", "Quincy");
        AppStart.register("15710000032", "secret", "Rae");
        Activity home = AppStart.logIn(login, "15710000032", "secret");

        home.findViewById(R.id.tab_bar_search_btn).performClick();
        Activity search = Screens.next(home);
        ((EditText) search.findViewById(R.id.tab_bar_keyword_et)).setText("Quin");
        search.findViewById(R.id.tab_bar_cancel_tv).performClick();
        Screens.settle();
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("Quincy"));
        View row = (View) search.findViewById(R.id.tv_user_row_name).getParent();
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity profile = Screens.next(search);
        assertTrue(Screens.texts(profile).toString(), Screens.texts(profile).contains("Quincy"));

        search.findViewById(R.id.clear_keyword_iv).performClick();
        Screens.settle();
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("Quin"));
        search.findViewById(R.id.clear_history_btn).performClick();
        assertEquals(search.getString(R.string.clear_history_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(search).toString(), Screens.texts(search).contains("Quin"));
    }

    /** A keyword that ends an earlier one ("jay" after "Bluejay") leaves the earlier one whole in the history the next search shows. */
    @Test
    public void aKeywordEndingAnEarlierOneLeavesItWholeInTheHistory() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15710000033", "secret", "Sue");
        Activity home = AppStart.logIn(login, "15710000033", "secret");

        home.findViewById(R.id.tab_bar_search_btn).performClick();
        Activity search = Screens.next(home);
        for (String keyword : new String[]{"Bluejay", "jay"}) {
            ((EditText) search.findViewById(R.id.tab_bar_keyword_et)).setText(keyword);
            search.findViewById(R.id.tab_bar_cancel_tv).performClick();
            Screens.settle();
        }
        search.finish();

        home.findViewById(R.id.tab_bar_search_btn).performClick();
        Activity again = Screens.next(home);
        List<String> texts = Screens.texts(again);
        assertTrue(texts.toString(), texts.contains("Bluejay"));
        assertTrue(texts.toString(), texts.contains("jay"));
        assertFalse(texts.toString(), texts.contains("Blue"));
    }
}
