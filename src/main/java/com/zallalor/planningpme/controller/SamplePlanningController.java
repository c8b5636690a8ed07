/*
 * Lets the user pick a sample planning. The sample list is fetched from the web for the device
 * language and shown in a spinner behind a prompt item. Picking a sample clears the stored
 * customer and user, then disconnects through UserService. When the disconnect succeeds, the
 * sample's Url is stored as the customer URL and the listener is asked to log in. samplePlannings
 * and selected are filled before the disconnect and read in onDisconnectSuccess. A failed or
 * offline load shows an alert, and its OK button finishes the screen.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SamplePlanningControllerListener;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.controller.interfaces.DisconnectServiceListener;
import com.zallalor.planningpme.model.Sample;
import com.zallalor.planningpme.service.business.UserService;
import com.selbedex.electricsheep.controller.AbstractController;
import com.selbedex.electricsheep.helper.ConnectivityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SamplePlanningController extends AbstractController implements DisconnectServiceListener,
        AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener {
    private SamplePlanningControllerListener samplePlanningControllerListener;

    private Spinner spinner;

    /**
     * Samples in spinner order, offset by one because position 0 holds the prompt.
     */
    private ArrayList<Sample> samplePlannings;

    /**
     * Index into samplePlannings of the last picked sample, read once the disconnect succeeds.
     */
    private int selected;

    /**
     * Null until a network load starts, so both result paths check it before dismissing.
     */
    private ProgressDialog progressDialog;

    public SamplePlanningController(SamplePlanningControllerListener samplePlanningControllerListener, Spinner spinner) {
        super();

        this.samplePlanningControllerListener = samplePlanningControllerListener;

        this.spinner = spinner;
    }

    public void loadSamples() {
        Context context = samplePlanningControllerListener.getContext();

        if (ConnectivityHelper.isNetworkAvailable(context)) {
            // Not cancelable. It is dismissed when the samples or an error arrive.
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.data_loading), true, false);

            String language = Locale.getDefault().getLanguage();

            // The request runs on a new thread and results are delivered on the main thread, where
            // the dialogs and spinner are touched.
            ServiceProvider.getInstance().getPlanningPMEService().getSamples(language).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<List<Sample>>() {
                        public void onDone(List<Sample> samples) {
                            onWebServiceResponse(samples);
                        }

                        public void onError(Throwable throwable) {
                            onWebServiceError();
                        }
                    });
        } else {
            // Offline goes straight to the error path, so the user gets the same alert without any
            // request being sent.
            onWebServiceError();
        }
    }

    public void onWebServiceError() {
        // The listener is told loading ended on failure too, before the alert appears.
        samplePlanningControllerListener.samplesLoaded();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(samplePlanningControllerListener.getContext());
        dialogBuilder.setMessage(R.string.sample_planning_error);
        // The OK button is handled by onClick below, which closes the screen.
        dialogBuilder.setPositiveButton(R.string.ok, this);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        samplePlanningControllerListener.finish();
    }

    public void onWebServiceResponse(List<Sample> samples) {
        samplePlanningControllerListener.samplesLoaded();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Copied into a list owned by this controller, which onDisconnectSuccess later indexes.
        samplePlannings = new ArrayList<Sample>(samples);

        // One slot more than samples for the prompt. For example, two samples give ["prompt",
        // label0, label1].
        String[] samplePlannings = new String[this.samplePlannings.size() + 1];
        samplePlannings[0] = samplePlanningControllerListener.getContext().getString(R.string.sample_planning_spinner);

        for (int i = 1; i <= this.samplePlannings.size(); i++) {
            samplePlannings[i] = this.samplePlannings.get(i - 1).Label;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(samplePlanningControllerListener.getContext(),
                android.R.layout.simple_spinner_item, samplePlannings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        // Attached only after the adapter is set, so selections are handled only once samples
        // exist.
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the prompt and is ignored. Position 2, for example, sets selected to 1,
        // the second sample.
        if (i != 0) {
            selected = i - 1;

            // Customer and user are reset to empty values, with 0 for the user's number, before
            // disconnecting.
            APIHelper.setCustomer(samplePlanningControllerListener.getContext(), "", "", "");
            APIHelper.setUser(samplePlanningControllerListener.getContext(), "", "", "", 0);

            UserService userService = new UserService(samplePlanningControllerListener.getContext(), this);
            userService.disconnect();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing.
    }

    /**
     * A failed disconnect leaves the screen as it is, with the picked sample unused.
     */
    public void onDisconnectError() {
        // Do nothing.
    }

    public void onDisconnectSuccess() {
        // Uses the index stored in onItemSelected, so it relies on samplePlannings still matching
        // the spinner.
        Sample samplePlanning = samplePlannings.get(selected);
        APIHelper.setCustomer(samplePlanningControllerListener.getContext(), "", "", samplePlanning.Url);

        samplePlanningControllerListener.userLogin();
    }
}
