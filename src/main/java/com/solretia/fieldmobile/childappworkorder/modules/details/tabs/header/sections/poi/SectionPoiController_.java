/*
 * Concrete subclass of SectionPoiController that injects a PoiDataProvider_, binds the six views
 * by id and wires the two button clicks. init_ registers it for view-change callbacks.
 * onViewChanged then fills every view field and attaches click listeners that call the parent's
 * handlers. applyConfiguration is forced onto the main thread. Until that callback arrives, all
 * view fields are null and no clicks are routed.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.poi.data.PoiDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionPoiController_ extends SectionPoiController implements OnViewChangedListener {

    /**
     * Main-looper handler used to move applyConfiguration onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private Context context_;

    private SectionPoiController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionPoiController_ getInstance_(Context context) {
        return new SectionPoiController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = PoiDataProvider_.getInstance_(context_);
    }

    /**
     * Replaces the Context and runs init_ again, which registers the listener once more and
     * creates a new data provider instance.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        poiShowOnMap = ((ImageButton) hasViews.findViewById(R.id.singleOrder_fHeader_sPoi_ShowOnMapIB));
        poiLayoutContainer = ((RelativeLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sPoi_poiInfoRL));
        rootContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sPoi_root));
        poiName = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sPoi_PoiNameTV));
        poiAddress = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sPoi_PoiAddressTV));
        poiNavigate = ((ImageButton) hasViews.findViewById(R.id.singleOrder_fHeader_sPoi_NavigateIB));
        // Each listener is attached only if its button exists in the inflated layout; a layout
        // without that button simply gets no handler for it.
        if (poiShowOnMap != null) {
            poiShowOnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SectionPoiController_.this.onShowOnMapBtnClicked();
                }
            });
        }
        if (poiNavigate != null) {
            poiNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SectionPoiController_.this.onNavigateBtnClicked();
                }
            });
        }
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab configTab) {
        // Called on the main thread, the parent runs inline. Otherwise it is posted and runs
        // later, which is why configTab is captured as final for the runnable.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionPoiController_.super.applyConfiguration(configTab);
                }
            });
        }
    }

}
