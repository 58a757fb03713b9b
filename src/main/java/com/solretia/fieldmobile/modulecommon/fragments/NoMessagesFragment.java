/*
 * Shows a fragment whose view is a layout picked by the caller. newInstance stores the layout
 * resource ID in the arguments, and onCreateView reads it back to inflate the view, so the
 * fragment must carry that argument before its view is created.
 */
package com.solretia.fieldmobile.modulecommon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.modulecommon.modules.BaseModuleFragment;

public class NoMessagesFragment extends BaseModuleFragment {

    private View mView;

    //region Public Methods
    public static NoMessagesFragment newInstance(int myResourceID) {
        NoMessagesFragment NMFragment = new NoMessagesFragment();

        Bundle args = new Bundle();
        args.putInt("LAYOUT_RESOURCE_ID", myResourceID);
        NMFragment.setArguments(args);

        return NMFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container);
        return mView;
    }
    //endregion

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        int layoutID = getArguments().getInt("LAYOUT_RESOURCE_ID");
        // Passing false returns the view unattached; the fragment manager adds it to the
        // container.
        mView = inflater.inflate(layoutID, container, false);
    }

    @Override
    public void update() {

    }
}
