/*
 * Shows a single dialog that previews a just-captured photo from a temporary file and lets the
 * user pick a folder and name before copying it there as a .jpg. show builds the fragment, passes
 * the paths in through setData, and shows it only while the static guard is empty. onCreateDialog
 * restores saved state, setupView builds the folder picker, the name field and the preview, and
 * the button handlers run save, cancel or retake. Every exit path through onCancel or the retake
 * button deletes the temporary file and clears the guard, so that show can open the dialog again.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.IocContainer;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.FileHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.CaptureNameProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.SaveCaptureDialogDataController;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.customviews.SelectFolderDialogViewHolder;
import com.solretia.fieldmobile.modulecommon.events.CaptureImageRequestEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Dialog for saving capture photos
 */
@EFragment
public class SaveCaptureDialogFragment extends DialogFragment implements SelectFolderDialogViewHolder.OnFolderChangeListener {

    /**
     * Used both as the fragment transaction tag in show and as the log tag.
     */
    private static final String TAG = "SaveCaptureDialog";

    /**
     * Appended to the typed name when building the destination file and passed to the name
     * provider, so the user never types the extension.
     */
    private static final String CAPTURE_EXTENSION = ".jpg";

    /**
     * Bundle keys for onSaveInstanceState and onCreateDialog; each restored value replaces what
     * setData stored before recreation.
     */
    private static final String KEY_SAVE_BITMAP_FILE_PATH = "BITMAP_FILE_PATH";
    private static final String KEY_CURRENT_FOLDER_PATH = "CURRENT_FOLDER_PATH ";
    private static final String KEY_DEFAULT_FILE_BASE_NAME = "DEFAULT_FILE_BASE_NAME";
    private static final String KEY_ROOT_FOLDER_PATH = "ROOT_FOLDER_PATH";
    private static final String KEY_UNSUBMITTED_NEW_FOLDER_NAME = "UNSUBMITTED_NEW_FOLDER_NAME";
    /*
    Used to prevent showing more than one Dialog
     */
    @Nullable
    private static SaveCaptureDialogFragment sInstance = null;

    /**
     * Injected as a FilesViewDataController but only used through the
     * SaveCaptureDialogDataController type, to remember the chosen folder when the dialog is
     * cancelled.
     */
    @Bean(FilesViewDataController.class)
    protected SaveCaptureDialogDataController mDataController;

    /**
     * Path of the temporary capture; it is the copy source, it feeds the preview, and it is
     * deleted on cancel or retake.
     */
    private String mBitmapFilePath;

    /**
     * Owns the folder selection UI; its selected path, not mCurrentDirectoryPath, decides where
     * the file is saved and what is remembered.
     */
    private SelectFolderDialogViewHolder mSelectionViewHolder;

    /**
     * Starting folder, set by setData or restored from state; it is only read while the view is
     * being built.
     */
    private String mCurrentDirectoryPath;

    private String mDefaultBaseName;

    private String mRootFolderPath;

    private TextView mFolderPathView;

    private AutoCompleteTextView mCaptureNameView;

    /**
     * Resolved from the IoC container when the fragment is constructed, before setData runs.
     */
    private CaptureNameProvider mCaptureNameProvider = (CaptureNameProvider) IocContainer.getInstance().locate(CaptureNameProvider.class);

    /**
     * Does nothing while sInstance is set, so a second call before the dialog closes is ignored.
     * The cast requires the caller to be an AppCompatActivity.
     */
    public static void show(Activity context, String savedCapturePath, String defaultPath, String defaultBaseName, String rootFolderPath) {
        if (sInstance == null) {

            sInstance = SaveCaptureDialogFragment_.builder().build();
            sInstance.setData(savedCapturePath, defaultPath, defaultBaseName, rootFolderPath);

            FragmentTransaction fragmentTransaction =
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

            sInstance.show(fragmentTransaction, TAG);
        }
    }


