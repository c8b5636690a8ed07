/*
 * Shows and edits a settings record: it loads a Parameter through ParameterService, writes its
 * nine values as formatted text into the given row layouts, and opens a single-choice AlertDialog
 * when a row is tapped. The chosen item is written into the same in-memory Parameter, and the
 * labels are rebuilt at once. save() hands that object back to ParameterService, and a successful
 * save finishes the screen through SettingsViewsControllerListener. Two fields carry state between
 * calls: parameter, set on load and read by every dialog and by save, and
 * activeSingleChoiceDialog, set on a row tap and read by the dialog opener and the dialog
 * callback. A load has to succeed before any row tap or save, since all of them read parameter.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsViewsControllerListener;
import com.zallalor.planningpme.controller.interfaces.ParametersLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersSaveServiceListener;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.service.business.ParameterService;
import com.selbedex.electricsheep.controller.AbstractController;

/**
 * Settings controller.
 */
public class SettingsViewsController extends AbstractController implements ParametersLoadServiceListener, ParametersSaveServiceListener, View.OnClickListener, DialogInterface.OnClickListener {

    /** SingleChoiceDialog for day size. */
    private static final int SINGLE_CHOICE_DIALOG_DAY_SIZE = 0;
    /** SingleChoiceDialog for day precision. */
    private static final int SINGLE_CHOICE_DIALOG_DAY_PRECISION = 1;
    /** SingleChoiceDialog for week size. */
    private static final int SINGLE_CHOICE_DIALOG_WEEK_SIZE = 2;
    /** SingleChoiceDialog for week precision. */
    private static final int SINGLE_CHOICE_DIALOG_WEEK_PRECISION = 3;
    /** SingleChoiceDialog for month size. */
    private static final int SINGLE_CHOICE_DIALOG_MONTH_SIZE = 4;
    /** SingleChoiceDialog for month precision. */
    private static final int SINGLE_CHOICE_DIALOG_MONTH_PRECISION = 5;
    /** SingleChoiceDialog for list size. */
    private static final int SINGLE_CHOICE_DIALOG_LIST_SIZE = 6;
    /** SingleChoiceDialog for list separation. */
    private static final int SINGLE_CHOICE_DIALOG_LIST_SEPARATION = 7;
    /** SingleChoiceDialog for resource size. */
    private static final int SINGLE_CHOICE_DIALOG_RESOURCE_SIZE = 8;

    /** SizesValues. */
    private static final int[] SIZES = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    
    /** DayPrecisionValues. */
    private static final int[] DAY_PRECISIONS = {15, 30};
    
    /** WeekPrecisionValues. */
    private static final int[] WEEK_PRECISIONS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /** MonthPrecisionValues. */
    private static final int[] MONTH_PRECISIONS = {6, 12, 24};
 
    /** SettingsViewsControllerListener. */
    private SettingsViewsControllerListener settingsViewsControllerListener;
    
    /** Index of the active (opened) SingleChoiceDialog. */
    private int activeSingleChoiceDialog;
    
    /** Day size layout. */
    private LinearLayout daySize;
    
    /** Day precision layout. */
    private LinearLayout dayPrecision;
    
    /** Week size layout. */
    private LinearLayout weekSize;
    
    /** Week precision layout. */
    private LinearLayout weekPrecision;
    
    /** Month size layout. */
    private LinearLayout monthSize;
    
    /** Month precision layout. */
    private LinearLayout monthPrecision;
    
    /** List size layout. */
    private LinearLayout listSize;
    
    /** List separation layout. */
    private LinearLayout listSeparation;
    
    /** Resource size layout. */
    private LinearLayout resourceSize;
    
    /** Local parameter representation. */
    private Parameter parameter;
    
