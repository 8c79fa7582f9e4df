/*
 * Connects the dashboard activity to its layout. The constructor searches a root view by resource
 * id, writes each typed view into the activity's fields, and attaches a debounced click listener
 * to a set of views; every listener forwards to the activity's single onClick. Each view that gets
 * a listener is also kept in this object's own fields, so that unbind can later remove the
 * listener. unbind clears the activity's fields and every listener it set, and it works only once,
 * because a second call throws.
 */
package com.bradavo.smarthome.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavo.smarthome.R;

public class V4DashboardNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  private V4DashboardNew target;

  /**
   * This field and the eleven View fields below hold the views that received a click listener.
   * They are kept only so that unbind can remove those listeners again.
   */
  private View userProfileImgClickView;

  private View headerRightImgLayView;

  private View peopleFtLayView;

  private View peopleHomeLayView;

  private View thingsFtLayView;

  private View thingsHomeLayView;

  private View placesHomeLayView;

  private View settingsFtLayView;

  private View addButtonView;

  private View myNetworkTxtView;

  private View statusLtView;

  private View userProfileImgLtView;

  /**
   * Searches the activity window's decor view, which covers the whole content hierarchy. The
   * activity must have set its content view before this runs, or the required lookups fail.
   */
  public V4DashboardNew_ViewBinding(V4DashboardNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup in this constructor is required, so an id missing from source throws with the
   * quoted description naming the field or method. Binding then stops partway, and only the fields
   * assigned before the failure are set.
   */
  public V4DashboardNew_ViewBinding(final V4DashboardNew target, View source) {
    this.target = target;

    // Scratch reference, reused by each click binding below. A view's lifetime here is held by the
    // matching field, not by this variable.
    View view;
    // testLt, testLt2 and testLt3 receive the people, things and places container layouts. Their
    // names don't follow the ids, so search by id when you change the layout.
    target.testLt = Utils.findRequiredViewAsType(source, R.id.people_lt_in, "field 'testLt'", RelativeLayout.class);
    target.testLt2 = Utils.findRequiredViewAsType(source, R.id.things_lt_in, "field 'testLt2'", RelativeLayout.class);
    target.testLt3 = Utils.findRequiredViewAsType(source, R.id.places_lt_in, "field 'testLt3'", RelativeLayout.class);
    target.mPeopleLogo = Utils.findRequiredViewAsType(source, R.id.people_img, "field 'mPeopleLogo'", ImageView.class);
    target.mPlacesLogo = Utils.findRequiredViewAsType(source, R.id.places_img, "field 'mPlacesLogo'", ImageView.class);
    target.mThingsLogo = Utils.findRequiredViewAsType(source, R.id.things_img, "field 'mThingsLogo'", ImageView.class);
    target.notificationBg = Utils.findRequiredViewAsType(source, R.id.notificationBg, "field 'notificationBg'", ImageView.class);
    target.mNotificationCountLay = Utils.findRequiredViewAsType(source, R.id.notification_count_lay, "field 'mNotificationCountLay'", RelativeLayout.class);
    target.mNotificationCountTxt = Utils.findRequiredViewAsType(source, R.id.dash_notification_count_txt, "field 'mNotificationCountTxt'", TextView.class);
    target.mNotificationCountTempTxt = Utils.findRequiredViewAsType(source, R.id.notification_count_temp_txt, "field 'mNotificationCountTempTxt'", TextView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.dash_user_name_txt, "field 'mUserNameTxt'", TextView.class);
    // This view is both a field and a click target. It is found untyped once, then castView checks
    // that it is an ImageView, and the same object is stored for listener removal.
    view = Utils.findRequiredView(source, R.id.dash_user_profile_img, "field 'mUserProfileImg' and method 'onClick'");
    target.mUserProfileImg = Utils.castView(view, R.id.dash_user_profile_img, "field 'mUserProfileImg'", ImageView.class);
    userProfileImgClickView = view;
    // The debouncing listener ignores a click that comes while an earlier click's re-enable is
    // still pending, so a fast double tap reaches onClick once. doClick passes the clicked view
    // on, so target.onClick can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.peopleImg = Utils.findRequiredViewAsType(source, R.id.peopleImg, "field 'peopleImg'", ImageView.class);
    target.placeImg = Utils.findRequiredViewAsType(source, R.id.placeImg, "field 'placeImg'", ImageView.class);
    target.thingsImg = Utils.findRequiredViewAsType(source, R.id.thingsImg, "field 'thingsImg'", ImageView.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.addImg, "field 'addImg'", ImageView.class);
    target.home_icon_home_lyt = Utils.findRequiredViewAsType(source, R.id.home_icon_home_lyt, "field 'home_icon_home_lyt'", ImageView.class);
    target.mDeviceCountTxt = Utils.findRequiredViewAsType(source, R.id.dash_device_count_txt, "field 'mDeviceCountTxt'", TextView.class);
    target.mPlacesCountTxt = Utils.findRequiredViewAsType(source, R.id.dash_places_count_txt, "field 'mPlacesCountTxt'", TextView.class);
    target.mPeoplesCountTxt = Utils.findRequiredViewAsType(source, R.id.dash_people_count_txt, "field 'mPeoplesCountTxt'", TextView.class);
    target.mProtectIqStatus = Utils.findRequiredViewAsType(source, R.id.protect_iq_status, "field 'mProtectIqStatus'", TextView.class);
    target.mInternetStatus = Utils.findRequiredViewAsType(source, R.id.dash_internet_status, "field 'mInternetStatus'", TextView.class);
    target.mFooterTxt = Utils.findRequiredViewAsType(source, R.id.footer_txt, "field 'mFooterTxt'", TextView.class);
    target.mProviderLogo = Utils.findRequiredViewAsType(source, R.id.provider_logo, "field 'mProviderLogo'", ImageView.class);
    target.mStatusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'mStatusImg'", ImageView.class);
    // From here to the end, each view is only a click target. No activity field receives it, only
    // this object's own field.
    view = Utils.findRequiredView(source, R.id.header_right_img_lay, "method 'onClick'");
    headerRightImgLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_people_ft_lay, "method 'onClick'");
    peopleFtLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_people_home_lay, "method 'onClick'");
    peopleHomeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_things_ft_lay, "method 'onClick'");
    thingsFtLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_things_home_lay, "method 'onClick'");
    thingsHomeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_places_home_lay, "method 'onClick'");
    placesHomeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_settings_ft_lay, "method 'onClick'");
    settingsFtLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_add_button, "method 'onClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dash_my_network_txt, "method 'onClick'");
    myNetworkTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The status layout shares the same onClick as every other target, so adding a new id here
    // also needs a matching case in the activity's handler.
    view = Utils.findRequiredView(source, R.id.status_lt, "method 'onClick'");
    statusLtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This profile-image container is distinct from dash_user_profile_img above. Both reach
    // onClick, so the handler must treat either id.
    view = Utils.findRequiredView(source, R.id.user_profile_img_lt, "method 'onClick'");
    userProfileImgLtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before the field is cleared, so the rest of the method can
    // still reach it after this object stops holding it.
    V4DashboardNew target = this.target;
    // A second unbind fails here instead of passing silently, because the view fields below would
    // already be null and the listener calls would throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view hierarchy. After this,
    // the activity must not read these fields until it binds again.
    target.testLt = null;
    target.testLt2 = null;
    target.testLt3 = null;
    target.mPeopleLogo = null;
    target.mPlacesLogo = null;
    target.mThingsLogo = null;
    target.notificationBg = null;
    target.mNotificationCountLay = null;
    target.mNotificationCountTxt = null;
    target.mNotificationCountTempTxt = null;
    target.mUserNameTxt = null;
    target.mUserProfileImg = null;
    target.peopleImg = null;
    target.placeImg = null;
    target.thingsImg = null;
    target.addImg = null;
    target.home_icon_home_lyt = null;
    target.mDeviceCountTxt = null;
    target.mPlacesCountTxt = null;
    target.mPeoplesCountTxt = null;
    target.mProtectIqStatus = null;
    target.mInternetStatus = null;
    target.mFooterTxt = null;
    target.mProviderLogo = null;
    target.mStatusImg = null;

    // Each anonymous listener captures the final target parameter, so a view still holding its
    // listener would keep the activity reachable. Each listener is removed before its field is
    // nulled, because the field is the only handle this object has on that view.
    userProfileImgClickView.setOnClickListener(null);
    userProfileImgClickView = null;
    headerRightImgLayView.setOnClickListener(null);
    headerRightImgLayView = null;
    peopleFtLayView.setOnClickListener(null);
    peopleFtLayView = null;
    peopleHomeLayView.setOnClickListener(null);
    peopleHomeLayView = null;
    thingsFtLayView.setOnClickListener(null);
    thingsFtLayView = null;
    thingsHomeLayView.setOnClickListener(null);
    thingsHomeLayView = null;
    placesHomeLayView.setOnClickListener(null);
    placesHomeLayView = null;
    settingsFtLayView.setOnClickListener(null);
    settingsFtLayView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    myNetworkTxtView.setOnClickListener(null);
    myNetworkTxtView = null;
    statusLtView.setOnClickListener(null);
    statusLtView = null;
    userProfileImgLtView.setOnClickListener(null);
    userProfileImgLtView = null;
  }
}
