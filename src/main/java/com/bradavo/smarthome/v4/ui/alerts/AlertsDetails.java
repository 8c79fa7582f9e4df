/*
 * Shows the details of one alert held in the shared static AppConstants.ALERT_OBJECT, which must
 * be set before this screen opens because it is read without a null check. onCreate inflates the
 * layout and calls initView, which binds the views, sizes the header and fills the views and
 * detail list in setAdapter. If the alert is not yet read, initView also asks the server to mark
 * it read. setAdapter branches on the alert type: parental and security alarms get an icon, a
 * built sentence and extra detail rows, promo types get a text link or image, and other types show
 * the alert's own text. onRequestSuccess closes the progress dialog and confirms a trust-list
 * addition, and onRequestFailure reports I/O failures as a timeout.
 */
package com.bradavo.smarthome.v4.ui.alerts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bradavo.smarthome.R;
import com.bradavo.smarthome.main.BaseActivity;
import com.bradavo.smarthome.output.model.AlertEntity;
import com.bradavo.smarthome.services.APIRequestHandler;
import com.bradavo.smarthome.utils.AppConstants;
import com.bradavo.smarthome.utils.DialogManager;
import com.bradavo.smarthome.utils.InterfaceBtnCallback;
import com.bradavo.smarthome.utils.LocaleHelper;
import com.bradavo.smarthome.utils.NumberUtil;
import com.bradavo.smarthome.utils.PreferenceUtil;
import com.bradavo.smarthome.v4.adapter.alerts.AlertsDetailsAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import soup.neumorphism.NeumorphCardView;

/**
 * Calls the inherited helpers setupUI, changeTextColor, changeIconColor, getAppName, nextScreen
 * and previousScreen, and overrides the superclass request callbacks that the API handler reports
 * to.
 */
public class AlertsDetails extends BaseActivity {


