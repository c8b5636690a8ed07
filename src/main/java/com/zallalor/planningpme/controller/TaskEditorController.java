/*
 * Drives the task editor screen: it loads or creates a Do through DosService, checks the user's
 * input when OK is pressed, uploads pending file and signature attachments, then saves the Do and
 * closes the screen through the listener. Load results come back through onDosLoadEventSuccess,
 * which hands the Do to the TaskEditor. From then on the editor holds the Do, and every method
 * reads it from there. Saving goes to the local database when the app is offline and to the web
 * service otherwise, with a blocking progress dialog shown while a request runs. The uploads
 * counter is shared between the OK handler and the upload callbacks, and when files must be
 * uploaded the save waits until those callbacks bring it back to zero.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.TaskEditorControllerListener;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.handler.DoHandler;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.service.DoCreateService;
import com.zallalor.planningpme.api.service.DoUpdateService;
import com.zallalor.planningpme.api.service.FileService;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.controller.interfaces.DosLoadEventServiceListener;
import com.zallalor.planningpme.dao.DoResourceDao;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.LocalFile;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.service.business.DosService;
import com.zallalor.planningpme.tool.DatafieldsJSON;
import com.zallalor.planningpme.widget.TaskEditor;
import com.selbedex.electricsheep.controller.AbstractController;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.selbedex.electricsheep.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as the listener for three sources: DosService load results, the editor's buttons, and the
 * delete confirmation dialog, whose positive button is the only dialog button wired to this class.
 */
