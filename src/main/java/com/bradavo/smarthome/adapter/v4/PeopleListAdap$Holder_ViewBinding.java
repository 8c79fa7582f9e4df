/*
 * Wires the four view fields of a PeopleListAdap.Holder to children of the row view by resource id
 * and type, and nulls them on unbind. unbind works only once: it clears the stored holder first,
 * so a second call throws IllegalStateException.
 */
package com.bradavo.smarthome.adapter.v4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;

public class PeopleListAdap$Holder_ViewBinding implements Unbinder {
  private PeopleListAdap.Holder target;

  public PeopleListAdap$Holder_ViewBinding(PeopleListAdap.Holder target, View source) {
    this.target = target;

    // If the view is missing from source or is of another type, the lookup throws, and the quoted
    // field name appears in its message.
    target.mPeopleImg = Utils.findRequiredViewAsType(source, R.id.people_img, "field 'mPeopleImg'", ImageView.class);
    target.mStatusImg = Utils.findRequiredViewAsType(source, R.id.people_status_img, "field 'mStatusImg'", ImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.people_name_txt, "field 'mNameTxt'", TextView.class);
    target.mSubNameTxt = Utils.findRequiredViewAsType(source, R.id.people_sub_name_txt, "field 'mSubNameTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PeopleListAdap.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPeopleImg = null;
    target.mStatusImg = null;
    target.mNameTxt = null;
    target.mSubNameTxt = null;
  }
}
