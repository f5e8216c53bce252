package com.valvivio.video.adapter;

import android.content.Context;

/**
 * The contacts of a linked account, shown like the phone contacts.
 */
public class ContactListAdapter extends ContactAdapter {

    public ContactListAdapter(Context context) {
        super(context);
    }
}
