/*
 * Fills an RGServiceAdap.ViewHolder's name text and status switch from the row view at
 * construction, and clears them on unbind. findRequiredViewAsType looks each view up by id and
 * checks its type, so a row without either view fails at bind time.
 */
package com.bradavo.smarthome.v4.adapter.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;
import com.kyleduo.switchbutton.SwitchButton;

public class RGServiceAdap$ViewHolder_ViewBinding implements Unbinder {
  private RGServiceAdap.ViewHolder target;

  public RGServiceAdap$ViewHolder_ViewBinding(RGServiceAdap.ViewHolder target, View source) {
    this.target = target;

    target.mRouterNameTxt = Utils.findRequiredViewAsType(source, R.id.router_name_txt, "field 'mRouterNameTxt'", TextView.class);
    target.mRouterStatusSwitchBtn = Utils.findRequiredViewAsType(source, R.id.router_status_switch_btn, "field 'mRouterStatusSwitchBtn'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    RGServiceAdap.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRouterNameTxt = null;
    target.mRouterStatusSwitchBtn = null;
  }
}
