/*
 * Gives typed access to the four text views of the time compass widget layout, whose root is a
 * LinearLayout. inflate builds the layout and passes its root to bind. bind finds each text view
 * by id and either returns the binding or throws NullPointerException naming the first one it
 * could not find.
 */
package com.landalia.fengshuicompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landalia.fengshuicompass.R;

/**
 * Holds the root LinearLayout and four TextViews, each final and set once, so an instance is tied
 * to one inflated tree.
 */
public final class TimeCompassAppWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetText2;

  @NonNull
  public final TextView appwidgetText3;

  @NonNull
  public final TextView appwidgetText4;

  /**
   * Private so instances only come out of bind with every view non-null.
   */
  private TimeCompassAppWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetText, @NonNull TextView appwidgetText2,
      @NonNull TextView appwidgetText3, @NonNull TextView appwidgetText4) {
    this.rootView = rootView;
    this.appwidgetText = appwidgetText;
    this.appwidgetText2 = appwidgetText2;
    this.appwidgetText3 = appwidgetText3;
    this.appwidgetText4 = appwidgetText4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeCompassAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeCompassAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so its layout params shape the root. Attaching
    // happens only through the addView below.
    View root = inflater.inflate(R.layout.time_compass_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeCompassAppWidgetBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The four ids are checked from appwidget_text to appwidget_text4. If both appwidget_text2 and
    // appwidget_text4 are absent, the error names only appwidget_text2.
    missingId: {
      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      id = R.id.appwidget_text2;
      TextView appwidgetText2 = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText2 == null) {
        break missingId;
      }

      id = R.id.appwidget_text3;
      TextView appwidgetText3 = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText3 == null) {
        break missingId;
      }

      id = R.id.appwidget_text4;
      TextView appwidgetText4 = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText4 == null) {
        break missingId;
      }

      return new TimeCompassAppWidgetBinding((LinearLayout) rootView, appwidgetText, appwidgetText2,
          appwidgetText3, appwidgetText4);
    }
    // Gives the full name in the message, e.g.
    // "com.landalia.fengshuicompass:id/appwidget_text3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
