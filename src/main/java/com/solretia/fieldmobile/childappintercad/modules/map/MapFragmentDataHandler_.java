/*
 * Creates a new data handler on each call and gives it a database manager obtained for the same
 * context.
 */
package com.solretia.fieldmobile.childappintercad.modules.map;

import android.content.Context;

import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager_;

public final class MapFragmentDataHandler_ extends MapFragmentDataHandler {
  private Context context_;

  private MapFragmentDataHandler_(Context context) {
    this.context_ = context;
    init_();
  }

  public static MapFragmentDataHandler_ getInstance_(Context context) {
    return new MapFragmentDataHandler_(context);
  }

  private void init_() {
    mDatabaseManager = CadDatabaseManager_.getInstance_(context_);
  }

  /**
   * Swaps the context and fetches a new database manager for it.
   */
  public final void rebind(Context context) {
    this.context_ = context;
    init_();
  }

}
