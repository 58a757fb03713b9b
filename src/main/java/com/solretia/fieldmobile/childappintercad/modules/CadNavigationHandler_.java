/*
 * Builds a fresh CadNavigationHandler for a given context and wires both fields: the data handler
 * comes from its own factory, and the activity is assigned only when the context is an
 * AppCompatActivity.
 */
package com.solretia.fieldmobile.childappintercad.modules;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.childappintercad.modules.map.MapFragmentDataHandler_;

public final class CadNavigationHandler_ extends CadNavigationHandler {
  private Context context_;

  private CadNavigationHandler_(Context context) {
    this.context_ = context;
    init_();
  }

  public static CadNavigationHandler_ getInstance_(Context context) {
    return new CadNavigationHandler_(context);
  }

  private void init_() {
    mDataProvider = MapFragmentDataHandler_.getInstance_(context_);
    // With any other context the activity field is left as it was: null on a new instance, the
    // previous activity after rebind.
    if (context_ instanceof AppCompatActivity) {
      mActivityContext = ((AppCompatActivity) context_);
    } else {
      new StringBuilder("Due to Context class ").append(context_.getClass().getSimpleName())
          .append(", the @RootContext AppCompatActivity won't be populated");
    }
  }

  /**
   * Re-runs the wiring, which also replaces mDataProvider with a new instance.
   */
  public final void rebind(Context context) {
    this.context_ = context;
    init_();
  }

}
