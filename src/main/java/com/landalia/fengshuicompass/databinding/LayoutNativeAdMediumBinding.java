/*
 * Gives typed access to the child views of the medium native ad layout, so callers never look them
 * up by id themselves. Both inflate overloads build the layout and pass its root to bind. bind
 * finds each of the ten required children by id and either builds the binding or throws
 * NullPointerException naming the first view it could not find. The constructor is private, so
 * bind is the only way to get an instance, and getRoot hands back the NativeAdView that holds all
 * the bound views.
 */
package com.landalia.fengshuicompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.landalia.fengshuicompass.R;

/**
 * Keeps one final reference per required child plus the root, each set once in the constructor, so
 * a binding stays tied to the view tree it was built from.
 */
public final class LayoutNativeAdMediumBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final MaterialButton btnCta;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final MediaView mvContent;

  @NonNull
  public final RatingBar rtbStars;

  @NonNull
  public final TextView tvAdvertiser;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStore;

  /**
   * Private so only bind creates instances, which means every argument has already been checked
   * against null.
   */
  private LayoutNativeAdMediumBinding(@NonNull NativeAdView rootView, @NonNull MaterialButton btnCta,
      @NonNull ImageView ivAppIcon, @NonNull LinearLayout layoutAction,
      @NonNull MediaView mvContent, @NonNull RatingBar rtbStars,
      @NonNull TextView tvAdvertiser, @NonNull TextView tvBody, @NonNull TextView tvHeadline,
      @NonNull TextView tvPrice, @NonNull TextView tvStore) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.ivAppIcon = ivAppIcon;
    this.layoutAction = layoutAction;
    this.mvContent = mvContent;
    this.rtbStars = rtbStars;
    this.tvAdvertiser = tvAdvertiser;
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
  public static LayoutNativeAdMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params while leaving the attach step to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_native_ad_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdMediumBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in field order and the first failure ends them, so if both btn_cta and tv_store
    // are absent only btn_cta appears in the error.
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

      id = R.id.mv_content;
      MediaView mvContent = ViewBindings.findChildViewById(rootView, id);
      if (mvContent == null) {
        break missingId;
      }

      id = R.id.rtb_stars;
      RatingBar rtbStars = ViewBindings.findChildViewById(rootView, id);
      if (rtbStars == null) {
        break missingId;
      }

      id = R.id.tv_advertiser;
      TextView tvAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertiser == null) {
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

      // Reached only when all ten lookups returned non-null views.
      return new LayoutNativeAdMediumBinding((NativeAdView) rootView, btnCta, ivAppIcon,
          layoutAction, mvContent, rtbStars, tvAdvertiser, tvBody, tvHeadline, tvPrice, tvStore);
    }
    // Turns the numeric id into its full name for the message, e.g.
    // "com.landalia.fengshuicompass:id/tv_price".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
