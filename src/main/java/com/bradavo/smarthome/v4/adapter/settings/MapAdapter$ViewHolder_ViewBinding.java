/*
 * Fills a MapAdapter.ViewHolder's six view fields from the row view when constructed, and nulls
 * them all on unbind. Each lookup goes through findRequiredViewAsType, which finds the view by id
 * and checks its class. The row layout must therefore hold a TextView for each of the two text
 * ids, two ImageViews, a RecyclerView and a LinearLayout, or binding fails.
 */
package com.bradavo.smarthome.v4.adapter.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;

public class MapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapAdapter.ViewHolder target;

  public MapAdapter$ViewHolder_ViewBinding(MapAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mapNameTxt = Utils.findRequiredViewAsType(source, R.id.router_name_txt, "field 'mapNameTxt'", TextView.class);
    // The description text binds to the router_status_txt id, and the name text to
    // router_name_txt.
    target.mapDescriptionTxt = Utils.findRequiredViewAsType(source, R.id.router_status_txt, "field 'mapDescriptionTxt'", TextView.class);
    target.mapImg = Utils.findRequiredViewAsType(source, R.id.map_img, "field 'mapImg'", ImageView.class);
    target.mapStatusImg = Utils.findRequiredViewAsType(source, R.id.map_status_img, "field 'mapStatusImg'", ImageView.class);
    // The inner list must be a RecyclerView, since MapAdapter sets a layout manager and adapter on
    // it at every bind.
    target.mapChildRecyclerView = Utils.findRequiredViewAsType(source, R.id.map_child_recycler_view, "field 'mapChildRecyclerView'", RecyclerView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MapAdapter.ViewHolder target = this.target;
    // Throws on a second call, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapNameTxt = null;
    target.mapDescriptionTxt = null;
    target.mapImg = null;
    target.mapStatusImg = null;
    target.mapChildRecyclerView = null;
    target.mapView = null;
  }
}
