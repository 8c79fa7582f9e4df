/*
 * Binds a ServifyClaimListAdapter.ControlHolder's separator layout from the row view and clears it
 * on unbind.
 */
package com.bradavo.smarthome.v4.adapter.servify;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServifyClaimListAdapter$ControlHolder_ViewBinding implements Unbinder {
  private ServifyClaimListAdapter.ControlHolder target;

  public ServifyClaimListAdapter$ControlHolder_ViewBinding(ServifyClaimListAdapter.ControlHolder target,
      View source) {
    this.target = target;

    // The view is looked up by numeric resource id and must be a LinearLayout, or binding fails.
    target.mSeparateView = Utils.findRequiredViewAsType(source, 2131233079, "field 'mSeparateView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServifyClaimListAdapter.ControlHolder target = this.target;
    // Unbinding twice throws, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeparateView = null;
  }
}
