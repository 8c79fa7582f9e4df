/*
 * Shows one router service, chosen by the static AppConstants.SERVICE key, and lets the user
 * install or uninstall it on the first router through a single switch. On start it runs a chain of
 * requests whose replies all arrive in onRequestSuccess: app ids, then the router map, then the
 * router's agent list, and for "CIEP" also the secondary networks. That chain sets the switch's
 * starting state. Turning the switch runs confirmation dialogs and then the install or uninstall
 * request, and the reply shows a popup before the screen closes. Shared static state in
 * AppConstants and V4DashboardNew carries the service key, router map and app ids between screens.
 */
package com.bradavo.smarthome.v4.ui.services;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavo.smarthome.R;
import com.bradavo.smarthome.main.BaseActivity;
import com.bradavo.smarthome.output.model.AlexaAppIdEntity;
import com.bradavo.smarthome.output.model.AlexaAppIdResponse;
import com.bradavo.smarthome.output.model.CommonModuleResponse;
import com.bradavo.smarthome.output.model.CommonResponse;
import com.bradavo.smarthome.output.model.RouterAgentListResponse;
import com.bradavo.smarthome.output.model.RouterMapEntity;
import com.bradavo.smarthome.output.model.RouterMapResponse;
import com.bradavo.smarthome.output.model.RouterMapV4Response;
import com.bradavo.smarthome.output.model.SecondaryNetEntity;
import com.bradavo.smarthome.output.model.SecondaryNetworkResponse;
import com.bradavo.smarthome.services.APIRequestHandler;
import com.bradavo.smarthome.ui.dashboard.V4DashboardNew;
import com.bradavo.smarthome.utils.AppConstants;
import com.bradavo.smarthome.utils.DialogManager;
import com.bradavo.smarthome.utils.InterfaceBtnCallback;
import com.bradavo.smarthome.utils.InterfaceTwoBtnCallback;
import com.bradavo.smarthome.utils.NumberUtil;
import com.bradavo.smarthome.utils.PreferenceUtil;
import com.bradavo.smarthome.utils.TextUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen for one service; its Butter Knife fields are only usable after initView has called
 * ButterKnife.bind.
 */
public class GlobalServices extends BaseActivity {

    @BindView(R.id.services_parent_lay)
    LinearLayout mMServiceParentLay;
    @BindView(R.id.services_header_bg_lay)
    RelativeLayout mServicesHeaderLay;

