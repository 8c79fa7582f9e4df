/*
 * Shows an alerts settings screen with two switches: one mirrors whether the system lets this app
 * post notifications, and the other shows and edits a VPN flag held on the server. On creation the
 * stored base URL is pushed into the request handler, the views are bound and the VPN config is
 * fetched. Results come back through onRequestSuccess and onRequestFailure. Request code 100 ties
 * each launch of the system notification settings to onActivityResult, where the notification
 * switch is synced again after the user returns.
 */
package com.bradavo.smarthome.v4;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavo.smarthome.R;
import com.bradavo.smarthome.main.BaseActivity;
import com.bradavo.smarthome.services.APIRequestHandler;
import com.bradavo.smarthome.utils.AppConstants;
import com.bradavo.smarthome.utils.DialogManager;
import com.bradavo.smarthome.utils.ImageUtil;
import com.bradavo.smarthome.utils.InterfaceBtnCallback;
import com.bradavo.smarthome.utils.NumberUtil;
import com.bradavo.smarthome.utils.PreferenceUtil;
import com.bradavo.smarthome.v4.model.VPNConfigModel;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.IOException;

import okhttp3.ResponseBody;

public class SettingAlerts extends BaseActivity {

    @BindView(R.id.setting_alerts_parent_lay)
    RelativeLayout mSettingsAlertsLay;
    @BindView(R.id.settings_alerts_title_lay)
    RelativeLayout mSettingsAlertsHeaderBgLay;
    @BindView(R.id.push_switch)
    SwitchButton mSwitchButton;
    @BindView(R.id.push_switchonoff)
    SwitchButton mPushSwitchOnOffBtn;
    @BindView(R.id.vpn_lay)
    RelativeLayout mVpnLay;
    @BindView(R.id.view_line)
    View mViewLine;
    private boolean mIsChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_v4_settings_alerts);
        // The base URL must be reloaded and the handler refreshed before initView calls
        // GetVPNAPICall, so that requests from this screen go to the stored server.
        AppConstants.BASE_URL = PreferenceUtil.getBaseURL(this);
        //Refresh Base URL.
        APIRequestHandler.getInstance().refreshBaseUrl();
        initView();
    }

    private void initView() {
        AppConstants.TAG = getClass().getSimpleName();
        // Binding must come before any use of the annotated fields below, which are null until
        // then.
        ButterKnife.bind(this);
        setupUI(mSettingsAlertsLay);
        setHeaderView();

        // setCheckedNoEvent sets the state without firing the listener attached below, so this
        // initial sync never opens the settings screen. The track uses primaryColor when on and
        // mid gray when off.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            mIsChecked = true;
            mSwitchButton.setCheckedNoEvent(true);
            mSwitchButton.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
        } else {
            mIsChecked = false;
            mSwitchButton.setCheckedNoEvent(false);
            mSwitchButton.setBackColor(ContextCompat.getColorStateList(SettingAlerts.this, R.color.secondary_mid_gray));
        }

        // A toggle in either direction only opens the system notification settings. The switch's
        // shown state is set again in onActivityResult from what the system reports.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Open the system notification settings for this app
                final Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                // Both the app_package/app_uid extras and the android.provider.extra.APP_PACKAGE
                // key are supplied, covering the extras different Android versions read.
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                startActivityForResult(intent, 100);
            }
        });

        // The VPN row and its divider are shown only when both flags are set; otherwise they keep
        // the layout's own visibility.
        if (AppConstants.CIEP_ENABLED && AppConstants.FEATURES.isPassiveVPN()) {
            mVpnLay.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        }

        // The progress dialog shown here is hidden only when a VPNConfigModel arrives in
        // onRequestSuccess. When offline, no fetch is made and the VPN switch keeps its layout
        // default.
        if (AppConstants.isNetworkConnected(this)) {
            DialogManager.getInstance().showProgress(this);
            GetVPNAPICall();
        } else {
            DialogManager.getInstance().showAlertPopup(this, getString(R.string.no_internet), new InterfaceBtnCallback() {
                @Override
                public void onPositiveClick() {

                }

            });
        }
        // A tap never leaves the switch where the user put it. Turning it on snaps it back to off
        // and waits for confirmation before sending true. Turning it off forces it back on and
        // sends false at once.
        mPushSwitchOnOffBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (AppConstants.isNetworkConnected(SettingAlerts.this)) {
                    if (isChecked) {
                        //OFF
                        mPushSwitchOnOffBtn.setCheckedNoEvent(false);
                        mPushSwitchOnOffBtn.setBackColor(ContextCompat.getColorStateList(SettingAlerts.this, R.color.secondary_mid_gray));
                        // The edit request with true is sent only from the positive button; until
                        // then the switch stays off.
                        DialogManager.getInstance().showAlertPopup(SettingAlerts.this, getString(R.string.vpn_detected_1), new InterfaceBtnCallback() {
                            @Override
                            public void onPositiveClick() {
                                DialogManager.getInstance().showProgress(SettingAlerts.this);
                                APIRequestHandler.getInstance().sendVPNEditAPICall(SettingAlerts.this, PreferenceUtil.getUserId(SettingAlerts.this), true);
                            }
                        });
                    } else {
                        DialogManager.getInstance().showProgress(SettingAlerts.this);
                        //ON
                        mPushSwitchOnOffBtn.setCheckedNoEvent(true);
                        mPushSwitchOnOffBtn.setBackColor(ColorStateList.valueOf(ImageUtil.getPrimaryColor(SettingAlerts.this)));
                        APIRequestHandler.getInstance().sendVPNEditAPICall(SettingAlerts.this, PreferenceUtil.getUserId(SettingAlerts.this), false);
                    }
                } else {
                    // When offline, the popup's button puts the switch back to its state before
                    // the tap, again without firing this listener.
                    DialogManager.getInstance().showAlertPopup(SettingAlerts.this, getString(R.string.no_internet), new InterfaceBtnCallback() {
                        @Override
                        public void onPositiveClick() {
                            if (isChecked) {
                                mPushSwitchOnOffBtn.setCheckedNoEvent(false);
                            } else {
                                mPushSwitchOnOffBtn.setCheckedNoEvent(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The call is asynchronous; its result reaches onRequestSuccess or onRequestFailure.
     */
    private void GetVPNAPICall() {
        APIRequestHandler.getInstance().getVPNConfigAPICall(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the notification settings launches use code 100. resultCode and data are ignored;
        // the switch follows what NotificationManagerCompat reports now.
        if (requestCode == 100) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                mSwitchButton.setCheckedNoEvent(true);
                mSwitchButton.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
            } else {
                mIsChecked = false;
                mSwitchButton.setCheckedNoEvent(false);
                mSwitchButton.setBackColor(ContextCompat.getColorStateList(SettingAlerts.this, R.color.secondary_mid_gray));
            }
        }
    }

    private void setHeaderView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // post defers the resize until the header has been laid out. The height is size45 plus
            // the status bar height, and the status bar height also becomes the top padding. With
            // size45 at 135px and a 72px status bar, the header is 207px tall and its content
            // starts 72px down.
            mSettingsAlertsHeaderBgLay.post(new Runnable() {
                @Override
                public void run() {
                    int height = getResources().getDimensionPixelSize(R.dimen.size45);
                    mSettingsAlertsHeaderBgLay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + NumberUtil.getInstance().getStatusBarHeight(SettingAlerts.this)));
                    mSettingsAlertsHeaderBgLay.setPadding(0, NumberUtil.getInstance().getStatusBarHeight(SettingAlerts.this), 0, 0);
                }
            });
        }
    }

    /**
     * The enabled row opens the same settings screen as the notification switch, using code 100 so
     * onActivityResult syncs the switch again. The back image goes through onBackPressed.
     */
    @OnClick({R.id.content_filtering_enabled_lay, R.id.content_filtering_title_back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_filtering_enabled_lay:
                final Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                startActivityForResult(intent, 100);
                break;
            case R.id.content_filtering_title_back_img:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        super.onRequestSuccess(object);
        if (object instanceof VPNConfigModel) {
            VPNConfigModel vpnConfigModel = (VPNConfigModel) object;
            // The returned user id is stored under AppConstants.USER_ID. The switch is then set
            // without firing its listener, so showing the server state sends no edit.
            PreferenceUtil.storeStringValue(this, AppConstants.USER_ID, vpnConfigModel.getUserId());
            mPushSwitchOnOffBtn.setCheckedNoEvent(vpnConfigModel.isVpnEnabled());
            if (vpnConfigModel.isVpnEnabled()) {
                mPushSwitchOnOffBtn.setBackColor(ColorStateList.valueOf(ImageUtil.getPrimaryColor(SettingAlerts.this)));
            } else {
                mPushSwitchOnOffBtn.setBackColor(ContextCompat.getColorStateList(SettingAlerts.this, R.color.secondary_mid_gray));
            }
            DialogManager.getInstance().hideProgress();
        } else if (object instanceof ResponseBody) {
            GetVPNAPICall();
        }
    }

    @Override
    public void onRequestFailure(Object errorObject, Throwable e) {
        super.onRequestFailure(errorObject, e);
        // Only IOException failures get the timeout popup; other failures are left to the
        // superclass.
        if (e instanceof IOException) {
            DialogManager.getInstance().showAlertPopup(this, getString(R.string.request_timeout), new InterfaceBtnCallback() {
                @Override
                public void onPositiveClick() {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to backScreen in place of the default Activity behaviour.
        backScreen();
    }
}
