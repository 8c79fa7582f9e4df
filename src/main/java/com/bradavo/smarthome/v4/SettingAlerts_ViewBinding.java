/*
 * Connects SettingAlerts to its layout for ButterKnife. It looks up each view in the given root,
 * assigns it to the activity's matching field and attaches click listeners that forward the back
 * image and the enabled row to SettingAlerts.onClick. unbind reverses every assignment.
 */
package com.bradavo.smarthome.v4;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingAlerts_ViewBinding implements Unbinder {
  private SettingAlerts target;

  private View backImgView;

  private View enabledLayView;

  public SettingAlerts_ViewBinding(SettingAlerts target) {
    // The decor view is the search root, so every id must already be in the content view set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SettingAlerts_ViewBinding(final SettingAlerts target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mSettingsAlertsLay = Utils.findRequiredViewAsType(source, R.id.setting_alerts_parent_lay, "field 'mSettingsAlertsLay'", RelativeLayout.class);
    target.mSettingsAlertsHeaderBgLay = Utils.findRequiredViewAsType(source, R.id.settings_alerts_title_lay, "field 'mSettingsAlertsHeaderBgLay'", RelativeLayout.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'mSwitchButton'", SwitchButton.class);
    target.mPushSwitchOnOffBtn = Utils.findRequiredViewAsType(source, R.id.push_switchonoff, "field 'mPushSwitchOnOffBtn'", SwitchButton.class);
    target.mVpnLay = Utils.findRequiredViewAsType(source, R.id.vpn_lay, "field 'mVpnLay'", RelativeLayout.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.content_filtering_title_back_img, "method 'onClick'");
    backImgView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_filtering_enabled_lay, "method 'onClick'");
    enabledLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingAlerts target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsAlertsLay = null;
    target.mSettingsAlertsHeaderBgLay = null;
    target.mSwitchButton = null;
    target.mPushSwitchOnOffBtn = null;
    target.mVpnLay = null;
    target.mViewLine = null;

    // Removing the listeners and dropping the views means neither this binding nor those views
    // keep the activity reachable.
    backImgView.setOnClickListener(null);
    backImgView = null;
    enabledLayView.setOnClickListener(null);
    enabledLayView = null;
  }
}