    /**
     * Decodes off the main thread and then applies the result on the UI thread. If the fragment is
     * detached by then, the result is dropped. A null bitmap (missing or undecodable file) cancels
     * the dialog, which through onCancel also deletes the temporary file.
     */
    private void updateDrawable(final String bitmapFilePath, final ImageView pictureView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getImageDrawable(bitmapFilePath);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isAdded()) {
                            if (bitmap == null) {
                                SaveCaptureDialogFragment.this.getDialog().cancel();
                                return;
                            }
                            pictureView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Must run after mCurrentDirectoryPath and mDefaultBaseName are set, because the suggested
     * name depends on the starting folder.
     */
    private void setupCaptureNameView(View view) {
        mCaptureNameView = (AutoCompleteTextView) view.findViewById(R.id.savePictureDialogNameView);
        mCaptureNameView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mCaptureNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done only clears focus, and the focus listener below then hides the
                // keyboard.
                SaveCaptureDialogFragment.this.mCaptureNameView.clearFocus();
                return true;
            }
        });

        String captureName = mCaptureNameProvider.provideCaptureName(mCurrentDirectoryPath, mDefaultBaseName, CAPTURE_EXTENSION);

        mCaptureNameView.setText(captureName);
        // Puts the cursor at the end of the suggested name so the user can append to it.
        mCaptureNameView.setSelection(captureName.length());

        mCaptureNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus) {
                    DeviceUtil.showKeyboard(v);
                } else {
                    DeviceUtil.hideKeyboard(SaveCaptureDialogFragment.this.getView());
                }
            }
        });
    }

    /**
     * Returns null for a null or empty path, or when decoding fails.
     */
    private Bitmap getImageDrawable(String imagePath){
        Bitmap decodedBitmap = null;
        if(imagePath!=null && !imagePath.isEmpty()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory rounds inSampleSize down to a power of two, so 100 acts as 64: a
            // 4000x3000 photo decodes to roughly 62x46, which is enough for a thumbnail and keeps
            // memory low.
            options.inSampleSize = 100;
            decodedBitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return decodedBitmap;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SAVE_BITMAP_FILE_PATH, mBitmapFilePath);
        // Saves the folder currently picked in the view holder, so after recreation the picker
        // reopens at the user's choice rather than the original default.
        outState.putString(KEY_CURRENT_FOLDER_PATH, mSelectionViewHolder.getSelectedPath());
        outState.putString(KEY_DEFAULT_FILE_BASE_NAME, mDefaultBaseName);
        outState.putString(KEY_ROOT_FOLDER_PATH, mRootFolderPath);
        // Keeps a new folder name the user typed but had not yet created, so setupView can put it
        // back.
        outState.putString(KEY_UNSUBMITTED_NEW_FOLDER_NAME, mSelectionViewHolder.getTempFolderName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Each value is restored only when its key is present; otherwise the value given by
        // setData stays.
        if(savedInstanceState!=null) {

            if(savedInstanceState.containsKey(KEY_SAVE_BITMAP_FILE_PATH)) {
                mBitmapFilePath = savedInstanceState.getString(KEY_SAVE_BITMAP_FILE_PATH);
            }

            if(savedInstanceState.containsKey(KEY_CURRENT_FOLDER_PATH)) {
                mCurrentDirectoryPath = savedInstanceState.getString(KEY_CURRENT_FOLDER_PATH);
            }

            if(savedInstanceState.containsKey(KEY_DEFAULT_FILE_BASE_NAME)) {
                mDefaultBaseName = savedInstanceState.getString(KEY_DEFAULT_FILE_BASE_NAME);
            }

            if(savedInstanceState.containsKey(KEY_ROOT_FOLDER_PATH)) {
                mRootFolderPath = savedInstanceState.getString(KEY_ROOT_FOLDER_PATH);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The buttons get null listeners here and real ones in onShow. AlertDialog's built-in
        // handling dismisses on every click, but these listeners let a failed save or a duplicate
        // name keep the dialog open.
        builder.setPositiveButton(R.string.workorder_txt_files_save_dlg_option_yes, null);
        builder.setNeutralButton(R.string.workorder_txt_files_save_dlg_option_neutral, null);
        builder.setNegativeButton(R.string.workorder_txt_files_save_dlg_option_no, null);
        builder.setTitle(R.string.workorder_txt_files_save_dlg_title);
        builder.setView(setupView(savedInstanceState));

        final AlertDialog theDialog = builder.create();

        theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                final Button positiveButton = theDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSaveBtnClicked(theDialog);
                    }
                });

                final Button negativeButton = theDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        theDialog.cancel();
                    }
                });

                final Button neutralButton =  theDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses dismiss, not cancel, so onCancel does not run. The temporary file
                        // and the guard are therefore cleared here, and the chosen folder is not
                        // remembered. The posted event asks for a new capture.
                        theDialog.dismiss();
                        FileHelper.deleteTempFile(mBitmapFilePath);
                        sInstance = null;
                        EventBus.getDefault().post(new CaptureImageRequestEvent());
                    }
                });

            }
        });

        return theDialog;
    }

    private View setupView(Bundle savedInstanceState) {
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.workorder_fragment_single_order_files_save_picture_dialog_layout, null);

        // Called while the dialog is being created. It keeps STYLE_NORMAL and re-applies the
        // current theme.
        setStyle(STYLE_NORMAL, getTheme());

        // Built from the current directory and root folder, which must already be restored before
        // this point.
        mSelectionViewHolder = new SelectFolderDialogViewHolder(inflater.getContext(), mCurrentDirectoryPath, mRootFolderPath);
        mSelectionViewHolder.setOnFolderChangeListener(this);
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_UNSUBMITTED_NEW_FOLDER_NAME)) {
            mSelectionViewHolder.setTempFolderName(savedInstanceState.getString(KEY_UNSUBMITTED_NEW_FOLDER_NAME));
        }
        ((LinearLayout) view.findViewById(R.id.folderSelectionContainer)).addView(mSelectionViewHolder.getView());

        setupCaptureNameView(view);

        ImageView pictureView = (ImageView) view.findViewById(R.id.savePictureDialogCaptureView);

        // Starts the background decode. The ImageView is filled in later, or the dialog is
        // cancelled if decoding yields nothing.
        updateDrawable(mBitmapFilePath, pictureView);

        mFolderPathView = (TextView) view.findViewById(R.id.savePictureDialogFolderPathView);
        mFolderPathView.setText(mCurrentDirectoryPath);

        OverrideFonts.overrideFonts(getActivity(), view);

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        FileHelper.deleteTempFile(mBitmapFilePath);
        mDataController.setCurrentPath(mSelectionViewHolder.getSelectedPath());
        sInstance = null;
    }

    @Override
    public void onFolderChanged(String folderPath) {
        mFolderPathView.setText(folderPath);
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog and setupView read these
     * fields.
     */
    public void setData(String savedCapturePath, String defaultPath, String defaultBaseName, String rootFolderPath) {
        mBitmapFilePath = savedCapturePath;
        mCurrentDirectoryPath = defaultPath;
        mDefaultBaseName = defaultBaseName;
        mRootFolderPath = rootFolderPath;
    }

    /**
     * Creates the destination first, then copies into it. If the source path is null, the copy
     * fails, or an exception occurs, the new file is deleted so no empty or partial .jpg is left
     * behind.
     */
    private boolean saveCapture(File destFile) {
        boolean success = false;
        try {
            destFile.createNewFile();
            if(mBitmapFilePath != null &&
                    copyFile(destFile)) {
                success = true;
            }

        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
            Log.e(TAG, "saveCapture", e);
        }
        if (!success) {
            destFile.delete();
        }
        return success;
    }

    /**
     * Returns false without touching the destination when the source file is missing. The whole
     * source is transferred from position 0. The channels are closed in the try block and again in
     * finally; a second close on a closed channel has no effect, so the finally block only matters
     * after an exception.
     */
    private boolean copyFile(File destFile) throws IOException {
        boolean success;
        FileChannel source = null;
        FileChannel destination = null;
        try {
            File sourceFile = new File(mBitmapFilePath);
            if(sourceFile.exists()) {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
                if (source != null) {
                    destination.transferFrom(source, 0, source.size());
                }
                if (source != null) {
                    source.close();
                }
                destination.close();
                success = true;
            } else {
                success = false;
            }

        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
            Log.e(TAG, "copyFile", e);
            success = false;
        } finally {
            closeChannel(source);
            closeChannel(destination);
        }
        return success;
    }

    /**
     * Tolerates null, so copyFile can call it for channels that were never opened. A close failure
     * is only logged.
     */
    private static void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                Log.e(TAG, "closeChannel", e);
            }
        }
    }

    /**
     * A name that is empty after trimming is rejected, but the untrimmed name is used for the
     * path: for folder "/sdcard/wo" and name " pump", the target is "/sdcard/wo/ pump.jpg".
     */
    private void onSaveBtnClicked(DialogInterface dialog) {

        String name = mCaptureNameView.getText().toString();
        if(name.trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.workorder_txt_files_save_dlg_error_empty_name, Toast.LENGTH_SHORT).show();
        } else {

            String directoryPath = mSelectionViewHolder.getSelectedPath();

            File file = new File(directoryPath + File.separator + name + CAPTURE_EXTENSION);

            boolean fileExists = file.exists();

            // An existing file is never overwritten. The dialog stays open so the user can change
            // the name or folder.
            if(fileExists) {
                Toast.makeText(getActivity(), R.string.workorder_txt_files_save_dlg_error_already_exists, Toast.LENGTH_SHORT).show();
            } else {
                if(saveCapture(file)) {
                    // Cancelling, not dismissing, routes through onCancel, which deletes the
                    // temporary capture, remembers the folder, and clears the guard.
                    dialog.cancel();
                } else {
                    Toast.makeText(getActivity(), R.string.workorder_txt_files_save_dlg_error_could_not_save, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Lets outside code reset the guard for cases where the dialog goes away without passing
     * through onCancel or the retake button.
     */
    public static void removeInstance() {
        sInstance = null;
    }
}
