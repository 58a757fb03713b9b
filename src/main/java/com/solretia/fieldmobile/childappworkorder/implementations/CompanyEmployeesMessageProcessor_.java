/*
 * Builds a CompanyEmployeesMessageProcessor for a Context. The constructor and rebind both store
 * the context and run init_, which fills mEmployeeProcessor and mContext so that process can use
 * them.
 */
package com.solretia.fieldmobile.childappworkorder.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.tasks.EmployeeProcessor_;

public final class CompanyEmployeesMessageProcessor_
    extends CompanyEmployeesMessageProcessor
{

    private Context context_;

    private CompanyEmployeesMessageProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static CompanyEmployeesMessageProcessor_ getInstance_(Context context) {
        return new CompanyEmployeesMessageProcessor_(context);
    }

    private void init_() {
        mEmployeeProcessor = EmployeeProcessor_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Both dependencies are obtained again for the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}
