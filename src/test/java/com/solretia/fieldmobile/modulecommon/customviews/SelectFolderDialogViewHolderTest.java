/*
 * Tests SelectFolderDialogViewHolder on a temporary tree: a "files" root that holds projects/p1,
 * photos and a plain file named notes.txt. The holder is built with the root path for both path
 * arguments, and a listener records every folder path it reports. The tests click the folder
 * ListView and the dialog's buttons. They then check the adapter's entries, getSelectedPath, the
 * reported paths, the file system and the latest toast. positionOf looks up only entries that are
 * not the parent entry, so a name it finds is a real subfolder.
 */
package com.solretia.fieldmobile.modulecommon.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solretia.fieldmobile.modulecommon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectFolderDialogViewHolderTest {

    /**
     * The rule makes a new tree before each test and deletes it afterwards, so a folder made by
     * one test never shows up in another.
     */
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private Activity mActivity;
    private File mRoot;
    private SelectFolderDialogViewHolder mHolder;
    private ListView mList;
    private final List<String> mChanges = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mRoot = mTemp.newFolder("files");
        // Every step of the tree is asserted, so a setup failure stops the test here instead of
        // showing up later as a wrong count.
        assertTrue(new File(mRoot, "projects/p1").mkdirs());
        assertTrue(new File(mRoot, "photos").mkdirs());
        // A plain file next to the folders, so the counts show that files are left out.
        assertTrue(new File(mRoot, "notes.txt").createNewFile());

        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mHolder = new SelectFolderDialogViewHolder(mActivity, mRoot.getPath(), mRoot.getPath());
        mHolder.setOnFolderChangeListener(new SelectFolderDialogViewHolder.OnFolderChangeListener() {
            @Override
            public void onFolderChanged(String folderPath) {
                mChanges.add(folderPath);
            }
        });
        mList = (ListView) mHolder.getView().findViewById(R.id.foldersListView);
    }

    private SelectFolderDialogListAdapter adapter() {
        return (SelectFolderDialogListAdapter) mList.getAdapter();
    }

    private int positionOf(String name) {
        for (int i = 0; i < adapter().getCount(); i++) {
            // The parent entry is skipped, because its name is not a folder under the current one.
            if (!adapter().getItem(i).mIsParentFolder && adapter().getItem(i).mName.equals(name)) {
                return i;
            }
        }
        // The error means a call with an unused result still acts as a check that the name is
        // listed.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listsFoldersEntersOneAndGoesBackUp() {
        // the root has no parent entry, and files are not listed
        assertEquals(2, adapter().getCount());
        // Called only for its check that photos is listed.
        positionOf("photos");

        mList.performItemClick(null, positionOf("projects"), 0);

        String projects = new File(mRoot, "projects").getAbsolutePath();
        assertEquals(projects, mHolder.getSelectedPath());
        assertEquals(projects, mChanges.get(0));
        // Inside projects there are two entries: the parent entry at position 0 and p1.
        assertEquals(2, adapter().getCount());
        assertTrue(adapter().getItem(0).mIsParentFolder);
        positionOf("p1");

        // Position 0 is now the parent entry, so this click goes back up to the root.
        mList.performItemClick(null, 0, 0);
        assertEquals(mRoot.getAbsolutePath(), mHolder.getSelectedPath());
    }

    @Test
    public void newFolderIsMadeAndListedButANameWithASeparatorIsRefused() {
        EditText name = (EditText) mHolder.getView().findViewById(R.id.foldersAddNewFolderName);

        // A name holding a separator makes no folder at all, not even the first part, and shows
        // the invalid-name toast.
        name.setText("a/b");
        mHolder.getView().findViewById(R.id.foldersAddNewFolderActionSave).performClick();
        assertFalse(new File(mRoot, "a").exists());
        assertEquals(mActivity.getString(R.string.common_dialog_select_folder_error_name_invalid),
                ShadowToast.getTextOfLatestToast());

        mHolder.getView().findViewById(R.id.foldersActionAddNewFolder).performClick();
        // Runs the tasks waiting on the main looper before the name field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mActivity.getString(R.string.common_dialog_select_folder_default_new_folder_name),
                name.getText().toString());
        mHolder.getView().findViewById(R.id.foldersAddNewFolderActionSave).performClick();

        // The new folder is made in the current folder, the root, so the list grows to three
        // entries: projects, photos and the new one.
        assertTrue(new File(mRoot, name.getText().toString()).isDirectory());
        assertEquals(3, adapter().getCount());
    }
}
