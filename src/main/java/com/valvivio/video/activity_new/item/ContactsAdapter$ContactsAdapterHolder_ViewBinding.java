/*
 * Connects a contact row holder to its views: the constructor looks up four views by id in the row
 * view and stores them in the holder's fields, and unbind later sets those fields back to null.
 * The binding keeps the holder it filled, so unbind knows which fields to clear.
 */
package com.valvivio.video.activity_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContactsAdapter$ContactsAdapterHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ContactsAdapterHolder holder;

  @UiThread
  public ContactsAdapter$ContactsAdapterHolder_ViewBinding(ContactsAdapter.ContactsAdapterHolder target,
      View source) {
    this.holder = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.letterTv = Utils.findRequiredViewAsType(source, R.id.letter_tv, "field 'letterTv'", TextView.class);
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserInvite = Utils.findRequiredViewAsType(source, R.id.tv_user_invite, "field 'tvUserInvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsAdapter.ContactsAdapterHolder target = this.holder;
    // A second unbind finds the holder already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.letterTv = null;
    target.myUserPhoto = null;
    target.tvUserName = null;
    target.tvUserInvite = null;
  }
}
