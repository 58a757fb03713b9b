/*
 * Subclass of SectionDescriptionController that supplies its provider and view bindings by hand
 * and keeps applyConfiguration on the main thread. getInstance_ builds an instance, and init_ then
 * registers it for view-change callbacks and creates its DescriptionDataProvider_. onViewChanged
 * fills the two view fields from the layout, and only after that may applyConfiguration or an
 * event touch them.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.description.data.DescriptionDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionDescriptionController_
    extends SectionDescriptionController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * this object.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionDescriptionController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionDescriptionController_ getInstance_(Context context) {
        // Creates a new instance on each call; nothing is cached or shared.
        return new SectionDescriptionController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = DescriptionDataProvider_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        // Swaps the context and runs init_ again, which registers the listener once more and
        // replaces mDataProvider with a provider built for the new context.
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        descriptionView = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDescription_DescriptionTV));
        rootContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sDescription_root));
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab configTab) {
        // On the main thread the parent logic runs right away, inside this call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            // From any other thread the call is queued on the main looper, so this method returns
            // before the visibility has changed.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionDescriptionController_.super.applyConfiguration(configTab);
                }

            });
        }
    }

}
