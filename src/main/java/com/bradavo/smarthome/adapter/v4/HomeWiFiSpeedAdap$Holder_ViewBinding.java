/*
 * Wires each view field of a HomeWiFiSpeedAdap.Holder to a child of the row view by resource id,
 * and clears those fields again on unbind. The constructor looks up fifteen views in the given
 * source view and checks each one's type. unbind works only once: it nulls the stored holder
 * first, so a second call finds it gone and throws.
 */
package com.bradavo.smarthome.adapter.v4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;
import com.github.mikephil.charting.charts.BarChart;

public class HomeWiFiSpeedAdap$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. The constructor sets it and unbind clears it, and unbind uses
   * the null state to detect a repeated call.
   */
  private HomeWiFiSpeedAdap.Holder target;

  public HomeWiFiSpeedAdap$Holder_ViewBinding(HomeWiFiSpeedAdap.Holder target, View source) {
    this.target = target;

    // Each lookup needs a view with this id inside source, of the given type. The quoted text only
    // names the field in the exception thrown when the view is absent or of another type.
    target.mDeviceNameTxt = Utils.findRequiredViewAsType(source, R.id.bandwidth_rout_name_text, "field 'mDeviceNameTxt'", TextView.class);
    target.mDownloadSpeedTxt = Utils.findRequiredViewAsType(source, R.id.bandwidth_dw_value_text, "field 'mDownloadSpeedTxt'", TextView.class);
    target.mUploadSpeedTxt = Utils.findRequiredViewAsType(source, R.id.bandwidth_upload_value_text, "field 'mUploadSpeedTxt'", TextView.class);
    target.mPingTxt = Utils.findRequiredViewAsType(source, R.id.bandwidth_ping_value_text, "field 'mPingTxt'", TextView.class);
    target.mDeviceImg = Utils.findRequiredViewAsType(source, R.id.bandwidth_router_img, "field 'mDeviceImg'", ImageView.class);
    target.mDownloadTxt = Utils.findRequiredViewAsType(source, R.id.download_txt, "field 'mDownloadTxt'", TextView.class);
    target.mUploadTxt = Utils.findRequiredViewAsType(source, R.id.upload_txt, "field 'mUploadTxt'", TextView.class);
    target.mPingTxtHeader = Utils.findRequiredViewAsType(source, R.id.ping_txt_header, "field 'mPingTxtHeader'", TextView.class);
    target.mDownloadSpeedMBPSTxt = Utils.findRequiredViewAsType(source, R.id.download_speed_mbps_txt, "field 'mDownloadSpeedMBPSTxt'", TextView.class);
    target.mUploadSpeedMBPSTxt = Utils.findRequiredViewAsType(source, R.id.upload_speed_mbps_txt, "field 'mUploadSpeedMBPSTxt'", TextView.class);
    target.mPingSpeedMBPSTxt = Utils.findRequiredViewAsType(source, R.id.ping_mbps_txt, "field 'mPingSpeedMBPSTxt'", TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.yAxisUnitTxt = Utils.findRequiredViewAsType(source, R.id.byte_conversion_scale_txt, "field 'yAxisUnitTxt'", TextView.class);
    target.mDownloadEndImg = Utils.findRequiredViewAsType(source, R.id.download_end_img, "field 'mDownloadEndImg'", ImageView.class);
    target.mUploadEndImg = Utils.findRequiredViewAsType(source, R.id.upload_end_img, "field 'mUploadEndImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeWiFiSpeedAdap.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the fields makes any later unbind call hit the null
    // check above and throw.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so nothing may read
    // the holder's views after this.
    target.mDeviceNameTxt = null;
    target.mDownloadSpeedTxt = null;
    target.mUploadSpeedTxt = null;
    target.mPingTxt = null;
    target.mDeviceImg = null;
    target.mDownloadTxt = null;
    target.mUploadTxt = null;
    target.mPingTxtHeader = null;
    target.mDownloadSpeedMBPSTxt = null;
    target.mUploadSpeedMBPSTxt = null;
    target.mPingSpeedMBPSTxt = null;
    target.mBarChart = null;
    target.yAxisUnitTxt = null;
    target.mDownloadEndImg = null;
    target.mUploadEndImg = null;
  }
}