    /**
     * Constructor.
     * @param settingsViewsControllerListener SettingsViewsControllerListener.
     * @param daySize Day size layout.
     * @param dayPrecision Day precision layout.
     * @param weekSize Week size layout.
     * @param weekPrecision Week precision layout.
     * @param monthSize Month size layout.
     * @param monthPrecision Month precision layout.
     * @param listSize List size layout.
     * @param listSeparation List separation layout.
     * @param resourceSize Resource size layout.
     */
    public SettingsViewsController(SettingsViewsControllerListener settingsViewsControllerListener, LinearLayout daySize, LinearLayout dayPrecision, LinearLayout weekSize,
                                   LinearLayout weekPrecision, LinearLayout monthSize, LinearLayout monthPrecision, LinearLayout listSize, LinearLayout listSeparation,
                                   LinearLayout resourceSize) {
        // Keeps the listener and the nine row layouts and registers this controller as the click
        // listener on each one. Every row tap therefore arrives in onClick(View), which tells the
        // rows apart by view id. Nothing is displayed until loadViewsSettings is called and the
        // load succeeds.
        super();
        this.settingsViewsControllerListener = settingsViewsControllerListener;
        this.daySize = daySize;
        this.dayPrecision = dayPrecision;
        this.weekSize = weekSize;
        this.weekPrecision = weekPrecision;
        this.monthSize = monthSize;
        this.monthPrecision = monthPrecision;
        this.listSize = listSize;
        this.listSeparation = listSeparation;
        this.resourceSize = resourceSize;

        // event listeners
        this.daySize.setOnClickListener(this);
        this.dayPrecision.setOnClickListener(this);
        this.weekSize.setOnClickListener(this);
        this.weekPrecision.setOnClickListener(this);
        this.monthSize.setOnClickListener(this);
        this.monthPrecision.setOnClickListener(this);
        this.listSize.setOnClickListener(this);
        this.listSeparation.setOnClickListener(this);
        this.resourceSize.setOnClickListener(this);
    }
    
    /**
     * Creates a ParameterService bound to the listener's context and passes this controller as its
     * listener. The controller implements the load callbacks below, and that is how the outcome of
     * loadParameters comes back here.
     */
    public void loadViewsSettings() {
        ParameterService parameterService = new ParameterService(this.settingsViewsControllerListener.getContext(), this);
        parameterService.loadParameters();
    }
    
    @Override
    public void onParametersLoadError() {
        // Without a parameter there is nothing to show or save, so the screen closes.
        this.settingsViewsControllerListener.finish();
    }

