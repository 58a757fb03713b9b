/*
 * A snapshot handed to the details pager. It holds the sync-issue flag, the sending status,
 * whether the signature is editable, and the work order itself. All of these are set once in the
 * constructor and have no setters.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.data;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

public class WorkorderDetailsPagerData
{
	private boolean mHasSyncIssues;
	/**
	 * Copied unchanged from the work order when the provider builds this object.
	 */
	private int mSendingStatus;
	private boolean mIsSignatureEditable;
	private WorkOrderDataObject mWorkorder;

	public WorkorderDetailsPagerData(boolean hasSyncIssues,
									 int sendingStatus,
									 boolean isSignaureEditable,
									 WorkOrderDataObject workorder)
	{
		mHasSyncIssues = hasSyncIssues;
		mSendingStatus = sendingStatus;
		mIsSignatureEditable = isSignaureEditable;
		mWorkorder = workorder;
	}

	public boolean isHasSyncIssues()
	{
		return mHasSyncIssues;
	}

	public int getSendingStatus()
	{
		return mSendingStatus;
	}

	public boolean isSignatureEditable()
	{
		return mIsSignatureEditable;
	}

	public WorkOrderDataObject getWorkorder()
	{
		return mWorkorder;
	}
}