    /**
     * Views injected by ButterKnife.bind in initView; each stays null until that call, so nothing
     * in onCreate may touch them before initView runs.
     */
    @BindView(R.id.alerts_details_parent_lay)
    RelativeLayout mAlertsDetailsParentLay;
    @BindView(R.id.alerts_details_title_lay)
    RelativeLayout mAlertsDetailsTitleLay;
    @BindView(R.id.alerts_details_recycler_view)
    RecyclerView mAlertsDetailsRecyclerView;
    @BindView(R.id.alerts_details_img)
    ImageView mAlertsDetailsIconImg;
    @BindView(R.id.alerts_details_description_txt)
    TextView mAlertDetail;
    @BindView(R.id.alerts_details_sub_description_txt)
    TextView mAlertDetailsSubDescTxt;
    @BindView(R.id.alerts_details_learn_txt)
    TextView mLearnMore;
    /**
     * Card that starts the trust-list request; setAdapter shows it only for SECURITY_ALARM alerts
     * and hides it for every other type.
     */
    @BindView(R.id.alerts_details_add_to_trust_lay)
    NeumorphCardView mAddToTrust;
    /**
     * Text link used only for PROMO_WEB alerts; its click listener opens the alert's target URL.
     */
    @BindView(R.id.alerts_promo_click)
    TextView mALertPromoClick;
    /**
     * Image shown for PROMO_WEB_IMAGE and PROMO_IMAGE alerts, clickable only for the first of
     * these.
     */
    @BindView(R.id.promo_img)
    ImageView mPromoImg;
    @BindView(R.id.addTrustListTxt)
    TextView addTrustListTxt;
    /**
     * Provider logo, loaded in onCreate from the APP_LOGO preference or hidden.
     */
    @BindView(R.id.provider_logo_img)
    ImageView mProviderLogoImg;
    /**
     * Header labels filled from getType and getSubType in setAdapter.
     */
    @BindView(R.id.type)
    TextView mType;
    @BindView(R.id.sub_type)
    TextView mSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs ButterKnife.bind, or the bindings find
        // no views.
        setContentView(R.layout.ui_v4_alerts_details);
        initView();
        // The stored URL is checked with isEmpty directly; a non-empty value loads a remote logo,
        // an empty one goes to the else branch.
        String url=PreferenceUtil.getStringValue(this,"APP_LOGO");
        if(!url.isEmpty()){
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.provider_logo);
            requestOptions.error(R.drawable.provider_logo);
            // Memory and disk caching are both off, so the logo is fetched again each time the
            // screen opens; placeholder and error both fall back to the bundled provider_logo
            // drawable.
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .load(url)
                    .apply(requestOptions)
                    .into(mProviderLogoImg);

        }else {
            // With no logo URL, the logo view is hidden only when the app name contains the
            // checked string; otherwise it keeps what the layout sets.
            if(getAppName().contains("CommandIQ")) {
                mProviderLogoImg.setVisibility(View.GONE);
            }

        }


        //To change theme color dynamically
        setCustomTheme();
    }

    /**
     * Recolours the three tappable text views; it runs after initView because the views must
     * already be bound.
     */
    private void setCustomTheme() {  //To change theme color dynamically
        changeTextColor(mLearnMore);
        changeTextColor(mALertPromoClick);
        changeTextColor(addTrustListTxt);
    }

    private void initView() {

        // Binding comes first because setupUI, setHeaderView and setAdapter all use the injected
        // fields.
        ButterKnife.bind(this);
        setupUI(mAlertsDetailsParentLay);
        setHeaderView();
        setAdapter();

        // The read call is sent only for unread alerts, so reopening a read alert makes no
        // request; the progress dialog shown here is closed in onRequestSuccess.
        if (!AppConstants.ALERT_OBJECT.isRead()) {
            if (AppConstants.isNetworkConnected(this)) {
                DialogManager.getInstance().showProgress(this);
                APIRequestHandler.getInstance().notificationReadAPICall(AppConstants.ALERT_OBJECT.getNotifId(), this);
            } else {
                // Without a network the alert stays unread; the popup's empty callback only
                // dismisses it, and the details are still shown from the local object.
                DialogManager.getInstance().showAlertPopup(this, getString(R.string.no_internet), new InterfaceBtnCallback() {
                    @Override
                    public void onPositiveClick() {

                    }
                });
            }
        }

    }

    private void setHeaderView() {

        // Posting runs the resize on the UI thread once the view is attached, replacing the layout
        // params from the XML.
        mAlertsDetailsTitleLay.post(() -> {
            int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.size45);

            // Height is the size45 dimension plus the status bar height, and the same status bar
            // height is set as top padding, so the title row keeps its own height below the status
            // bar; a 45-pixel toolbar with a 24-pixel status bar gives a 69-pixel layout with 24
            // pixels of top padding.
            mAlertsDetailsTitleLay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (toolbarHeight + NumberUtil.getInstance().getStatusBarHeight(this))));
            mAlertsDetailsTitleLay.setPadding(0, NumberUtil.getInstance().getStatusBarHeight(this), 0, 0);
        });
    }

    private void setAdapter() {

        // Parallel lists: the label at index i in finalDetails_names describes the value at index
        // i in finalDetails_status, so every add to one must be matched by an add to the other in
        // the same order.
        ArrayList<String> finalDetails_names = new ArrayList<>();
        ArrayList<String> finalDetails_status = new ArrayList<>();

        AlertEntity object = AppConstants.ALERT_OBJECT;
        mType.setText(getType(object));
        mSubType.setText(getSubType(object));

        // For types with no subtype getSubType returns an empty string, leaving only the prefix
        // with a trailing space.
        mLearnMore.setText("Learn more about this " + getSubType(object));

        String description = "";
        if (object.getType().equalsIgnoreCase("PARENTAL_ALARM")) {
            mAlertsDetailsIconImg.setImageResource(R.drawable.ciep_alert_icon);

            // LOGGED parental alarms report VPN use: WCF and KF name the web domain, and any other
            // type names the app.
            if (object.getParentalAlarm().getAction().equalsIgnoreCase("LOGGED")) {
                if (object.getParentalAlarm().getType().equalsIgnoreCase("WCF") || object.getParentalAlarm().getType().equalsIgnoreCase("KF")) //WCF and KF case
                    description = getString(R.string.vpn_use_detected) + " " + object.getParentalAlarm().getWebDomain();
                else
                    description = getString(R.string.vpn_use_detected) + " " + object.getParentalAlarm().getAppName(); //AVC case
            } else {

                // Any action other than LOGGED is treated as a block; WCF and KF put the domain
                // before the blocked phrase, AVC-TL fills the app name into the avc_tl_message
                // format, and any other type puts the app name first.
                String blocked = getString(R.string.adv_pc_is_blocked_v4);
                if (object.getParentalAlarm().getType().equalsIgnoreCase("WCF")) {
                    description = object.getParentalAlarm().getWebDomain() + " " + blocked;
                } else if (object.getParentalAlarm().getType().equalsIgnoreCase("KF")) {
                    description = object.getParentalAlarm().getWebDomain() + " " + blocked;
                } else if (object.getParentalAlarm().getType().equalsIgnoreCase("AVC-TL")) {
                    description = String.format(getString(R.string.avc_tl_message), object.getParentalAlarm().getAppName());
                } else {
                    description = object.getParentalAlarm().getAppName() + " " + blocked;  //AVC case
                }


            }

        } else if (object.getType().equalsIgnoreCase("SECURITY_ALARM")) {
            mAlertsDetailsIconImg.setImageResource(R.drawable.cies_alert_icon);

            // Known actions map to localized words, and any other action is shown lowercased, so
            // an action of QUARANTINE yields quarantine.
            String action = object.getSecurityAlarm().getAction();
            String txtAction = "";
            if (action.equalsIgnoreCase("BLOCK")) {
                txtAction = getString(R.string.blocked);
            } else if (action.equalsIgnoreCase("REMOVE")) {
                txtAction = getString(R.string.removed);
            } else
                txtAction = action.toLowerCase();


            // WG alarms name the URL and every other security type names the message, giving a
            // sentence such as the message, the localized was, the action word and a full stop.
            if (object.getSecurityAlarm().getType().equalsIgnoreCase("WG")) {
                description = object.getSecurityAlarm().getUrl() + " " + getString(R.string.was) + " " + txtAction + ".";
            } else {
                description = object.getSecurityAlarm().getMessage() + " " + getString(R.string.was) + " " + txtAction + ".";
            }

        } else {
            // Any other alert type shows its own text with the generic icon.
            description = object.getText();
            mAlertsDetailsIconImg.setImageResource(R.drawable.ciq_alert_icon);
        }

        // The icon tint is applied after whichever icon was chosen above.
        changeIconColor(mAlertsDetailsIconImg);
        mAlertDetail.setText(description);

        // The date row is always first, for every alert type.
        finalDetails_names.add(getString(R.string.date_alerts_de));
        finalDetails_status.add(getDateFormatted(AppConstants.ALERT_OBJECT.getTimestamp()));

        if (object.getType().equalsIgnoreCase("PARENTAL_ALARM")) {
            mAddToTrust.setVisibility(View.GONE);

            // The people row is added only when the profile name is present and non-empty.
            if (object.getParentalAlarm().getProfileName() != null && !object.getParentalAlarm().getProfileName().isEmpty()) {
                finalDetails_names.add(getString(R.string.people_v4));
                finalDetails_status.add(object.getParentalAlarm().getProfileName());
            }

            // AVC adds device and app rows, AVC-TL adds only the app row, and WCF or any other
            // type adds device and domain rows; an AVC alarm with a profile and a category gives
            // five rows: date, people, client device, app name, category.
            if (object.getParentalAlarm().getType().equalsIgnoreCase("AVC")) {
                finalDetails_names.add(getString(R.string.client_device));
                finalDetails_names.add(getString(R.string.app_name_security));

                finalDetails_status.add(object.getParentalAlarm().getTargetStaName());
                finalDetails_status.add(object.getParentalAlarm().getAppName());

            } else if (object.getParentalAlarm().getType().equalsIgnoreCase("WCF")) {
                finalDetails_names.add(getString(R.string.client_device));
                finalDetails_names.add(getString(R.string.app_domain_security));

                finalDetails_status.add(object.getParentalAlarm().getTargetStaName());
                finalDetails_status.add(object.getParentalAlarm().getWebDomain());
            } else if (object.getParentalAlarm().getType().equalsIgnoreCase("AVC-TL")) { //AVC-TL case
                finalDetails_names.add(getString(R.string.app_name_security));
                finalDetails_status.add(object.getParentalAlarm().getAppName());

            } else {
                finalDetails_names.add(getString(R.string.client_device));
                finalDetails_names.add(getString(R.string.app_domain_security));

                finalDetails_status.add(object.getParentalAlarm().getTargetStaName());
                finalDetails_status.add(object.getParentalAlarm().getWebDomain());
            }

            if (object.getParentalAlarm().getCategoryName() != null && !object.getParentalAlarm().getCategoryName().isEmpty()) {
                finalDetails_names.add(getString(R.string.category_name));
                finalDetails_status.add(object.getParentalAlarm().getCategoryName());
            }


        } else if (object.getType().equalsIgnoreCase("SECURITY_ALARM")) {

            // Security alarms show the trust card and always list source IP, client device, URL
            // and action after the optional people row.
            mAddToTrust.setVisibility(View.VISIBLE);

            if (object.getSecurityAlarm().getProfileName() != null && !object.getSecurityAlarm().getProfileName().isEmpty()) {
                finalDetails_names.add(getString(R.string.people_v4));
                finalDetails_status.add(object.getSecurityAlarm().getProfileName());
            }

            finalDetails_names.add(getString(R.string.source_ip));
            finalDetails_status.add(object.getSecurityAlarm().getSourceIp());

            finalDetails_names.add(getString(R.string.client_device));
            finalDetails_status.add(object.getSecurityAlarm().getTargetStaName());

            finalDetails_names.add(getString(R.string.url));
            finalDetails_status.add(object.getSecurityAlarm().getUrl());

            finalDetails_names.add(getString(R.string.action));
            // The action row uses the block_new and remove strings, not the blocked and removed
            // words used in the description; any other action is shown as received, without
            // lowercasing.
            if (object.getSecurityAlarm().getAction().equalsIgnoreCase("BLOCK")) {
                finalDetails_status.add(getString(R.string.block_new));
            } else if (object.getSecurityAlarm().getAction().equalsIgnoreCase("REMOVE")) {
                finalDetails_status.add(getString(R.string.remove));
            } else {
                finalDetails_status.add(object.getSecurityAlarm().getAction());
            }

            // Only AV alarms add a File row, and its label is a literal English string.
            if (object.getSecurityAlarm().getType().equalsIgnoreCase("AV")) {
                finalDetails_names.add("File");
                finalDetails_status.add(object.getSecurityAlarm().getFile());
            } else if (object.getSecurityAlarm().getType().equalsIgnoreCase("IPS")) {
            }

            if (object.getSecurityAlarm().getCategoryName() != null && !object.getSecurityAlarm().getCategoryName().isEmpty()) {
                finalDetails_names.add(getString(R.string.category_name));
                finalDetails_status.add(object.getSecurityAlarm().getCategoryName());
            }

        } else { //No extra details
            // Other types keep only the date row and hide the trust card.
            mAddToTrust.setVisibility(View.GONE);
        }

        // Promo types decide which of the link text and the promo image is visible and whether
        // tapping opens the target URL; every branch sets or clears both listeners explicitly.
        if (object.getType().equalsIgnoreCase("PROMO_WEB")) {

            mALertPromoClick.setVisibility(View.VISIBLE);
            mPromoImg.setVisibility(View.GONE);

            // The tap opens the target URL in any app handling ACTION_VIEW; a null or empty URL
            // does nothing, and an exception from startActivity, such as no app able to handle the
            // URL, is caught and logged.
            mALertPromoClick.setOnClickListener(view -> {
                try {
                    if ((object.getTargetUrl() != null && !object.getTargetUrl().isEmpty())) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(object.getTargetUrl()));
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            mPromoImg.setOnClickListener(null);

        } else if (object.getType().equalsIgnoreCase("PROMO_WEB_IMAGE")) {

            mALertPromoClick.setVisibility(View.GONE);
            mPromoImg.setVisibility(View.VISIBLE);

            String imgUrl = object.getImageUrl();
            // When the image URL is empty no load starts and the visible view keeps whatever it
            // already shows.
            if (!imgUrl.isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.color.transparent);
                requestOptions.error(R.color.transparent);
                requestOptions.skipMemoryCache(true);
                // Memory caching is skipped, but the disk cache keeps both the source and the
                // transformed image; RoundedCorners(16) rounds the corners with a 16-pixel radius.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.transforms(new RoundedCorners(16));

                Glide.with(this)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(mPromoImg);
            }

            mALertPromoClick.setOnClickListener(null);

            // Unlike PROMO_IMAGE, this variant makes the image itself the link.
            mPromoImg.setOnClickListener(view -> {
                try {
                    if ((object.getTargetUrl() != null && !object.getTargetUrl().isEmpty())) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(object.getTargetUrl()));
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

        } else if (object.getType().equalsIgnoreCase("PROMO_IMAGE")) {

            mALertPromoClick.setVisibility(View.GONE);
            mPromoImg.setVisibility(View.VISIBLE);

            String imgUrl = object.getImageUrl();
            if (!imgUrl.isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.color.transparent);
                requestOptions.error(R.color.transparent);
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.transforms(new RoundedCorners(16));

                Glide.with(this)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(mPromoImg);
            }

            // PROMO_IMAGE shows the picture with no tap action.
            mALertPromoClick.setOnClickListener(null);
            mPromoImg.setOnClickListener(null);
        } else {
            mALertPromoClick.setVisibility(View.GONE);
            mPromoImg.setVisibility(View.GONE);

            mALertPromoClick.setOnClickListener(null);
            mPromoImg.setOnClickListener(null);
        }


        // getInfo returns a string resource id, or -1 for types without protection text; the id
        // goes to setText(int), which resolves the resource.
        if (getInfo(object) != -1) {
            mAlertDetailsSubDescTxt.setVisibility(View.VISIBLE);
            mAlertDetailsSubDescTxt.setText(getInfo(object));
        } else {
            mAlertDetailsSubDescTxt.setVisibility(View.GONE);
        }

        // A linear layout gives one row per label and value pair, which AlertsDetailsAdapter
        // builds from the two parallel lists.
        mAlertsDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAlertsDetailsRecyclerView.setNestedScrollingEnabled(false);
        AlertsDetailsAdapter recyclerAdapter = new AlertsDetailsAdapter(this, finalDetails_names, finalDetails_status);
        mAlertsDetailsRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Security alarms map AV, IPS and any other type to the virus, intrusion and web_threat
     * strings; parental alarms map AVC and AVC-TL to application_filter, WCF to content_fil and
     * any other type to user_def_fil; all other alert types get an empty string.
     */
    private String getSubType(AlertEntity alertEntity) {
        if (alertEntity.getType().equalsIgnoreCase("SECURITY_ALARM")) {
            if (alertEntity.getSecurityAlarm().getType().equalsIgnoreCase("AV")) {
                return getString(R.string.virus);
            } else if (alertEntity.getSecurityAlarm().getType().equalsIgnoreCase("IPS")) {
                return getString(R.string.intrusion);
            } else
                return getString(R.string.web_threat);

        } else if (alertEntity.getType().equalsIgnoreCase("PARENTAL_ALARM")) {
            if (alertEntity.getParentalAlarm().getType().equalsIgnoreCase("AVC") || alertEntity.getParentalAlarm().getType().equalsIgnoreCase("AVC-TL"))
                return getString(R.string.application_filter);
            else if (alertEntity.getParentalAlarm().getType().equalsIgnoreCase("WCF"))
                return getString(R.string.content_fil);
            else //Unknown type..
                return getString(R.string.user_def_fil);
        }
        return "";
    }

    /**
     * Mirrors getSubType's branching but returns a protection-text resource id; all parental
     * alarms share one id, and -1 means there is no text to show.
     */
    private int getInfo(AlertEntity alertEntity) {
        if (alertEntity.getType().equalsIgnoreCase("SECURITY_ALARM")) {
            if (alertEntity.getSecurityAlarm().getType().equalsIgnoreCase("AV")) {
                return R.string.virus_protection;
            } else if (alertEntity.getSecurityAlarm().getType().equalsIgnoreCase("IPS")) {
                return R.string.intrusion_protection;
            } else
                return R.string.webthreat_protection;

        } else if (alertEntity.getType().equalsIgnoreCase("PARENTAL_ALARM")) {
            return R.string.parental_protection;
        }
        return -1;
    }

    /**
     * Matches types case-insensitively; a null entity, null type or empty type yields an empty
     * string. Any PROMO_ prefix, in any case, maps to the promotion string, and parental alarms
     * use a different string when the action is LOGGED.
     */
    private String getType(AlertEntity alertEntity) {
        if (alertEntity != null && alertEntity.getType() != null && !alertEntity.getType().isEmpty()) {
            if (alertEntity.getType().equalsIgnoreCase("STATION_NEW")) {
                return getString(R.string.station_new);
            } else if (alertEntity.getType().equalsIgnoreCase("APP_INSTALL")) {
                return getString(R.string.notification_app_install);
            } else if (alertEntity.getType().equalsIgnoreCase("APP_UNINSTALL")) {
                return getString(R.string.app_uninstall);
            } else if (alertEntity.getType().equalsIgnoreCase("emesh_state")) {
                return getString(R.string.emesh_state);
            } else if (alertEntity.getType().toUpperCase().startsWith("PROMO_")) {
                return getString(R.string.promotion);
            } else if (alertEntity.getType().equalsIgnoreCase("SECURITY_ALARM")) {
                return getString(R.string.alert_security_alarm);
            } else if (alertEntity.getType().equalsIgnoreCase("speedtest")) {
                return getString(R.string.alert_type);
            } else if (alertEntity.getType().equalsIgnoreCase("PARENTAL_ALARM")) {

                if (alertEntity.getParentalAlarm().getAction().equalsIgnoreCase("LOGGED"))
                    return getString(R.string.parental_alert);

                return getString(R.string.parental_alarm);
            } else {
                // Unknown types become a readable label: first letter upper case, the rest lower
                // case, underscores turned to spaces, so ROUTER_REBOOT becomes Router reboot; a
                // one-character type is only uppercased.
                try {
                    if (alertEntity.getType().length() > 1) {
                        String type = alertEntity.getType().substring(0, 1).toUpperCase() + alertEntity.getType().substring(1).toLowerCase();
                        return type.replace("_", " ");
                    } else
                        return alertEntity.getType().toUpperCase();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * The long is boxed and passed to DateFormat.format, which reads it as milliseconds since the
     * epoch; a new formatter is made on each call.
     */
    private String getDateFormatted(long timestamp) {

        //French uses day-first 24-hour format, others MMM dd yyyy, hh:mm aa
        SimpleDateFormat outputFormat;
        // Month names follow the device default locale, not the app language chosen through
        // LocaleHelper.
        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("fr"))
            outputFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault());
        else
            outputFormat = new SimpleDateFormat("MMM dd yyyy, hh:mm aa", Locale.getDefault());
        return outputFormat.format(timestamp);
    }

    /**
     * ButterKnife sends clicks from the back arrow, the learn-more text and the trust card here,
     * and the view id picks the action.
     */
    @OnClick({R.id.alerts_details_title_back_img, R.id.alerts_details_learn_txt, R.id.alerts_details_add_to_trust_lay})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.alerts_details_title_back_img:
                onBackPressed();
                break;

            case R.id.alerts_details_learn_txt:
                // Learn more opens the AlertsBrief screen.
                nextScreen(AlertsBrief.class);
                break;

            case R.id.alerts_details_add_to_trust_lay:
                if (AppConstants.isNetworkConnected(AlertsDetails.this)) {
                    DialogManager.getInstance().showProgress(AlertsDetails.this);
                    // The whitelist request sends the security alarm's type, notification id,
                    // signature id, URL and message from the shared alert; the card is visible
                    // only for security alarms, and onRequestSuccess closes the progress dialog.
                    APIRequestHandler.getInstance().setSecurityWhiteListResApiCall(AlertsDetails.this, AppConstants.ALERT_OBJECT.getSecurityAlarm().getType(),
                            AppConstants.ALERT_OBJECT.getNotifId(), AppConstants.ALERT_OBJECT.getSecurityAlarm().getSignatureId(),
                            AppConstants.ALERT_OBJECT.getSecurityAlarm().getUrl(), AppConstants.ALERT_OBJECT.getSecurityAlarm().getMessage());
                } else {
                    DialogManager.getInstance().showAlertPopup(AlertsDetails.this, getString(R.string.no_internet), new InterfaceBtnCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(Object successObject) {
        // The dialog is hidden first, so it closes on every success, including the read call
        // started in initView.
        DialogManager.getInstance().hideProgress();
        try {
            super.onRequestSuccess(successObject);
            // A ResponseBody result is taken as the trust-list confirmation, and the popup's
            // button leaves the screen through onBackPressed; other result types only clear the
            // dialog and pass through the superclass handler.
            if (successObject instanceof ResponseBody) { //For add to trust list..

                DialogManager.getInstance().showAlertPopup(this, getString(R.string.add_to_trust_list), new InterfaceBtnCallback() {
                    @Override
                    public void onPositiveClick() {
                        onBackPressed();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailure(Object failureObject, Throwable t) {
        super.onRequestFailure(failureObject, t);
        // Only IOException failures, such as timeouts or lost connections, get the request_timeout
        // popup; other failures are left to the superclass handler.
        if (t instanceof IOException) {

            DialogManager.getInstance().showAlertPopup(this, getString(R.string.request_timeout), new InterfaceBtnCallback() {
                @Override
                public void onPositiveClick() {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back navigation always goes through previousScreen
        // to the Alerts screen.
        previousScreen(Alerts.class);
    }

}