    /**
     * Keeps the loaded Parameter as the one in-memory copy that the dialogs edit and save()
     * persists, then rebuilds every label from it. It is also called after each dialog choice, so
     * it works as the general refresh routine and not only as a load callback.
     */
    @Override
    public void onParametersLoadSuccess(Parameter parameter) {
        this.parameter = parameter;
        // The size and precision patterns are fetched once and reused for several rows below.
        String size = this.settingsViewsControllerListener.getContext().getString(R.string.settings_size_value);
        String precision = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value);
        // string solo for list separation
        String separation = this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation_week);
        // Picks the separation label from the stored code: 0 gives day and 2 gives month, while 1
        // or any other value keeps the week string loaded just above. The order day, week, month
        // matches the item list in listSeparation(), whose picked position is stored as this code.
        switch (this.parameter.getListSeparation()) {
            case 0: {
                separation = this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation_day);
                break;
            }
            case 2: {
                separation = this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation_month);
                break;
            }
            default: {
                break;
            }
        }
        // Three unit patterns are used: minutes for day precision, and the singular and plural
        // hour forms for week and month precision.
        String minutes = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_minutes);
        String hour = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_hour);
        String hours = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_hours);
        // day
        String daySize = String.format(size, this.parameter.getDaySize());
        // Formats in two steps. The number is first put into the precision pattern, and that
        // result is then put into the minutes pattern, so a stored 30 passes through both patterns
        // before it is displayed.
        String dayPrecision = String.format(minutes, String.format(precision, this.parameter.getDayPrecision()));
        // week
        String weekSize = String.format(size, this.parameter.getWeekSize());
        String weekPrecision = String.format(hours, String.format(precision, this.parameter.getWeekPrecision()));
        // A week precision of exactly 1 uses the singular hour pattern, and 2 through 12 keep the
        // plural one built above. Month precision needs no such case because its choices are 6, 12
        // and 24.
        if (this.parameter.getWeekPrecision() == 1) {
            weekPrecision = String.format(hour, String.format(precision, this.parameter.getWeekPrecision()));
        }
        // month
        String monthSize = String.format(size, this.parameter.getMonthSize());
        String monthPrecision = String.format(hours, String.format(precision, this.parameter.getMonthPrecision()));
        // list
        String listSize = String.format(size, this.parameter.getListSize());
        // separation already holds the chosen label. The numeric code is passed only as a format
        // argument, so String.format ignores it unless the label contains a specifier.
        String listSeparation = String.format(separation, this.parameter.getListSeparation());
        // resource
        String resourceSize = this.settingsViewsControllerListener.getContext().getResources().getStringArray(R.array.settings_resource_size_values)[this.parameter.getResourceSize()];

        // update UI
        TextView textView = (TextView)this.daySize.findViewById(R.id.day_size_value);
        // Each value goes into a TextView looked up by id inside its own row layout, so each
        // layout must contain that child id. The resource size text built above is read from the
        // string array at the stored value as the index, so the stored value has to be a valid
        // position in that array.
        textView.setText(daySize);
        textView = (TextView)(this.dayPrecision.findViewById(R.id.day_precision_value));
        textView.setText(dayPrecision);
        textView = (TextView)this.weekSize.findViewById(R.id.week_size_value);
        textView.setText(weekSize);
        textView = (TextView)this.weekPrecision.findViewById(R.id.week_precision_value);
        textView.setText(weekPrecision);
        textView = (TextView)this.monthSize.findViewById(R.id.month_size_value);
        textView.setText(monthSize);
        textView = (TextView)this.monthPrecision.findViewById(R.id.month_precision_value);
        textView.setText(monthPrecision);
        textView = (TextView)this.listSize.findViewById(R.id.list_size_value);
        textView.setText(listSize);
        textView = (TextView)this.listSeparation.findViewById(R.id.list_separation_value);
        textView.setText(listSeparation);
        textView = (TextView)this.resourceSize.findViewById(R.id.resource_size_value);
        textView.setText(resourceSize);
    }
    
    /**
     * Records which setting was tapped before opening its dialog. The opener reads this field to
     * choose the title and the preselected item, and onClick(DialogInterface, int) reads it again
     * to know which field the picked position belongs to. Four size rows share size() and three
     * precision rows share precision(), so this field is the only thing telling them apart. Ids
     * that match no row are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.day_size: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_DAY_SIZE;
                size();
                break;
            }
            case R.id.day_precision: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_DAY_PRECISION;
                precision();
                break;
            }
            case R.id.week_size: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_WEEK_SIZE;
                size();
                break;
            }
            case R.id.week_precision: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_WEEK_PRECISION;
                precision();
                break;
            }
            case R.id.month_size: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_MONTH_SIZE;
                size();
                break;
            }
            case R.id.month_precision: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_MONTH_PRECISION;
                precision();
                break;
            }
            case R.id.list_size: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_LIST_SIZE;
                size();
                break;
            }
            case R.id.list_separation: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_LIST_SEPARATION;
                listSeparation();
                break;
            }
            case R.id.resource_size: {
                this.activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_RESOURCE_SIZE;
                resourceSize();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Open a SingleChoiceDialog to set size.
     */
    private void size() {
        // the strings for wich contains size
        int index = 1;
        // Builds the ten labels from SIZES in order, so list position p always shows SIZES[p].
        String size = this.settingsViewsControllerListener.getContext().getString(R.string.settings_size_value);
        String[] sizes = {String.format(size, SIZES[0]),
                String.format(size, SIZES[1]),
                String.format(size, SIZES[2]),
                String.format(size, SIZES[3]),
                String.format(size, SIZES[4]),
                String.format(size, SIZES[5]),
                String.format(size, SIZES[6]),
                String.format(size, SIZES[7]),
                String.format(size, SIZES[8]),
                String.format(size, SIZES[9])};
        
        // title for wich contains settings
        String title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_size);
        // title for wich contains the view name like "day"
        switch (this.activeSingleChoiceDialog) {
            // The preselected position is the stored size minus the smallest size. For example, a
            // stored 10 gives 10 - 6 = 4, which is the label for 10 because SIZES counts up by one
            // from 6.
            case SINGLE_CHOICE_DIALOG_DAY_SIZE: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_day) + ": " + title;
                index = this.parameter.getDaySize() - SIZES[0];
                break;
            }
            case SINGLE_CHOICE_DIALOG_WEEK_SIZE: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_week) + ": " + title;
                index = this.parameter.getWeekSize() - SIZES[0];
                break;
            }
            case SINGLE_CHOICE_DIALOG_MONTH_SIZE: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_month) + ": " + title;
                index = this.parameter.getMonthSize() - SIZES[0];
                break;
            }
            case SINGLE_CHOICE_DIALOG_LIST_SIZE: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_list) + ": " + title;
                index = this.parameter.getListSize() - SIZES[0];
                break;
            }
            // Modes that are not sizes keep the starting index of 1 and the title without a
            // prefix.
            case SINGLE_CHOICE_DIALOG_DAY_PRECISION:
            case SINGLE_CHOICE_DIALOG_WEEK_PRECISION:
            case SINGLE_CHOICE_DIALOG_MONTH_PRECISION:
            case SINGLE_CHOICE_DIALOG_LIST_SEPARATION:
            case SINGLE_CHOICE_DIALOG_RESOURCE_SIZE:
            default: {
                break;
            }
        }

        // building the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsViewsControllerListener.getContext());
        builder.setTitle(title);
        // Passing this as the item listener sends a tap to onClick(DialogInterface, int). The
        // builder sets no buttons, so tapping an item is the only way a value gets applied.
        builder.setSingleChoiceItems(sizes, index, this);

        // show it now
        builder.create().show();
    }
    
    /**
     * Open a SingleChoiceDialog to set precision.
     */
    private void precision() {
        // the strings for wich contains precision
        int index = -1;
        // index starts at -1, so if the stored precision matches none of the choices, the dialog
        // opens with no item checked.
        String precisions[] = null;

        // title for wich contains settings
        String title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision);
        switch (this.activeSingleChoiceDialog) {
            // The default branch shares the day case, so any mode other than week or month
            // precision builds the day list of 15 and 30 minutes.
            case SINGLE_CHOICE_DIALOG_DAY_PRECISION:
            default: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_day) + ": " + title;
                // the strings for wich contains precision
                String minutes = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_minutes);
                precisions = new String[]{String.format(minutes, DAY_PRECISIONS[0]),
                        String.format(minutes, DAY_PRECISIONS[1])};
                // A linear search finds the position of the stored value, so a stored 30 gives
                // index 1. A value that is not in the list leaves -1.
                for(int i = 0; i < DAY_PRECISIONS.length; i++) {
                    if (this.parameter.getDayPrecision() == DAY_PRECISIONS[i]) {
                        index = i;
                    }
                }
                break;
            }
            case SINGLE_CHOICE_DIALOG_WEEK_PRECISION: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_week) + ": " + title;
                // the strings for wich contains precision
                String precision = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_hour);
                String precision_plural = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_hours);
                // Only the first entry, 1, uses the singular hour pattern, in line with the label
                // rule in onParametersLoadSuccess. Positions 0 to 11 map to 1 to 12 hours.
                precisions = new String[]{String.format(precision, WEEK_PRECISIONS[0]),
                        String.format(precision_plural, WEEK_PRECISIONS[1]),
                        String.format(precision_plural, WEEK_PRECISIONS[2]),
                        String.format(precision_plural, WEEK_PRECISIONS[3]),
                        String.format(precision_plural, WEEK_PRECISIONS[4]),
                        String.format(precision_plural, WEEK_PRECISIONS[5]),
                        String.format(precision_plural, WEEK_PRECISIONS[6]),
                        String.format(precision_plural, WEEK_PRECISIONS[7]),
                        String.format(precision_plural, WEEK_PRECISIONS[8]),
                        String.format(precision_plural, WEEK_PRECISIONS[9]),
                        String.format(precision_plural, WEEK_PRECISIONS[10]),
                        String.format(precision_plural, WEEK_PRECISIONS[11])};
                // For example, a stored 5 gives index 4, because WEEK_PRECISIONS counts up by one
                // from 1.
                for (int i = 0; i < WEEK_PRECISIONS.length; i++) {
                    if (this.parameter.getWeekPrecision() == WEEK_PRECISIONS[i]) {
                        index = i;
                    }
                }
                break;
            }
            // The month choices are 6, 12 and 24 hours, all in the plural pattern, and their
            // positions are 0, 1 and 2.
            case SINGLE_CHOICE_DIALOG_MONTH_PRECISION: {
                title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_month) + ": " + title;
                // the strings for wich contains precision
                String hours = this.settingsViewsControllerListener.getContext().getString(R.string.settings_precision_value_hours);
                precisions = new String[]{String.format(hours, MONTH_PRECISIONS[0]),
                        String.format(hours, MONTH_PRECISIONS[1]),
                        String.format(hours, MONTH_PRECISIONS[2])};
                for (int i = 0; i < MONTH_PRECISIONS.length; i++) {
                    if (this.parameter.getMonthPrecision() == MONTH_PRECISIONS[i]) {
                        index = i;
                    }
                }
                break;
            }
        }


        // building the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsViewsControllerListener.getContext());
        builder.setTitle(title);
        // The positions in precisions line up with the matching precision array, which
        // onClick(DialogInterface, int) indexes with the picked position to get the stored value.
        builder.setSingleChoiceItems(precisions, index, this);
        // show it now
        builder.create().show();
    }
    
    /**
     * Open a SingleChoiceDialog to set list separation.
     */
    private void listSeparation() {
        // the strings for the list separation dialog
        String[] separations = {this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation_day),
                                this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation_week),
                                this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation_month)};
        // title for wich contains settings
        String title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_separation);
        // The items at positions 0, 1 and 2 are day, week and month. The stored separation code is
        // used directly as the preselected position, and the picked position is stored back as the
        // code.
        title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_list) + ": " + title;
        // getting the actual list separation
        int index = this.parameter.getListSeparation();

        // building the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsViewsControllerListener.getContext());
        builder.setTitle(title);
        builder.setSingleChoiceItems(separations, index, this);

        // show it now
        builder.create().show();
    }
    
    /**
     * Open a SingleChoiceDialog to set resource size.
     */
    private void resourceSize() {
        // the strings for the resource size dialog
        String[] resources = this.settingsViewsControllerListener.getContext().getResources().getStringArray(R.array.settings_resource_size_values);
        // title for wich contains settings
        String title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_resource_size);
        // The same string array that labels the resource size row supplies the choices, so the
        // stored resource size is a position in that array both here and in
        // onParametersLoadSuccess.
        title = this.settingsViewsControllerListener.getContext().getString(R.string.settings_resource) + ": " + title;
        // getting the actual resource size
        int index = this.parameter.getResourceSize();

        // building the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsViewsControllerListener.getContext());
        builder.setTitle(title);
        builder.setSingleChoiceItems(resources, index, this);

        // show it now
        builder.create().show();
    }
    
    /**
     * which is the tapped position in the dialog opened last. activeSingleChoiceDialog selects the
     * array that turns that position into the stored value; for example, which 4 in a size dialog
     * gives SIZES[4] = 10.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.activeSingleChoiceDialog) {
            case SINGLE_CHOICE_DIALOG_DAY_SIZE: {
                this.parameter.setDaySize(SIZES[which]);
                break;
            }
            case SINGLE_CHOICE_DIALOG_DAY_PRECISION: {
                this.parameter.setDayPrecision(DAY_PRECISIONS[which]);
                break;
            }
            case SINGLE_CHOICE_DIALOG_WEEK_SIZE: {
                this.parameter.setWeekSize(SIZES[which]);
                break;
            }
            case SINGLE_CHOICE_DIALOG_WEEK_PRECISION: {
                this.parameter.setWeekPrecision(WEEK_PRECISIONS[which]);
                break;
            }
            case SINGLE_CHOICE_DIALOG_MONTH_SIZE: {
                // Adds the position to the smallest size instead of indexing the array. Because
                // SIZES runs from 6 to 15 in steps of one, position 4 gives 6 + 4 = 10, the same
                // value as SIZES[4].
                this.parameter.setMonthSize(SIZES[0] + which);
                break;
            }
            case SINGLE_CHOICE_DIALOG_MONTH_PRECISION: {
                this.parameter.setMonthPrecision(MONTH_PRECISIONS[which]);
                break;
            }
            case SINGLE_CHOICE_DIALOG_LIST_SIZE: {
                this.parameter.setListSize(SIZES[which]);
                break;
            }
            case SINGLE_CHOICE_DIALOG_LIST_SEPARATION: {
                // List separation and resource size store the position itself, with no lookup
                // array.
                this.parameter.setListSeparation(which);
                break;
            }
            case SINGLE_CHOICE_DIALOG_RESOURCE_SIZE: {
                this.parameter.setResourceSize(which);
                break;
            }
            default: {
                break;
            }
        }

        // Runs the load callback again with the edited object to refresh every label. The change
        // lives only in memory until save() persists it. The dialog is then dismissed, so a single
        // tap both applies the value and closes it.
        this.onParametersLoadSuccess(this.parameter);
        // close the dialog
        dialog.dismiss();
    }
    
    /**
     * Save operation.
     */
    public void save() {
        // Persists the current in-memory Parameter, including every choice made since the load.
        // This controller is passed as the listener, and it implements the save callbacks below.
        ParameterService parameterService = new ParameterService(this.settingsViewsControllerListener.getContext(), this);
        parameterService.save(this.parameter);
    }

    @Override
    public void onParametersSaveError() {
    }

    /**
     * A successful save ends the screen through the listener, the same call that is used when the
     * load fails.
     */
    @Override
    public void onParametersSaveSuccess() {

        // inform the activity
        this.settingsViewsControllerListener.finish();
    }
}