public class TaskEditorController extends AbstractController implements DosLoadEventServiceListener, View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Supplies the Context for every service, database and dialog call, and receives onBackPressed
     * and finish when the screen should close.
     */
    private TaskEditorControllerListener taskEditorControllerListener;
    /**
     * Holds the Do and Parameter being edited; the controller keeps no copy of its own.
     */
    private TaskEditor taskEditor;

    private static final int REQUEST_NONE = -1;
    private static final int REQUEST_DO = 0;
    private static final int REQUEST_UPLOAD = 1;

    /**
     * Kind of request in progress; the OK handler sets it to REQUEST_UPLOAD when it starts a file
     * upload, and onWebServiceResponse compares it with REQUEST_DO.
     */
    private int request;
    /**
     * Number of file uploads started but not yet confirmed; a save is triggered when a
     * confirmation brings it to zero.
     */
    private int uploads = 0;

    /**
     * Upload progress dialog created by showDialog; it may be null, so every dismiss of it is
     * wrapped in a try.
     */
    private ProgressDialog progressDialog;
    /**
     * Non-cancelable spinner shown by webService for the length of a delete or save request.
     */
    private ProgressDialog requestProgressDialog;

    // Constructor

    public TaskEditorController(TaskEditorControllerListener taskEditorControllerListener, TaskEditor taskEditor) {
        this.taskEditorControllerListener = taskEditorControllerListener;
        this.taskEditor = taskEditor;
        // Registers this controller for the editor's clicks; onClick tells the cancel, ok and
        // delete buttons apart by view id.
        this.taskEditor.setOnClickListener(this);
    }

    private Context getContext(){
        return taskEditorControllerListener.getContext();
    }

    public Do getDos(){
        // Read from the editor on each call, so callers always see the object the user is
        // currently editing, or null before a load has completed.
        return taskEditor.getDos();
    }

    public Parameter getParameter(){
        return taskEditor.getParameter();
    }

    public void loadEvent(long key){
        // A new DosService per load, with this controller as its listener, so the loaded Do
        // arrives through onDosLoadEventSuccess.
        DosService dosLoadEventService = new DosService(taskEditorControllerListener.getContext(), this);
        dosLoadEventService.loadTask(key);
    }

    public void createEvent(){
        // Passes -1 for both the date and the resource key to the two-argument overload.
        createEvent(-1, -1);
    }

    public void createEvent(long date, long resourceKey){
        // Switches the editor to create mode before the load starts, so the new Do is prepared as
        // a creation rather than an edit.
        taskEditor.setEditionMode(TaskEditor.EDITION_CREATE);
        DosService dosLoadEventService = new DosService(taskEditorControllerListener.getContext(), this);
        dosLoadEventService.loadNewTask(date, resourceKey);
    }

    public void createUnavailability(){
        // Passes -1 as the date to the one-argument overload.
        createUnavailability(-1);
    }

    public void createUnavailability(long date){
        taskEditor.setEditionMode(TaskEditor.EDITION_CREATE);
        DosService dosLoadEventService = new DosService(taskEditorControllerListener.getContext(), this);
        dosLoadEventService.loadNewUnavailability(date);
    }

    @Override
    public void onDosLoadEventSuccess(Parameter parameter, Do dos) {
        // Only the first result is applied: once the editor holds a Do, later load results are
        // ignored, so edits already made are not overwritten.
        if(getDos() == null) {
            // The user profile read through APIHelper is passed to prepare along with the
            // parameter and the Do.
            int refProfile = APIHelper.getUserProfile(taskEditorControllerListener.getContext());
            taskEditor.prepare(parameter, dos, refProfile);
        }
    }

    @Override
    public void onDosLoadEventError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                taskEditorControllerListener.onBackPressed();
                break;
            case R.id.ok:
                // Assumes a Do is already loaded; dos is read from the editor without a null
                // check.
                Do dos = getDos();
                List<Resource> requiredResources = new ArrayList<>();

                // Collects only the DoResource entries that point at an actual Resource; an entry
                // with a null resource does not satisfy the requirement.
                for (DoResource doResource : dos.getDoResources()) {
                    if (doResource.getResource() != null) {
                        requiredResources.add(doResource.getResource());
                    }
                }

                if (requiredResources.isEmpty()) {
                    String resource = taskEditorControllerListener.getContext().getString(R.string.editor_resource_required);
                    // The message is a format string filled with the resource label taken from the
                    // Parameter, so the wording follows whatever the parameters call a resource.
                    resource = String.format(resource, taskEditor.getParameter().getLabelResource());
                    ToastManager.showText(taskEditorControllerListener.getContext(), resource, Toast.LENGTH_SHORT);
                    return;
                }

                // Unavailabilities skip both the mandatory-field check and the uploads and go
                // straight to saveDos in the else branch.
                if (!dos.getUnavailability() && dos.getDoDataFields() != null) {
                    for (DoDataField d : dos.getDoDataFields()) {
                        // A mandatory field fails when its value is null or the empty string; the
                        // first failing field shows its label in a toast and stops the save.
                        if (d.getDataField().getMandatory() && (d.getValue() == null || "".equals(d.getValue()))) {
                            String datafield = taskEditorControllerListener.getContext().getString(R.string.datafield_required);
                            ToastManager.showText(taskEditorControllerListener.getContext(), String.format(datafield, d.getDataField().getLabel()), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // File datafields not yet on the server are uploaded before saving; each press
                    // counts its own uploads, so one left pending by a failed attempt is not counted.
                    uploads = 0;
                    for (DoDataField d : dos.getDoDataFields()) {
                        switch (d.getDataField().getType()) {
                            case ModelConstants.DATAFIELD_TYPE_FILE:
                            case ModelConstants.DATAFIELD_TYPE_SIGNATURE:
                                try {
                                    if (d.getValue() != null && !"".equals(d.getValue())) {
                                        Timber.d("value: %S", d.getValue());
                                        // The field value is JSON describing a file; if it does
                                        // not parse, the JSONException is logged below, that field
                                        // is skipped, and the save still goes ahead.
                                        JSONObject jo = new JSONObject(d.getValue());
                                        final LocalFile localFile = DatafieldsJSON.parseFileJSON(jo);
                                        // Key -1 marks a file not yet on the server. Each one adds
                                        // to uploads before its request starts. For example, two
                                        // new files raise uploads from 0 to 2, and the save runs
                                        // after both callbacks have brought it back to 0. A removed
                                        // file (no name) has nothing to upload.
                                        if (localFile.Key == -1 && localFile.Name != null) {
                                            uploads++;
                                            request = REQUEST_UPLOAD;
                                            FileService fileLoadService = new FileService(getContext(), new SimpleObserver<String>() {
                                                @Override
                                                public void onDone(String it) {
                                                    // The upload reply is parsed as the file's new
                                                    // numeric key, so the stored JSON no longer carries
                                                    // -1 once onUploadDone writes it back.
                                                    localFile.Key = Long.parseLong(it);
                                                    onUploadDone(localFile);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Timber.e(e, "UPLOAD");
                                                    // A failed upload does not decrement uploads, so
                                                    // this attempt ends with the error dialog and no
                                                    // save; the next OK counts afresh.
                                                    onWebServiceError(true);
                                                }
                                            });
                                            // Starts the upload right away; the loop does not
                                            // wait, so with several new files all uploads run
                                            // while the counter keeps growing.
                                            fileLoadService.fetch(localFile);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e, "JSONException");
                                }
                                break;
                        }
                    }
                    // If no new file was found, nothing is pending and the Do is saved at once;
                    // otherwise the last onUploadDone triggers the save.
                    if (uploads == 0) {
                        saveDos();
                    }
                } else {
                    saveDos();
                }

                break;
            case R.id.delete:
                // Deletion always asks for confirmation; the positive button calls back into
                // onClick(DialogInterface, int), and the negative button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(taskEditorControllerListener.getContext());
                builder.setTitle(R.string.delete_confirm);
                builder.setMessage(R.string.delete_confirm_details);
                builder.setPositiveButton(R.string.ok, this);
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked because only the positive button of the delete dialog
        // points here.
        if (PreferencesHelper.isOffline(taskEditorControllerListener.getContext())) {
            // Offline, the Do is deleted from the local database and the screen closes without
            // contacting the server.
            DatabaseProvider.getSession(getContext()).getDoDao().delete(getDos());
            finish();
        } else {
            webService();
            // The delete runs on a new thread and its result is delivered on the main thread, so
            // the callbacks can touch dialogs and views.
            ServiceProvider.getInstance()
                    .getPlanningPMECustomerService(APIHelper.getCustomerUrl(taskEditorControllerListener.getContext()))
                    .deleteDo(APIHelper.getUserToken(taskEditorControllerListener.getContext()), getDos().getKey())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<String>() {
                        @Override
                        public void onDone(String it) {
                            // Success is only the literal reply "true"; any other text, including
                            // "false", ends in the generic editor error dialog.
                            if ("true".equals(it)) {
                                finish();
                            } else {
                                onWebServiceError(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onWebServiceError(false);
                        }
                    });
        }
    }

    // WebService

    private void webService(){
        // Indeterminate and not cancelable, so the user cannot leave or act again while the
        // request runs; finish and onWebServiceError dismiss it.
        requestProgressDialog = ProgressDialog.show(taskEditorControllerListener.getContext(), null, null, true, false);
    }

    // Management

    public void putCustomer(Customer customer){
        // Forwards a customer chosen elsewhere to the editor, which stores it on the Do being
        // edited.
        taskEditor.setCustomer(customer);
    }

    public void putProject(Project project){
        taskEditor.setProject(project);
    }

    // Upload

    private void onUploadDone(LocalFile localFile) {
        // Runs on each successful upload. Every file or signature field whose stored name matches
        // the uploaded file is rewritten with the file's JSON, now holding the server key.
        for (int i = 0; i < getDos().getDoDataFields().size(); i++) {
            DoDataField d = getDos().getDoDataFields().get(i);
            switch (d.getDataField().getType()) {
                case ModelConstants.DATAFIELD_TYPE_FILE:
                case ModelConstants.DATAFIELD_TYPE_SIGNATURE:
                    try {
                        if (d.getValue() != null && !"".equals(d.getValue())) {
                            Timber.d(d.getValue());
                            LocalFile l = DatafieldsJSON.parseFileJSON(new JSONObject(d.getValue()));
                            if (localFile.Name.equals(l.Name)) {
                                d.setValue(DatafieldsJSON.fileToJSON(localFile).toString());
                                getDos().getDoDataFields().set(i, d);
                            }
                        }
                    } catch (JSONException e) {
                        Timber.e(e, "JSONException");
                    }
                    break;
            }
        }
        // Counts this upload as done. For example, with three new files the counter goes 3, 2, 1,
        // 0, and only the third confirmation calls saveDos.
        uploads--;
        if (uploads == 0) {
            saveDos();
        }
    }

    // Save or Update

    private void saveDos(){
        if (PreferencesHelper.isOffline(taskEditorControllerListener.getContext())) {
            // Offline, the description is overwritten with the label each time the Do is saved.
            getDos().setDescription(getDos().getLabel());
            // A new Do (id -1) gets a row id of its own; its resource and data-field rows are then
            // stored under that id, as DoHandler stores a Do from the server.
            List<DoResource> doResources = getDos().getDoResources();
            if (getDos().getId() == -1) {
                getDos().setId(null);
            }
            DatabaseProvider.getSession(getContext()).getDoDao().insertOrReplace(getDos());
            // Clears every resource row stored for this Do's id before reinserting the current
            // list, so resources removed in the editor disappear and saving again adds no
            // duplicates; loaded entities stay attached to the session.
            DatabaseProvider.getSession(getContext()).getDoResourceDao().queryBuilder()
                    .where(DoResourceDao.Properties.DoObjectId.eq(getDos().getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            for (DoResource doResource : doResources) {
                doResource.setDoObject(getDos());
                DatabaseProvider.getSession(getContext()).getDoResourceDao().insert(doResource);
            }
            // Data fields are written with insertOrReplace, so rows that already exist are updated
            // in place and new ones are added.
            for (DoDataField doDataField : getDos().getDoDataFields()) {
                doDataField.setDoObject(getDos());
                DatabaseProvider.getSession(getContext()).getDoDataFieldDao().insertOrReplace(doDataField);
            }
            finish();
        }else{
            webService();
            // A positive server key means the Do already exists on the server and is updated; a
            // null, zero or negative key means it is created.
            if (getDos().getKey() != null && getDos().getKey() > 0) {
                DoUpdateService dosUpdateService = new DoUpdateService(taskEditorControllerListener.getContext(), new SimpleObserver<Do>() {
                    @Override
                    public void onDone(Do it) {
                        // The server's copy gets the local row id before DoHandler stores it, so
                        // the existing local row is replaced instead of a second one being added.
                        it.setId(getDos().getId());
                        DoHandler dosHandler = new DoHandler();
                        dosHandler.saveDo(taskEditorControllerListener.getContext(), it);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("UPDATE", e.getLocalizedMessage(), e);
                        onWebServiceError(false);
                    }
                });
                dosUpdateService.fetch(getDos());
            } else {
                // Clears any zero or negative key so the create request carries no key of its own.
                getDos().setKey(null);
                DoCreateService dosCreateService = new DoCreateService(taskEditorControllerListener.getContext(), new SimpleObserver<Do>() {
                    @Override
                    public void onDone(Do it) {
                        // The Do returned by the server is stored locally through DoHandler, then
                        // the screen closes.
                        DoHandler dosHandler = new DoHandler();
                        dosHandler.saveDo(taskEditorControllerListener.getContext(), it);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CREATE", e.getLocalizedMessage(), e);
                        onWebServiceError(false);
                    }
                });
                dosCreateService.fetch(getDos());
            }
        }
    }

    // Callback

    public void onWebServiceResponse(Object response) {
        // A null response is ignored completely, and the request dialog stays open.
        if(response != null) {
            try {
                requestProgressDialog.dismiss();
            } catch (Exception e) {
            }

            // With no uploads pending and a REQUEST_DO request, a Boolean false counts as failure
            // and anything else closes the screen.
            if (uploads == 0 && request == REQUEST_DO) {
                if (response instanceof Boolean && !(boolean) response) {
                    onWebServiceError(false);
                } else {
                    finish();
                }
            } else {
                if (response != null) {
                    // Otherwise the response is handled as an uploaded LocalFile: matching fields
                    // get its JSON, and the counter is decremented just as in onUploadDone.
                    for (int l = 0; l < getDos().getDoDataFields().size(); l++) {
                        DoDataField d = getDos().getDoDataFields().get(l);
                        switch (d.getDataField().getType()) {
                            case ModelConstants.DATAFIELD_TYPE_FILE:
                            case ModelConstants.DATAFIELD_TYPE_SIGNATURE:
                                try {
                                    if (d.getValue() != null && !"".equals(d.getValue())) {
                                        Timber.d(d.getValue());
                                        LocalFile local = DatafieldsJSON.parseFileJSON(new JSONObject(d.getValue()));
                                        if (local.Name.equals(((LocalFile) response).Name)) {
                                            d.setValue(DatafieldsJSON.fileToJSON((LocalFile) response).toString());
                                            getDos().getDoDataFields().set(l, d);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e, "JSONException");
                                }
                                break;
                        }
                    }
                    uploads--;
                }
                if (uploads == 0) {
                    saveDos();
                }
            }
        }
    }


    public void onWebServiceError(boolean isFile) {
        // Both dismisses sit in one try, so a dialog that was never created is skipped and the
        // error alert is still shown.
        try {
            requestProgressDialog.dismiss();
            progressDialog.dismiss();
        }catch (Exception e){}

        AlertDialog.Builder builder = new AlertDialog.Builder(taskEditorControllerListener.getContext());
        builder.setTitle(R.string.network_needed);
        // isFile picks the message: true for a failed file upload and false for a failed save or
        // delete. The dialog stays on the editor screen, so the user can press OK again.
        if(isFile) {
            builder.setMessage(R.string.network_needed_download);
            try {
                // show is wrapped in a try so that an alert which cannot be shown does not crash
                // the callback that reported the error.
                builder.create().show();
            }catch (Exception e){}
        }else {
            builder.setMessage(R.string.editor_error);
            try {
                builder.create().show();
            }catch (Exception e){}
        }
    }

    // Loading dialog

    private void showDialog(){
        // Creates a dialog only when none is showing, so calling it again does not stack a second
        // non-cancelable dialog on top of the first.
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(taskEditorControllerListener.getContext());
            progressDialog.setMessage(taskEditorControllerListener.getContext().getString(R.string.editor_file_upload));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // Finish

    private void finish(){
        // Each dismiss has its own try, so a null or already closed dialog does not stop the other
        // dismiss or the listener's finish.
        try {
            progressDialog.dismiss();
        }catch (Exception e){}
        try {
            requestProgressDialog.dismiss();
        }catch (Exception e){}
        // Closing is left to the listener; every successful save or delete path ends here.
        taskEditorControllerListener.finish();
    }
}
