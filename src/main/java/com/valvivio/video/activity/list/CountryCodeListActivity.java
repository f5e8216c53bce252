package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.db.AppPrefs;

/**
 * Picks the country of the phone number. Each entry of R.array.country_code_list is
 * "name calling-code"; the choice is kept under "key_country_name" and "key_country_code", which
 * the login and register screens read when they come back to the front.
 */
public class CountryCodeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.select_country);
        final String[] countries = getResources().getStringArray(R.array.country_code_list);
        ListView listView = (ListView) findViewById(R.id.simple_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String entry = countries[position];
                int split = entry.lastIndexOf(' ');
                AppPrefs prefs = AppPrefs.getInstance(CountryCodeListActivity.this);
                prefs.putString("key_country_name", entry.substring(0, split));
                prefs.putString("key_country_code", entry.substring(split + 1));
                finish();
            }
        });
    }
}
