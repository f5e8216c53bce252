/*
 * Picks what to show from the "fragment_type" intent extra. Type 1 switches to the white bar and
 * adds a MessageFragment into R.id.addview. Type 0 or any other value leaves the container empty.
 */
package com.valvivio.video.activity;

import android.os.Bundle;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.fragment.version_new.MessageFragment;

public class LoadFragmentActivity extends BaseActivity {

    /**
     * Final fields with constant values, so they can serve as case labels below.
     */
    final int typeNone = 0;//无其他包裹Fragment
    final int typeFragment = 1;//包裹ContentFragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment);
        MessageFragment baseFragment = null;
        switch (getIntent().getIntExtra("fragment_type", 0)) {
            case typeFragment:
                setWhiteBarColor();
                baseFragment = new MessageFragment();
                break;
            case typeNone:
            default:
                break;
        }
        // Only type 1 creates a fragment, so other types commit no transaction.
        if (baseFragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.addview, baseFragment).commit();
        }


    }
}
