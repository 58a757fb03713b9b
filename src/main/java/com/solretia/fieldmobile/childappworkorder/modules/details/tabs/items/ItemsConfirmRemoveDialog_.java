/*
 * Dialog fragment subclass that moves removeItemFromDB onto the BackgroundExecutor, keeps the view
 * from onCreateView for findViewById, and notifies view listeners once onViewCreated has run. It
 * injects nothing itself, so init_ is empty, but the notifier is still swapped in during onCreate
 * so anything that registers then is told about the views. Instances come from builder(), which
 * sets the builder's arguments on a new fragment.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemsConfirmRemoveDialog_
    extends ItemsConfirmRemoveDialog
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after the parent onCreate, which limits
        // registration to objects created during this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call, so lookups after the view is torn down return null
        // instead of stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    void removeItemFromDB() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemsConfirmRemoveDialog_.super.removeItemFromDB();
                } catch (final Throwable e) {
                    // Throwables from the removal go to the default uncaught exception handler of
                    // the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ItemsConfirmRemoveDialog>
    {


        @Override
        public ItemsConfirmRemoveDialog build() {
            ItemsConfirmRemoveDialog_ fragment_ = new ItemsConfirmRemoveDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
