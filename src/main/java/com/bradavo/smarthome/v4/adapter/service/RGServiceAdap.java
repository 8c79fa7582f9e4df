/*
 * Shows one row per router with its name and a switch for whether a service is installed on it,
 * and turns switch flips into install or uninstall requests. The entity list and the boolean
 * status list are parallel and read at the same position, and the row count comes from the entity
 * list alone. Each bind sets the switch quietly from the status list, then attaches a listener.
 * The listener blocks changes on routers whose status is not GOOD, and otherwise asks for
 * confirmation before calling the hosting RGService screen. Cancelling a dialog puts the switch
 * and its color back.
 */
package com.bradavo.smarthome.v4.adapter.service;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavo.smarthome.R;
import com.bradavo.smarthome.output.model.RouterMapEntity;
import com.bradavo.smarthome.utils.AppConstants;
import com.bradavo.smarthome.utils.DialogManager;
import com.bradavo.smarthome.utils.ImageUtil;
import com.bradavo.smarthome.utils.InterfaceBtnCallback;
import com.bradavo.smarthome.utils.InterfaceTwoBtnCallback;
import com.bradavo.smarthome.v4.ui.services.RGService;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class RGServiceAdap extends RecyclerView.Adapter<RGServiceAdap.ViewHolder> {

    private final ArrayList<RouterMapEntity> routerMapEntities;
    /**
     * Parallel to routerMapEntities: entry i is the installed state shown for router i, so it must
     * be at least as long as the entity list that getItemCount uses.
     */
    private final ArrayList<Boolean> statusList;
    /**
     * The confirm callbacks cast this to RGService, so it must be that screen or a positive click
     * throws ClassCastException.
     */
    private Context mContext;

    public RGServiceAdap(Context mContext, ArrayList<RouterMapEntity> RouterMapEntity, ArrayList<Boolean> statusList) {
        this.mContext = mContext;
        this.routerMapEntities = RouterMapEntity;
        this.statusList= statusList;
    }

    @Override
    public RGServiceAdap.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adap_rg_services, parent, false);
        return new RGServiceAdap.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RGServiceAdap.ViewHolder holder, int position) {


        // Reads both lists at the holder's adapter position rather than the position argument; the
        // two lists share one index.
        boolean status = statusList.get(holder.getAdapterPosition());
        holder.mRouterNameTxt.setText(routerMapEntities.get(holder.getAdapterPosition()).getName());
        // Sets the switch without firing the checked-change listener, so restoring state on bind
        // or on recycling never opens a dialog.
        holder.mRouterStatusSwitchBtn.setCheckedImmediatelyNoEvent(status);


        // Primary color means on and mid gray means off; the listener and both cancel handlers
        // reuse this same pair.
        if (status) {
            holder.mRouterStatusSwitchBtn.setBackColor(ColorStateList.valueOf(ImageUtil.getPrimaryColor(mContext)));
        } else {
            holder.mRouterStatusSwitchBtn.setBackColor(ContextCompat.getColorStateList(mContext,R.color.secondary_mid_gray));
        }

        holder.mRouterStatusSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An offline router cannot be changed: show an alert and revert the switch
                if (!routerMapEntities.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("GOOD")) {

                    // The router name is formatted into the offline message, and only after OK is
                    // the switch flipped back, again without firing the listener.
                    DialogManager.getInstance().showAlertPopup(mContext, String.format(mContext.getString(R.string.your_router_is_offline), routerMapEntities.get(holder.getAdapterPosition()).getName()), new InterfaceBtnCallback() {
                        @Override
                        public void onPositiveClick() {
                            holder.mRouterStatusSwitchBtn.setCheckedNoEvent(!isChecked);
                        }
                    });
                } else {
                    // Stores this router's value from getFsanSerialNumber in shared static state
                    // before either dialog opens, so it is already set when the confirmation is
                    // answered.
                    AppConstants.ALEXA_FSN = routerMapEntities.get(holder.getAdapterPosition()).getFsanSerialNumber();
                    if(isChecked){
                            // Turning on asks to install, with the prompt built from
                            // install_preview plus the display name for AppConstants.SERVICE; a
                            // positive answer passes the router id to installAgentTokenAPICall.
                            DialogManager.getInstance().showUnistallParentalSecurityPopup(mContext, mContext.getString(R.string.install_preview) +" "+ getName(AppConstants.SERVICE)+"?", new InterfaceTwoBtnCallback() {
                                @Override
                                public void onPositiveClick() {

                                    ((RGService) mContext).installAgentTokenAPICall(routerMapEntities.get(holder.getAdapterPosition()).getRouterId());

                                }

                                @Override
                                public void onNegativeClick() {
                                    // Cancel undoes the flip: the switch goes back to off with no
                                    // event, the color to gray, and any progress indicator is
                                    // hidden.
                                    holder.mRouterStatusSwitchBtn.setCheckedNoEvent(false);
                                    holder.mRouterStatusSwitchBtn.setBackColor(ContextCompat.getColorStateList(mContext,R.color.secondary_mid_gray));
                                    DialogManager.getInstance().hideProgress();
                                }
                            });
                    }else{
                            // Turning off mirrors the install path, and a positive answer calls
                            // uninstallAgentTokenAPICall with the router id.
                            DialogManager.getInstance().showUnistallParentalSecurityPopup(mContext, mContext.getString(R.string.uninstall_preview) +" "+ getName(AppConstants.SERVICE)+"?", new InterfaceTwoBtnCallback() {
                                @Override
                                public void onPositiveClick() {

                                    ((RGService) mContext).uninstallAgentTokenAPICall(routerMapEntities.get(holder.getAdapterPosition()).getRouterId());

                                }

                                @Override
                                public void onNegativeClick() {
                                    // Cancel puts the switch back on with no event and restores
                                    // the primary color.
                                    holder.mRouterStatusSwitchBtn.setCheckedNoEvent(true);
                                    holder.mRouterStatusSwitchBtn.setBackColor(ColorStateList.valueOf(ImageUtil.getPrimaryColor(mContext)));
                                    DialogManager.getInstance().hideProgress();
                                }
                            });

                    }

                    // Runs as soon as the dialog is shown, not when it is answered, so the color
                    // tracks the new switch state while the user decides; the cancel handlers
                    // restore it.
                    if (isChecked) {
                        holder.mRouterStatusSwitchBtn.setBackColor(ColorStateList.valueOf(ImageUtil.getPrimaryColor(mContext)));
                    } else {
                        holder.mRouterStatusSwitchBtn.setBackColor(ContextCompat.getColorStateList(mContext,R.color.secondary_mid_gray));
                    }
                }
            }
        });
    }

    // Maps a service key to its display name
    private String getName(String SERVICE) {

        // Matching ignores case, so "IOTHUB" and "iothub" both give smart_home_agent, and any
        // unknown key falls to others; SERVICE must not be null.
        if(SERVICE.equalsIgnoreCase("alexa")){
            return mContext.getString(R.string.alexa_name);
        }else if(SERVICE.equalsIgnoreCase("iothub")){
            return mContext.getString(R.string.smart_home_agent);
        }else if(SERVICE.equalsIgnoreCase("CIEP")){
            return mContext.getString(R.string.white_label_parent_control);
        }else if(SERVICE.equalsIgnoreCase("CIES")){
            return mContext.getString(R.string.security);
        }else if(SERVICE.equalsIgnoreCase("wifiapi")){
            return mContext.getString(R.string.wifi_demo);
        }else if(SERVICE.equalsIgnoreCase("vz_iothub")){
            return mContext.getString(R.string.blue_z);
        }else if(SERVICE.equalsIgnoreCase("sthub")){
            return mContext.getString(R.string.smart_things);
        }else{
            return mContext.getString(R.string.others);
        }

    }

    @Override
    public int getItemCount() {
        return routerMapEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.router_name_txt)
        TextView mRouterNameTxt;

        @BindView(R.id.router_status_switch_btn)
        SwitchButton mRouterStatusSwitchBtn;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
