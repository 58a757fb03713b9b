/*
 * A singleton state holder for a files browser. It keeps the sort field, the sort direction and
 * the current folder in a FilesData, restores them from preferences in configure, and writes the
 * folder back in save. Each path change is held inside the base path supplied by a PathProcessor,
 * and a FileObserver then watches the new folder. A PathChangedEvent is posted on the change
 * itself and whenever the observer sees entries created, deleted or moved. Sorting changes post an
 * OrderingValueTypeChangedEvent. configure must run first, because until then FilesData is null
 * and changeOrdering, setCurrentPath and save do nothing.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.data;

import android.content.Context;
import android.os.FileObserver;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.childappworkorder.IocContainer;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.FileHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.SaveCaptureDialogDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.OrderingValueTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.events.PathChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data.SectionBreadcrumbDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.SectionHeaderDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.PathProcessor;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.SectionListDataController;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.constants.FolderStructureTypeEnum;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class FilesViewDataController implements SaveCaptureDialogDataController, SectionBreadcrumbDataController,
		SectionHeaderDataController, SectionListDataController
{
	@Bean
	ConfigurationHandler mConfigurationHandler;
	@Bean
	SharedPreferencesOperations mPreferences;
	/**
	 * Null until configure runs; each method that changes state checks it first.
	 */
	private FilesData mFilesData;
	/**
	 * Watches the current folder and is replaced on each path change.
	 */
	@Nullable
	private FileObserver mFileObserver;
	private PathProcessor mPathProcessor;

	/**
	 * Order matters here: the PathProcessor must be located before setCurrentPath runs, because
	 * FilesData reads the base path live through it.
	 */
	public void configure(Context context)
	{
		updateFilesPath(context);

		mPathProcessor = (PathProcessor) IocContainer.getInstance()
				.locate(PathProcessor.class);

		mFilesData = new FilesData();

		mFilesData.setOrderingValueType(mPreferences.getOrderingValueType());
		mFilesData.setIsAscending(mPreferences.isOrderingAscending());

		String currentPath = mPreferences.getCurrentFilesPath();
		setCurrentPath(currentPath);
	}

	/**
	 * Acts only when the configuration yields an identifier. It passes the base path, the folder
	 * structure type, the identifier and the project number from the database to FileHelper. With
	 * a null identifier the directory is left as it was.
	 */
	private void updateFilesPath(Context context)
	{
		String identifier = mConfigurationHandler.getIdentifierForFilesTab();
		if (identifier != null)
		{
			String basePath = UserPreferences.getInstance().getWorkorderFilesPath();
			FolderStructureTypeEnum folderStructureType = FolderStructureTypeEnum
					.getEnumItem(UserPreferences.getInstance().getWorkorderFolderStructureTypeId());
			String projetNumber = WorkOrderDatabaseManager_.getInstance_(context).getProjectNumber(identifier);
			FileHelper.updateFilesDirectoryPath( basePath, folderStructureType, identifier, projetNumber);
		}
	}

	/**
	 * Persists only the current folder; this method does not write the sort settings.
	 */
	public void save(Context context)
	{
		if (mFilesData != null)
		{
			mPreferences.setCurrentFilesPath(mFilesData.getCurrentPath());
		}
	}


	@Nullable
	public FilesData getFilesData()
	{
		return mFilesData;
	}

	@Override
	public void changeOrdering(OrderingValueType orderingValueType)
	{
		if (mFilesData != null)
		{
			// Picking a new field starts ascending, and picking the current field again flips the
			// direction; for example, name ascending followed by name again gives name descending.
			if (orderingValueType != mFilesData.getOrderingValueType())
			{
				mFilesData.setOrderingValueType(orderingValueType);
				mFilesData.setIsAscending(true);
			}
			else
			{
				mFilesData.setIsAscending(!mFilesData.isAscending());
			}

			EventBus.getDefault()
			        .post(new OrderingValueTypeChangedEvent(mFilesData.getOrderingValueType(),
			                                                mFilesData.isAscending()));
		}
	}

	@Override
	public void setCurrentPath(String value)
	{
		if (mFilesData != null)
		{
			String currentPath = value;
			// A null or nonexistent path falls back to the base path before the containment check
			// runs.
			if (value == null || !(new File(value)).exists())
			{
				currentPath = mFilesData.getBasePath();
			}
			mFilesData.setCurrentPath(currentPath);

			ensureCurrentPathInBasePath(mFilesData);
			setupFileObserver(mFilesData);
			notifyPathChanged();
		}
	}

	// falls back to the base path when the current path lies outside of it
	private static void ensureCurrentPathInBasePath(FilesData data)
	{
		File rootDirectory = new File(data.getBasePath());
		File currentPath = new File(data.getCurrentPath());

		// Both paths get a trailing separator before the prefix test, so a sibling such as /base2
		// does not count as inside /base. The base path itself passes through the equals check.
		if (!(rootDirectory.equals(currentPath))
				&& !(currentPath.getAbsolutePath() + File.separator).startsWith(rootDirectory.getAbsolutePath()
		                                                                               + File.separator))
		{
			data.setCurrentPath(data.getBasePath());
		}
	}

	/**
	 * Stops the previous observer before creating the next, so only the current folder is watched;
	 * the mask limits events to creations, deletions and moves.
	 */
	private void setupFileObserver(FilesData data)
	{
		if (mFileObserver != null)
		{
			mFileObserver.stopWatching();
		}
		mFileObserver = new FileObserver(data.getCurrentPath(),
				FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE
						| FileObserver.DELETE_SELF | FileObserver.MOVE_SELF)
		{
			@Override
			public void onEvent(int event, String path)
			{
				// Masking drops flag bits outside ALL_EVENTS, such as the directory flag, so the
				// comparisons below match the plain event codes.
				event &= FileObserver.ALL_EVENTS;
				if (event == FileObserver.CREATE ||
						event == FileObserver.DELETE ||
						event == FileObserver.DELETE_SELF ||
						event == FileObserver.MOVED_FROM ||
						event == FileObserver.MOVED_TO ||
						event == FileObserver.MOVE_SELF)
				{
					// Runs on the observer's own thread, so the event is posted from there and not
					// from the main thread.
					notifyPathChanged();
				}
			}
		};
		mFileObserver.startWatching();
	}

	private static void notifyPathChanged()
	{
		EventBus.getDefault()
		        .post(new PathChangedEvent());
	}

	/**
	 * A read-only view of the browser state for callers. Its setters are private, so only the
	 * controller changes it, and the base path is always read from the PathProcessor rather than
	 * stored.
	 */
	public final class FilesData
	{
		private OrderingValueType mOrderingValueType;
		private boolean mIsAscending;
		private String mCurrentPath;

		private FilesData()
        {
        }

		public final OrderingValueType getOrderingValueType()
		{
			return mOrderingValueType;
		}

		public final boolean isAscending()
		{
			return mIsAscending;
		}

		public final String getCurrentPath()
		{
			return mCurrentPath;
		}

		public final String getBasePath()
		{
			return mPathProcessor.getBasePath();
		}

		private void setOrderingValueType(OrderingValueType orderingValueType)
		{
			mOrderingValueType = orderingValueType;
		}

		private void setIsAscending(boolean isAscending)
		{
			mIsAscending = isAscending;
		}

		private void setCurrentPath(String currentPath)
		{
			mCurrentPath = currentPath;
		}
	}
}
