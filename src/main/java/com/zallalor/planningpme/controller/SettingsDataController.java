/*
 * Shows and edits two data settings, synchronize and new data, which are stored as indices in a
 * Parameter loaded by ParameterService. Each index picks the label shown in its row from a string
 * array. Tapping a row opens a single-choice dialog. The choice is written into the parameter, the
 * rows are redrawn, and a synchronize choice also sets the planning's "from" value. save persists
 * the parameter and closes the screen on success. Rows must not be tapped before the load
 * succeeds, because the dialogs read the parameter.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsDataControllerListener;
import com.zallalor.planningpme.controller.interfaces.ParametersLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersSaveServiceListener;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.service.business.ParameterService;
import com.selbedex.electricsheep.controller.AbstractController;

public class SettingsDataController extends AbstractController implements ParametersLoadServiceListener,
        ParametersSaveServiceListener, View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Both dialogs report to the same onClick, so these values record which dialog is open.
     */
    private static final int SINGLE_CHOICE_DIALOG_SYNCHRONIZE = 0;
    private static final int SINGLE_CHOICE_DIALOG_NEW_DATA = 1;

    private SettingsDataControllerListener settingsDataControllerListener;

    private LinearLayout synchronize;
    private LinearLayout newData;

    /**
     * Set just before a dialog is shown and read when its choice arrives.
     */
    private int activeSingleChoiceDialog;

    private Parameter parameter;

    public SettingsDataController(SettingsDataControllerListener settingsDataControllerListener,
                                  LinearLayout synchronize, LinearLayout newData) {
        super();

        this.settingsDataControllerListener = settingsDataControllerListener;

        this.synchronize = synchronize;
        this.newData = newData;

        this.synchronize.setOnClickListener(this);
        this.newData.setOnClickListener(this);
    }

    public void loadDataSettings() {
        ParameterService parameterService = new ParameterService(settingsDataControllerListener.getContext(), this);
        parameterService.loadParameters();
    }

    @Override
    public void onParametersLoadError() {
        // Without a parameter there is nothing to show or save, so the screen closes.
        settingsDataControllerListener.finish();
    }

    @Override
    public void onParametersLoadSuccess(Parameter parameter) {
        // Also called after each dialog choice to redraw both rows from the edited parameter.
        this.parameter = parameter;

        String[] synchronizeValues = settingsDataControllerListener.getContext().getResources()
                .getStringArray(R.array.settings_synchronize_values);
        // The stored index must lie within the array. For example, synchronize 1 shows the second
        // label.
        String synchronizeValue = synchronizeValues[this.parameter.getSynchronize()];

        String[] newDataValues = settingsDataControllerListener.getContext().getResources()
                .getStringArray(R.array.settings_new_data_values);
        String newDataValue = newDataValues[this.parameter.getNewData()];

        ((TextView) synchronize.findViewById(R.id.synchronize_value)).setText(synchronizeValue);
        ((TextView) newData.findViewById(R.id.new_data_value)).setText(newDataValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.synchronize:
                synchronize();
                break;

            case R.id.new_data:
                newData();
                break;
        }
    }

    private void synchronize() {
        String[] values = settingsDataControllerListener.getContext().getResources()
                .getStringArray(R.array.settings_synchronize_values);
        int selected = parameter.getSynchronize();

        AlertDialog.Builder builder = new AlertDialog.Builder(settingsDataControllerListener.getContext());
        builder.setTitle(R.string.settings_synchronize);
        // Pre-checks the current value. Choices arrive in onClick(DialogInterface, int).
        builder.setSingleChoiceItems(values, selected, this);
        // Must be set before the dialog can report a choice, so the shared handler edits the right
        // field.
        activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_SYNCHRONIZE;
        builder.create().show();
    }

    private void newData() {
        String[] values = settingsDataControllerListener.getContext().getResources()
                .getStringArray(R.array.settings_new_data_values);
        int selected = parameter.getNewData();

        AlertDialog.Builder builder = new AlertDialog.Builder(settingsDataControllerListener.getContext());
        builder.setTitle(R.string.settings_new_data);
        builder.setSingleChoiceItems(values, selected, this);
        activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_NEW_DATA;
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the index of the tapped item in the single-choice list.
        switch (activeSingleChoiceDialog) {
            case SINGLE_CHOICE_DIALOG_SYNCHRONIZE:
                parameter.setSynchronize(i);

                Planning planning = DatabaseProvider.getPlanning(settingsDataControllerListener.getContext());

                // This array is read with the same index as settings_synchronize_values, so both
                // must list their values in the same order.
                String[] values = settingsDataControllerListener.getContext().getResources()
                        .getStringArray(R.array.settings_synchronize_values_short);
                planning.setFrom(values[parameter.getSynchronize()]);

                break;

            case SINGLE_CHOICE_DIALOG_NEW_DATA:
                parameter.setNewData(i);
                break;
        }

        onParametersLoadSuccess(parameter);

        // Dismissed here because a single-choice list without buttons stays open after a tap.
        dialogInterface.dismiss();
    }

    /**
     * Writes only the in-memory parameter. Unsaved dialog choices are kept in this controller
     * until then.
     */
    public void save() {
        ParameterService parameterService = new ParameterService(settingsDataControllerListener.getContext(), this);
        parameterService.save(parameter);
    }

    /**
     * On failure the screen stays open, so the user can try saving again.
     */
    @Override
    public void onParametersSaveError() {
        // Do nothing.
    }

    @Override
    public void onParametersSaveSuccess() {
        settingsDataControllerListener.finish();
    }
}
