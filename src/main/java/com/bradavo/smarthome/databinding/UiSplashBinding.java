/*
 * View binding for the ui_splash layout. inflate builds the view tree and passes it to bind, which
 * casts the root to RelativeLayout and wraps it, so getRoot and parentLay return the same view
 * object.
 */
package com.bradavo.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradavo.smarthome.R;

public final class UiSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout parentLay;

  private UiSplashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout parentLay) {
    this.rootView = rootView;
    this.parentLay = parentLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.ui_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSplashBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a RelativeLayout, otherwise this cast throws ClassCastException.
    RelativeLayout parentLay = (RelativeLayout) rootView;

    return new UiSplashBinding((RelativeLayout) rootView, parentLay);
  }
}