    @BindView(R.id.protectiq_img)
    ImageView mContainerImg;
    @BindView(R.id.container_name_txt)
    TextView mContainerName;
    @BindView(R.id.enable_service_lay)
    RelativeLayout mEnableServiceLay;
    /**
     * Its checked state means the service is installed on the first router. Code that only resets
     * it uses the NoEvent setters so the change listener does not fire again.
     */
    @BindView(R.id.ena_desa_switch_btn)
    SwitchButton EnaDesaSwitchBtn;
    /**
     * Set when the secondary-network reply holds a Wi-Fi entry of type 2. It is only read when
     * "CIEP" is switched off, and it stays false until that reply arrives.
     */
    private boolean wfhPresent;
    /**
     * Limits the app-id retry in onRequestFailure to one per activity instance; it is never reset.
     */
    private boolean appIdRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored base URL is copied into AppConstants and the request handler is refreshed
        // before initView, because initView sends the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_global_services);
        AppConstants.BASE_URL = PreferenceUtil.getBaseURL(this);
        APIRequestHandler.getInstance().refreshBaseUrl();
        initView();
    }

    /**
     * Maps a service key, ignoring case, to its display string, for example "cies" gives
     * R.string.security and any unknown key gives R.string.others. The value must not be null,
     * since equalsIgnoreCase is called on it.
     */
    private String getName(String value) {
        if (value.equalsIgnoreCase("alexa")) {
            return getString(R.string.alexa);
        } else if (value.equalsIgnoreCase("iothub")) {
            return getString(R.string.smart_home_agent);
        } else if (value.equalsIgnoreCase("CIEP")) {
            return getString(R.string.white_label_parent_control);
        } else if (value.equalsIgnoreCase("CIES")) {
            return getString(R.string.security);
        } else if (value.equalsIgnoreCase("wifiapi")) {
            return getString(R.string.wifi_demo);
        } else if (value.equalsIgnoreCase("vz_iothub")) {
            return getString(R.string.blue_z);
        } else if (value.equalsIgnoreCase("sthub")) {
            return getString(R.string.smart_things);
        } else {
            return getString(R.string.others);
        }
    }

    /**
     * Chooses the header icon for a service key in the same way as getName. Several keys, and
     * every unknown key, share router_internet_image.
     */
    private int getIcon(String value) {
        if (value.equalsIgnoreCase("alexa")) {
            return R.drawable.alexa_icon;
        } else if (value.equalsIgnoreCase("iothub")) {
            return R.drawable.router_internet_image;
        } else if (value.equalsIgnoreCase("CIEP")) {
            return R.drawable.v4_people_blue;
        } else if (value.equalsIgnoreCase("CIES")) {
            return R.drawable.v4_add_service;
        } else if (value.equalsIgnoreCase("wifiapi")) {
            return R.drawable.router_internet_image;
        } else if (value.equalsIgnoreCase("vz_iothub")) {
            return R.drawable.router_internet_image;
        } else if (value.equalsIgnoreCase("sthub")) {
            return R.drawable.v4_things_blue;
        } else {
            return R.drawable.router_internet_image;
        }
    }


    /**
     * Gives the app id sent with install and uninstall requests. Most keys read a static id filled
     * in elsewhere, such as V4DashboardNew.mSmartThings, which onRequestSuccess sets for "sthub".
     * Any other key, for example "iothub", is returned unchanged as its own id.
     */
    private String getId(String value) {
        if (value.equalsIgnoreCase("alexa")) {
            return AppConstants.mAlexaAppIdStr;
        } else if (value.equalsIgnoreCase("CIEP")) {
            return V4DashboardNew.mParentalAppId;
        } else if (value.equalsIgnoreCase("CIES")) {
            return V4DashboardNew.mSecurityAppId;
        } else if (value.equalsIgnoreCase("wifiapi")) {
            return V4DashboardNew.mWiFiDemoID;
        } else if (value.equalsIgnoreCase("vz_iothub")) {
            return V4DashboardNew.mBlueZID;
        } else if (value.equalsIgnoreCase("sthub")) {
            return V4DashboardNew.mSmartThings;
        } else {
            return value;
        }
    }

    /*Init views and EnaDesaSwitchBtn*/
    private void initView() {
        // Binding must come first, because every following line uses the bound views.
        ButterKnife.bind(this);
        setupUI(mMServiceParentLay);
        setHeaderView();
        mContainerName.setText(getName(AppConstants.SERVICE));
        mContainerImg.setImageResource(getIcon(AppConstants.SERVICE));
        // changeIconColor comes from BaseActivity and is applied to the icon just set.
        changeIconColor(mContainerImg);

        /*Enable and Disable*/
        EnaDesaSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Switching "CIEP" off while a type-2 network exists is refused: the alert puts the
            // switch back on and no request is sent.
            if (wfhPresent && AppConstants.SERVICE.equalsIgnoreCase("CIEP") && !isChecked){
                DialogManager.getInstance().showAlertPopup(GlobalServices.this, getString(R.string.ciep_wfh_message), new InterfaceBtnCallback() {
                    @Override
                    public void onPositiveClick() {
                        EnaDesaSwitchBtn.setCheckedNoEvent(true);
                    }
                });
            }else {
                // Only the first router is checked; it must report status "GOOD" (any case) before
                // a request is sent.
                if (AppConstants.ROUTER_MAP_RESPONSE.getRouters().size() != 0 && AppConstants.ROUTER_MAP_RESPONSE.getRouters().get(0).getStatus().equalsIgnoreCase("GOOD")) {
                    // Progress is shown before any dialog. Each negative or no-network handler
                    // below hides it and puts the switch back to its previous state.
                    DialogManager.getInstance().showProgress(GlobalServices.this);
                    if (AppConstants.SERVICE.equalsIgnoreCase("CIES")) {
                        if (isChecked) {
                            // For "CIES" one confirmation is enough before
                            // installAgentTokenAPICall runs.
                            DialogManager.getInstance().showUnistallParentalSecurityPopup(GlobalServices.this,
                                    getString(R.string.security_install_preview), new InterfaceTwoBtnCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            DialogManager.getInstance().showProgress(GlobalServices.this);
                                            installAgentTokenAPICall();
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            DialogManager.getInstance().hideProgress();
                                            EnaDesaSwitchBtn.setCheckedNoEvent(false);
                                            // Cancelling an install turns the switch off and grey
                                            // again; the uninstall branch below turns it on and
                                            // colours it with primaryColor.
                                            EnaDesaSwitchBtn.setBackColor(ContextCompat.getColorStateList(GlobalServices.this, R.color.secondary_mid_gray));
                                        }
                                    });
                        } else {
                            DialogManager.getInstance().showUnistallParentalSecurityPopup(GlobalServices.this,
                                    getString(R.string.security_uninstall_preview), new InterfaceTwoBtnCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            DialogManager.getInstance().showProgress(GlobalServices.this);
                                            uninstallAgentTokenAPICall();
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            DialogManager.getInstance().hideProgress();
                                            EnaDesaSwitchBtn.setCheckedNoEvent(true);
                                            EnaDesaSwitchBtn.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                                        }
                                    });
                        }

                    } else if (AppConstants.SERVICE.equalsIgnoreCase("CIEP")) {
                        if (isChecked) {
                            DialogManager.getInstance().showUnistallParentalSecurityPopup(GlobalServices.this,
                                    getString(R.string.adv_pc_install_preview), new InterfaceTwoBtnCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            DialogManager.getInstance().showOptionPopup(GlobalServices.this, getString(R.string.pc_install_warning),
                                                    getString(R.string.yes), getString(R.string.no), new InterfaceTwoBtnCallback() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            // Network status is checked only after both dialogs,
                                                            // so a connection lost while the dialogs were open
                                                            // still ends in the no-internet alert.
                                                            if (AppConstants.isNetworkConnected(GlobalServices.this)) {
                                                                DialogManager.getInstance().showProgress(GlobalServices.this);
                                                                installAgentTokenAPICall();
                                                            } else {
                                                                DialogManager.getInstance().showAlertPopup(GlobalServices.this, getString(R.string.no_internet),
                                                                        new InterfaceBtnCallback() {
                                                                            @Override
                                                                            public void onPositiveClick() {
                                                                                DialogManager.getInstance().hideProgress();
                                                                                EnaDesaSwitchBtn.setCheckedNoEvent(false);
                                                                                EnaDesaSwitchBtn.setBackColor(ContextCompat.getColorStateList(GlobalServices.this, R.color.secondary_mid_gray));
                                                                            }
                                                                        });
                                                            }
                                                        }

                                                        @Override
                                                        public void onNegativeClick() {
                                                            DialogManager.getInstance().hideProgress();
                                                            EnaDesaSwitchBtn.setCheckedNoEvent(false);
                                                            EnaDesaSwitchBtn.setBackColor(ContextCompat.getColorStateList(GlobalServices.this, R.color.secondary_mid_gray));
                                                        }
                                                    });

                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            DialogManager.getInstance().hideProgress();
                                            EnaDesaSwitchBtn.setCheckedNoEvent(false);
                                            EnaDesaSwitchBtn.setBackColor(ContextCompat.getColorStateList(GlobalServices.this, R.color.secondary_mid_gray));
                                        }
                                    });
                        } else {
                            DialogManager.getInstance().showUnistallParentalSecurityPopup(GlobalServices.this,
                                    getString(R.string.adv_pc_uninstall_preview), new InterfaceTwoBtnCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            DialogManager.getInstance().showOptionPopup(GlobalServices.this, getString(R.string.pc_uninstall_warning),
                                                    getString(R.string.yes), getString(R.string.no), new InterfaceTwoBtnCallback() {
                                                        @Override
                                                        public void onPositiveClick() {

                                                            if (AppConstants.isNetworkConnected(GlobalServices.this)) {
                                                                DialogManager.getInstance().showProgress(GlobalServices.this);
                                                                uninstallAgentTokenAPICall();
                                                            } else {
                                                                DialogManager.getInstance().showAlertPopup(GlobalServices.this, getString(R.string.no_internet), new InterfaceBtnCallback() {
                                                                    @Override
                                                                    public void onPositiveClick() {
                                                                        DialogManager.getInstance().hideProgress();
                                                                        EnaDesaSwitchBtn.setCheckedNoEvent(true);
                                                                        EnaDesaSwitchBtn.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                                                                    }
                                                                });
                                                            }
                                                        }

                                                        @Override
                                                        public void onNegativeClick() {
                                                            DialogManager.getInstance().hideProgress();
                                                            EnaDesaSwitchBtn.setCheckedNoEvent(true);
                                                            EnaDesaSwitchBtn.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                                                        }
                                                    });

                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            DialogManager.getInstance().hideProgress();
                                            EnaDesaSwitchBtn.setCheckedNoEvent(true);
                                            EnaDesaSwitchBtn.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                                        }
                                    });
                        }
                    } else {
                        // Every other service sends its request at once, with no dialog.
                        if (isChecked) {
                            installAgentTokenAPICall();
                        } else {
                            uninstallAgentTokenAPICall();
                        }
                    }

                    // Runs right after the dialogs are shown, before the user answers, so the
                    // colour follows the new position. The dialog handlers recolour it if the
                    // change is cancelled.
                    if (isChecked) {
                        EnaDesaSwitchBtn.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                    } else {
                        EnaDesaSwitchBtn.setBackColor(ContextCompat.getColorStateList(GlobalServices.this, R.color.secondary_mid_gray));
                    }

                } else {
                    // With an empty router list, get(0) throws. The catch then only prints the
                    // trace, so no popup appears and the switch keeps its new state.
                    try {
                        DialogManager.getInstance().showAlertPopup(GlobalServices.this, String.format(getString(R.string.your_router_is_offline),
                                AppConstants.ROUTER_MAP_RESPONSE.getRouters().get(0).getName()), new InterfaceBtnCallback() {
                            @Override
                            public void onPositiveClick() {
                                // Accepting the offline alert turns the switch back without firing
                                // this listener.
                                EnaDesaSwitchBtn.setCheckedNoEvent(!isChecked);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });

        //Api Call
        if (AppConstants.isNetworkConnected(GlobalServices.this)) {
            // Progress stays up through the whole request chain and is hidden by whichever reply
            // ends it.
            DialogManager.getInstance().showProgress(GlobalServices.this);
            alexaAppIdAPICall();
        } else {
            // Without a network no request is sent, and the switch keeps its layout state.
            DialogManager.getInstance().showAlertPopup(GlobalServices.this, getString(R.string.no_internet), new InterfaceBtnCallback() {
                @Override
                public void onPositiveClick() { }
            });
        }
    }

    private void routerMapAPICall() {
        // The reply arrives in onRequestSuccess as a RouterMapV4Response.
        APIRequestHandler.getInstance().getRouterMapV4APICall(GlobalServices.this);
    }

    private void secondaryAPICall() {
        // Sent only for "CIEP" after the agent list; its reply sets wfhPresent and ends the
        // start-up chain.
        APIRequestHandler.getInstance().getSeconNetAPICall(GlobalServices.this);
    }

    /*Alexa App Id Api Call*/
    private void alexaAppIdAPICall() {
        // First request of the start-up chain; its reply starts the router-map request.
        APIRequestHandler.getInstance().alexaAppIdsAPICall(GlobalServices.this);
    }

    /*Router Agent List Api call*/
    private void agentListAPICall() {
        // Needs the router map to be loaded. If it is missing or empty, the exception is caught
        // and progress is hidden, so the chain stops there.
        try {
            APIRequestHandler.getInstance().routerAgentListAPICall(AppConstants
                    .ROUTER_MAP_RESPONSE.getRouters().get(0).getRouterId(), GlobalServices.this);
        } catch (Exception e) {
            e.printStackTrace();
            DialogManager.getInstance().hideProgress();
        }
    }

    /*Install Router Agent Api call*/
    final void installAgentTokenAPICall() {
        try {
            // The app id comes from getId and the router is always the first one in the map. An
            // exception before the request is sent only hides progress and does not reset the
            // switch.
            APIRequestHandler.getInstance().installRouterAgentAPICall(getId(AppConstants.SERVICE),
                    AppConstants.ROUTER_MAP_RESPONSE.getRouters().get(0).getRouterId(), GlobalServices.this);
        } catch (Exception e) {
            e.printStackTrace();
            DialogManager.getInstance().hideProgress();
        }
    }

    /*uninstall Router Agent  Api call*/
    final void uninstallAgentTokenAPICall() {
        try {
            // Same pattern as installAgentTokenAPICall. A successful reply arrives as a
            // CommonResponse.
            APIRequestHandler.getInstance().uninstallRouterAgentAPICall(getId(AppConstants.SERVICE),
                    AppConstants.ROUTER_MAP_RESPONSE.getRouters().get(0).getRouterId(), GlobalServices.this);
        } catch (Exception e) {
            e.printStackTrace();
            DialogManager.getInstance().hideProgress();
        }
    }

    // For set header view
    private void setHeaderView() {
        // Set ActionBar Height Based on Device
        mServicesHeaderLay.post(() -> {
            // Posted so it runs after the first layout pass. The header height is the size45
            // dimension plus the status bar, for example 120 + 24 = 144 pixels.
            int headerHeight = getResources().getDimensionPixelSize(R.dimen.size45) + NumberUtil.getInstance().getStatusBarHeight(GlobalServices.this);
            mServicesHeaderLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
            // The top padding equals the status-bar height, so in the example the header content
            // fills the lower 120 pixels.
            mServicesHeaderLay.setPadding(0, NumberUtil.getInstance().getStatusBarHeight(GlobalServices.this),
                    0, 0);
        });
    }

    // Click Event
    @OnClick({R.id.back_img, R.id.enable_service_lay})
    public void onClick(View v) {
        // Both ids are bound, but only back_img has a case; a click on enable_service_lay does
        // nothing here.
        switch (v.getId()) {
            case R.id.back_img:
                // Routed through onBackPressed, which calls backScreen.
                onBackPressed();
                break;
        }
    }

    /*Response*/
    @Override
    public void onRequestSuccess(Object object) {
        // Dispatches on the reply type. The start-up chain runs from app ids through router map
        // and agent list to, for "CIEP", secondary networks; install and uninstall replies end the
        // screen.
        super.onRequestSuccess(object);
        if (object instanceof RouterMapV4Response) {
            // The V4 reply is converted and stored globally, because the switch listener and the
            // install and uninstall calls read the first router from
            // AppConstants.ROUTER_MAP_RESPONSE.
            RouterMapResponse mRoutertMapResponse = TextUtil.getInstance().getRouterMapResponse((RouterMapV4Response) object);
            AppConstants.ROUTER_MAP_RESPONSE = mRoutertMapResponse;

            if (AppConstants.ROUTER_MAP_RESPONSE.getRouters().size() > 0) {
                /*Check Connected Router*/
                if (GlobalServices.this.hasConnectedItems(AppConstants.ROUTER_MAP_RESPONSE.getRouters())) {
                    EnaDesaSwitchBtn.setVisibility(View.VISIBLE);
                    agentListAPICall();
                } else {
                    EnaDesaSwitchBtn.setVisibility(View.VISIBLE);
                    agentListAPICall();
                }
            } else {
                DialogManager.getInstance().hideProgress();
                // With no routers the chain ends here; the activity itself is passed as the alert
                // callback.
                DialogManager.getInstance().showAlertPopup(GlobalServices.this, getString(R.string.please_on_board_router), GlobalServices.this);

            }
        } else if (object instanceof AlexaAppIdResponse) {
            //AlexaAppId List
            AlexaAppIdResponse mAlexaAppIdResponse = (AlexaAppIdResponse) object;
            ArrayList<AlexaAppIdEntity> mAlexaAppIdArr = mAlexaAppIdResponse.getApps();

            // Only the "sthub" entry is used. If it is missing, V4DashboardNew.mSmartThings keeps
            // its earlier value.
            for (int i = 0; i < mAlexaAppIdArr.size(); i++) {
                if (mAlexaAppIdArr.get(i).getName().equalsIgnoreCase("sthub")) {
                    V4DashboardNew.mSmartThings = mAlexaAppIdArr.get(i).getId();
                    System.out.println("sthub");
                }

            }
            // Sent whatever the app-id list held, continuing the chain.
            routerMapAPICall();
        } else if (object instanceof SecondaryNetworkResponse) {
            // Last step for "CIEP", so progress is hidden here instead of after the agent list.
            wfhPresent = isWFHPresent((SecondaryNetworkResponse) object);
            DialogManager.getInstance().hideProgress();
        } else if (object instanceof RouterAgentListResponse) {
            RouterAgentListResponse mAgentListResponse = (RouterAgentListResponse) object;
            ArrayList<AlexaAppIdEntity> mAgentListArr = mAgentListResponse.getApps();
            boolean iotHubExist = false;
            // The service counts as installed when any agent name equals the current key, ignoring
            // case. The Immediately NoEvent setter changes the switch without animation and
            // without running the listener.
            for (AlexaAppIdEntity alexaAppIdEntity : mAgentListArr) {
                if (alexaAppIdEntity.getName().equalsIgnoreCase(AppConstants.SERVICE)) {
                    iotHubExist = true;
                    EnaDesaSwitchBtn.setCheckedImmediatelyNoEvent(true);
                    EnaDesaSwitchBtn.setBackColor(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                    break;
                }
            }
            // An empty or non-matching list shows the service as not installed.
            if (!iotHubExist) {
                EnaDesaSwitchBtn.setCheckedImmediatelyNoEvent(false);
                EnaDesaSwitchBtn.setBackColor(ContextCompat.getColorStateList(GlobalServices.this, R.color.secondary_mid_gray));
            }
            // "CIEP" needs the secondary networks before the off-switch check in the listener can
            // work, so progress stays up until that reply.
            if (AppConstants.SERVICE.equalsIgnoreCase("CIEP")){
                secondaryAPICall();
            } else {
                DialogManager.getInstance().hideProgress();
            }
        } else if (object instanceof CommonModuleResponse) {
            DialogManager.getInstance().hideProgress();
            // Install succeeded. After the popup, "sthub" shows one more Play Store popup before
            // backScreen; every other service closes straight away.
            DialogManager.getInstance().showPopup(GlobalServices.this,
                    getName(AppConstants.SERVICE) + " " + getString(R.string.will_be_install_shortly) + ".", new InterfaceBtnCallback() {
                        @Override
                        public void onPositiveClick() {
                            if (AppConstants.SERVICE.equalsIgnoreCase("sthub")) {
                                DialogManager.getInstance().showSTHUBPlayStorePopup(GlobalServices.this, getString(R.string.sthub_playstore_messasge), new InterfaceBtnCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                        backScreen();
                                    }
                                });
                            } else {
                                backScreen();
                            }
                        }
                    });
        } else if (object instanceof CommonResponse) {
            DialogManager.getInstance().hideProgress();
            // Uninstall succeeded; the popup names the service and then closes the screen.
            DialogManager.getInstance().showPopup(GlobalServices.this,
                    getName(AppConstants.SERVICE) + " " + getString(R.string.will_be_uninstall_shortly) + ".", new InterfaceBtnCallback() {
                        @Override
                        public void onPositiveClick() {
                            backScreen();
                        }
                    });
        }
    }

    private boolean isWFHPresent(SecondaryNetworkResponse mSecondaryNetworkResponse){
        // True as soon as any Wi-Fi entry has type 2; an empty list gives false.
        for (SecondaryNetEntity obj : mSecondaryNetworkResponse.getWifis()){
            if (obj.getType() == 2){
                return true;
            }
        }
        return false;
    }

    /*Check Connected Item*/
    private boolean hasConnectedItems(ArrayList<RouterMapEntity> gotItems) {
        // True when any router's status is not "DISCONNECTED" (any case); an empty list gives
        // false.
        boolean hasOnline = false;
        for (RouterMapEntity rme : gotItems) {
            if (!rme.getStatus().equalsIgnoreCase("DISCONNECTED")) {
                hasOnline = true;
                break;
            }
        }
        return hasOnline;
    }

    @Override
    public void onRequestFailure(Object object, Throwable t) {
        // A failed app-id request is sent again once, right away. A second failure, like every
        // other failure, goes to the base handler.
        if (object instanceof AlexaAppIdResponse && !appIdRetried) {
            // The flag is set before resending, so a second app-id failure falls to the base
            // handler.
            appIdRetried = true;
            DialogManager.getInstance().showProgress(GlobalServices.this);
            alexaAppIdAPICall();
        } else {
            super.onRequestFailure(object, t);
        }
        // Checked after either branch, so an IOException shows the timeout alert even while the
        // app-id retry is running.
        if (t instanceof IOException) {
            DialogManager.getInstance().showAlertPopup(GlobalServices.this,
                    getString(R.string.request_timeout), new InterfaceBtnCallback() {
                        @Override
                        public void onPositiveClick() { }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the system button or back_img, always goes through backScreen.
        backScreen();
    }
}
