/*
 * Shows two tappable labels, sina and phone, and routes their taps to onClick. onCreate and
 * onClick each begin a fragment transaction and commit it without adding or replacing anything.
 * The "isType" extra, default 0, is read, but its switch has only a default case. Every activity
 * result is passed to the fragment tagged "sina", whatever its request code.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;

/**
 * 导入联系人朋友关系页面
 */
public class ImportContactsFriendActivity extends FragmentActivity implements
        View.OnClickListener {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private TextView sinaText;
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts_friend);
        sinaText = (TextView) findViewById(R.id.sina_text);
        sinaText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.phone_text);
        phoneText.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        // Kept in the field and replaced by a new transaction on each click.
        transaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("isType", 0);
            switch (type) {
                default:
                    break;
            }
        }

        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (v.getId() != R.id.phone_text) {
        }
        transaction.commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Looks the fragment up by tag at delivery time rather than holding a reference.
        fragmentManager.findFragmentByTag("sina").onActivityResult(requestCode, resultCode, data);
    }
}
