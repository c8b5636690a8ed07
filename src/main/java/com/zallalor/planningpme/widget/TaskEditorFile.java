/*
 * Shows a file attachment that a data field stores as JSON, and lets the user replace, open or
 * clear it through a dialog. onAttachedToWindow parses the field value into localFile, and every
 * later step reads or rewrites that shared object, writes its JSON back to the field and reports
 * the field to the listener with its index. Picking or taking a file goes out through
 * OnIntentListener and comes back in onIntentSuccess. Opening a file that is not on disk runs a
 * FileTask, whose callbacks close the progress dialog and, on success, retry the open.
 * setDataField must be called before the view is attached, and both listeners must be set before
 * the first click.
 */
package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.FileTaskListener;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.LocalFile;
import com.zallalor.planningpme.task.FileTask;
import com.zallalor.planningpme.tool.DatafieldsJSON;
import com.zallalor.planningpme.tool.FilePath;
import com.zallalor.planningpme.widget.interfaces.OnIntentListener;
import com.zallalor.planningpme.widget.interfaces.OnIntentResponseListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.widget.ToastManager;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TaskEditorFile extends TextView implements TaskEditorDatafieldComponent, View.OnClickListener, OnIntentResponseListener, FileTaskListener {
    private static final String TAG = "TaskEditorFile";

    // Component
    protected TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener;
    protected OnIntentListener onIntentListener;
    protected DoDataField doDataField;
    protected LocalFile localFile;
    protected int index;

    // Dialog
    protected AlertDialog alertDialog;
    protected ProgressDialog progressDialog;

    /*
     * Getters & Setters
     */
    public void setOnIntentListener(OnIntentListener onIntentListener) {
        this.onIntentListener = onIntentListener;
    }

    public void setDataField(DoDataField doDataField) {
        this.doDataField = doDataField;
    }

    @Override
    public void setTaskEditorDatafieldComponentListener(TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener, int index) {
        this.taskEditorDatafieldComponentListener = taskEditorDatafieldComponentListener;
        this.index = index;
    }

    /*
     * Constructor
     */
    public TaskEditorFile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Timber.d("%d", doDataField.getKey());

        // A null value, or one that is not valid JSON, leaves an empty LocalFile, so the dialog
        // later shows no current file.
        if (doDataField.getValue() != null) {
            try {
                JSONObject jsonObject = new JSONObject(doDataField.getValue());
                localFile = DatafieldsJSON.parseFileJSON(jsonObject);
                setText(localFile.Name);
            } catch (JSONException e) {
                localFile = new LocalFile();
                Timber.d(doDataField.getValue());
            }
        } else {
            Timber.d("No value");
            localFile = new LocalFile();
        }

        // Only on modifiable data fields
        if (doDataField.getDataField().isModifiable()) {
            setOnClickListener(this);
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the view itself and the dialog's buttons, told apart by view id.
        // The view must carry the file id for the first case to open the dialog.
        switch (v.getId()) {
            // Open the dialog
            case R.id.file:
                // Custom dialog
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.file_dialog, null);
                view.findViewById(R.id.pick).setOnClickListener(this);
                view.findViewById(R.id.take).setOnClickListener(this);

                // The current-file row and its open and delete buttons are wired only when a name
                // is known; otherwise they keep the visibility the layout gives them.
                if (localFile.Name != null) {
                    ((TextView) view.findViewById(R.id.current)).setText(localFile.Name);

                    // If value, set values & behave
                    view.findViewById(R.id.current_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.current).setOnClickListener(this);
                    view.findViewById(R.id.delete).setOnClickListener(this);
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle(doDataField.getDataField().getLabel());
                alertDialogBuilder.setView(view);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;
            // Pick a file
            case R.id.pick:
                alertDialog.dismiss();

                // Saving intermediate information
                localFile.Name = new Date().getTime() + ".jpg";

                onIntentListener.pickFile(this);
                break;
            // Take a file
            case R.id.take:
                alertDialog.dismiss();

                // Saving intermediate information
                localFile.Name = new Date().getTime() + ".jpg";

                onIntentListener.takeFile(this);
                break;
            // Open a file
            case R.id.current:
                // A file already on disk is launched at once; otherwise it must be fetched first.
                if (new File(FilePath.fromName(localFile.Name)).exists()) {
                    onIntentListener.launchFile(this);
                } else {
                    // The file has to be downloaded, which needs a connection
                    if (ConnectivityHelper.isNetworkAvailable(getContext())) {
                        FileTask fileTask = new FileTask(getContext(), this);
                        fileTask.execute(localFile);

                        // The progress dialog stays up until onFileError or onFileDownloaded
                        // dismisses it.
                        progressDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.editor_file_upload));
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        alert.setTitle(R.string.network_needed);
                        alert.setMessage(R.string.network_needed_download);
                        alert.create().show();
                    }
                }
                break;
            // Delete a file
            case R.id.delete:
                // The delete button's parent is the current-file row, so hiding it removes the
                // name and both buttons from the open dialog.
                View linearLayout = ((LinearLayout) v.getParent());
                linearLayout.setVisibility(View.GONE);
                ((TextView) ((LinearLayout) v.getParent()).findViewById(R.id.current)).setText("");

                // Clearing swaps in a fresh LocalFile and stores its JSON, so the field keeps a
                // JSON value rather than null. A JSON failure is only logged, and the listener is
                // still told.
                localFile = new LocalFile();
                try {
                    setText(localFile.Name);
                    doDataField.setValue(DatafieldsJSON.fileToJSON(localFile).toString());
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException", e);
                }
                taskEditorDatafieldComponentListener.setValue(index, doDataField);
                break;
        }
    }

    @Override
    public void onFileError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        ToastManager.showText(getContext(), R.string.editor_file_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onFileDownloaded() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Re-entering onClick with the dialog's current-file view repeats the open branch. If the
        // download put the file at the expected path, the exists check now passes and the file is
        // launched.
        onClick(alertDialog.findViewById(R.id.current));
    }

    @Override
    public void onIntentSuccess() {
        // ContentType is the text after the last dot, so "1234.jpg" gives "jpg"; a name without a
        // dot gives the whole name.
        localFile.ContentType = localFile.Name.split("\\.")[localFile.Name.split("\\.").length - 1];
        // The byte length passes through a string into Integer, so a file longer than
        // Integer.MAX_VALUE bytes makes Integer.valueOf throw NumberFormatException.
        localFile.ContentLength = Integer.valueOf("" + new File(FilePath.fromName(localFile.Name)).length());

        try {
            Timber.d("TaskEditorFile: %s", DatafieldsJSON.fileToJSON(localFile).toString());
            doDataField.setValue(DatafieldsJSON.fileToJSON(localFile).toString());
        } catch (JSONException e) {
            Timber.e(e, "JSONException");
        }
        // Rerunning the attach logic re-parses the value just written, which updates the shown
        // name before the listener is notified.
        onAttachedToWindow();
        taskEditorDatafieldComponentListener.setValue(index, doDataField);
    }

    /**
     * Abort and error leave localFile.Name at the time-based name that was set before the intent.
     */
    @Override
    public void onIntentAbort() {
    }

    @Override
    public void onIntentError() {
    }

    @Override
    public String getName() {
        // Returns the full path built from the current name; this is the same path the open branch
        // checks for existence.
        Timber.d("TaskEditorFile.name: %s", localFile.Name);
        Timber.d("TaskEditorFile.key: %d", localFile.Key);
        return FilePath.fromName(localFile.Name);
    }

}
