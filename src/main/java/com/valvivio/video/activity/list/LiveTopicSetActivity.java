package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Picks the topic of a live among the titles "extra_key_classify_titles"; the position picked goes
 * back in "extra_key_selected_topic_index".
 */
public class LiveTopicSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        String[] titles = getIntent().getStringArrayExtra("extra_key_classify_titles");
        ListView listView = (ListView) findViewById(R.id.simple_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("extra_key_selected_topic_index", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
