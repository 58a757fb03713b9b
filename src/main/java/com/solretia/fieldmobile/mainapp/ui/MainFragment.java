package com.solretia.fieldmobile.mainapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

/**
 * Screen of a logged-in user when no module can be started (none allowed yet, or each needs a
 * default driver).
 */
public class MainFragment extends Fragment {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainapp_fragment_main, container, false);
        OverrideFonts.overrideFonts(getActivity(), view);
        return view;
    }
}
