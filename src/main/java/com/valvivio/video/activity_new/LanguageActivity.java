package com.valvivio.video.activity_new;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miteto.R;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.db.AppPrefs;

import java.util.Locale;

/**
 * Picks the app language: the system's, simplified Chinese or English. The choice is kept under
 * "key_app_language", applied to the app's resources, and the home screen is opened again in it.
 */
public class LanguageActivity extends BaseActivity {

    private static final String[] LANGUAGE_TAGS = {"", "zh-CN", "en"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.language_setting);
        final ListView listView = (ListView) findViewById(R.id.simple_list);
        String[] names = {getString(R.string.language_follow_system), "简体中文", "English"};
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        String current = AppPrefs.getInstance(this).getString("key_app_language", "");
        for (int i = 0; i < LANGUAGE_TAGS.length; i++) {
            if (LANGUAGE_TAGS[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyLanguage(LANGUAGE_TAGS[position]);
            }
        });
    }

    private void applyLanguage(String tag) {
        AppPrefs.getInstance(this).putString("key_app_language", tag);
        Configuration configuration = getApplicationContext().getResources().getConfiguration();
        configuration.setLocale(tag.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(tag));
        getApplicationContext().getResources().updateConfiguration(configuration,
                getApplicationContext().getResources().getDisplayMetrics());
        Intent intent = new Intent(this, HomeTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
