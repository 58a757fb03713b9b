/*
 * Concrete holder that is created per context and wires in a FilesViewDataController for that
 * context. Each getInstance_ call returns a new holder. rebind swaps the context and fetches a
 * controller for the new context.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;

public final class SingleOrderFilesFragmentViewHolder_
    extends SingleOrderFilesFragmentViewHolder {

  private Context context_;

  private SingleOrderFilesFragmentViewHolder_(Context context) {
    context_ = context;
    init_();
  }

  public static SingleOrderFilesFragmentViewHolder_ getInstance_(Context context) {
    return new SingleOrderFilesFragmentViewHolder_(context);
  }

  private void init_() {
    mDataController = FilesViewDataController_.getInstance_(context_);
  }

  public final void rebind(Context context) {
    context_ = context;
    init_();
  }
}
