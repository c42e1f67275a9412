/*
 * Gives typed access to the seven child views of the small native ad layout: the CTA button, icon,
 * action row and four text views. inflate builds the layout and passes its root to bind. bind
 * finds each child by id and either builds the binding or throws NullPointerException naming the
 * first view it could not find. The constructor is private, so every instance comes from bind with
 * all fields non-null.
 */
package com.landalia.fengshuicompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.landalia.fengshuicompass.R;

/**
 * Has the same shape as the medium binding but has no media view, rating bar or advertiser text,
 * so code that fills either layout must not reach for those fields here.
 */
public final class LayoutNativeAdSmallBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final MaterialButton btnCta;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStore;

  /**
   * Private so only bind, after its null checks, can create an instance.
   */
  private LayoutNativeAdSmallBinding(@NonNull NativeAdView rootView, @NonNull MaterialButton btnCta,
      @NonNull ImageView ivAppIcon, @NonNull LinearLayout layoutAction, @NonNull TextView tvBody,
      @NonNull TextView tvHeadline, @NonNull TextView tvPrice, @NonNull TextView tvStore) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.ivAppIcon = ivAppIcon;
    this.layoutAction = layoutAction;
    this.tvBody = tvBody;
    this.tvHeadline = tvHeadline;
    this.tvPrice = tvPrice;
    this.tvStore = tvStore;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, since attach is false here. The root joins the
    // parent solely through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_native_ad_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdSmallBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Ids are checked in field order, so if tv_headline and tv_price are both absent the error
    // names tv_headline.
    missingId: {
      id = R.id.btn_cta;
      MaterialButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.layout_action;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views.
      return new LayoutNativeAdSmallBinding((NativeAdView) rootView, btnCta, ivAppIcon, layoutAction,
          tvBody, tvHeadline, tvPrice, tvStore);
    }
    // The message carries the full resource name, e.g.
    // "com.landalia.fengshuicompass:id/tv_body", not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
