/*
 * Binds a MapChildAdapter.ViewHolder's name text and icon from the row view, checking each view's
 * type, and clears both on unbind.
 */
package com.bradavo.smarthome.v4.adapter.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;

public class MapChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapChildAdapter.ViewHolder target;

  public MapChildAdapter$ViewHolder_ViewBinding(MapChildAdapter.ViewHolder target, View source) {
    this.target = target;

    // The name text uses the device_name_txt id; a row without a TextView of that id fails
    // binding.
    target.mapChildNameTxt = Utils.findRequiredViewAsType(source, R.id.device_name_txt, "field 'mapChildNameTxt'", TextView.class);
    target.mapChildImg = Utils.findRequiredViewAsType(source, R.id.map_child_img, "field 'mapChildImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapChildAdapter.ViewHolder target = this.target;
    // Unbinding again throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapChildNameTxt = null;
    target.mapChildImg = null;
  }
}
