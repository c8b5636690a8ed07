/*
 * Shows and edits the planning's working hours and days: start hour, end hour, first day of the
 * week, hidden weekend days and whether availability is checked. loadDaysHoursSettings asks
 * ParameterService for the Parameter, and onParametersLoadSuccess both stores it and writes the
 * five value labels. Every edit callback changes that one shared Parameter in place and then calls
 * onParametersLoadSuccess again to redraw. Pickers and dialogs record which one is open in
 * activeTimePicker or activeSingleChoiceDialog, because their callbacks are shared. save checks
 * the hours, hands the Parameter back to ParameterService, and closes the screen on success.
 */
package com.zallalor.planningpme.controller;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsDaysHoursControllerListener;
import com.zallalor.planningpme.controller.interfaces.ParametersLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ParametersSaveServiceListener;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.service.business.ParameterService;
import com.zallalor.planningpme.tool.DateFormatter;
import com.selbedex.electricsheep.controller.AbstractController;
import com.selbedex.electricsheep.helper.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SettingsDaysHoursController extends AbstractController implements ParametersLoadServiceListener, ParametersSaveServiceListener,
                View.OnClickListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener
{
    /**
     * Values for activeTimePicker, telling onTimeSet whether the picked hour replaces the
     * beginning time or the end time.
     */
    private static final int   TIME_PICKER_START                    = 0;
    private static final int   TIME_PICKER_END                      = 1;
    /**
     * Values for activeSingleChoiceDialog; both single-choice dialogs share one onClick, which
     * branches on this mark to set either the first day of week or availability checking.
     */
    private static final int   SINGLE_CHOICE_DIALOG_DAY_START       = 0;
    private static final int   SINGLE_CHOICE_DIALOG_DAY_WEEKEND_VISIBILITY = 1;

    /**
     * Set by onParametersLoadSuccess and changed in place by every editor; the editors and save
     * read it without a null check, so a load must succeed before any row is tapped.
     */
    private Parameter          parameter;
    private int                activeTimePicker;
    private int                activeSingleChoiceDialog;
    /**
     * Monday-first order of the rows in both day dialogs and in the weekend label: list position i
     * always stands for daysInt[i], so dialog indexes map back through this array.
     */
    private int[]              daysInt                              = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                    Calendar.SATURDAY, Calendar.SUNDAY };
    private LinearLayout       hourStart;
    private LinearLayout       hourEnd;
    private LinearLayout       dayStart;
    private LinearLayout       dayWeekend;
    private LinearLayout       dayWeekendVisibility;

    private SettingsDaysHoursControllerListener settingsDaysHoursControllerListener;

    /**
     * Registers this controller as click listener on all five rows; onClick tells them apart by
     * view id, so each row must carry one of the ids matched there.
     */
    public SettingsDaysHoursController(SettingsDaysHoursControllerListener settingsDaysHoursControllerListener, LinearLayout hourStart, LinearLayout hourEnd,
                    LinearLayout dayStart, LinearLayout dayWeekend, LinearLayout dayWeekendVisibility)
    {
        this.settingsDaysHoursControllerListener = settingsDaysHoursControllerListener;
        this.hourStart = hourStart;
        this.hourEnd = hourEnd;
        this.dayStart = dayStart;
        this.dayWeekend = dayWeekend;
        this.dayWeekendVisibility = dayWeekendVisibility;

        this.hourStart.setOnClickListener(this);
        this.hourEnd.setOnClickListener(this);
        this.dayStart.setOnClickListener(this);
        this.dayWeekend.setOnClickListener(this);
        this.dayWeekendVisibility.setOnClickListener(this);
    }

    /**
     * Load days hours params.
     */
    public void loadDaysHoursSettings()
    {
        // The service reports back through this controller's ParametersLoadServiceListener
        // methods, so the labels are filled in by onParametersLoadSuccess rather than here.
        ParameterService parameterService = new ParameterService(settingsDaysHoursControllerListener.getContext(), this);
        parameterService.loadParameters();
    }

    @Override
    public void onParametersLoadSuccess(Parameter parameter)
    {
        // Also serves as the redraw after every edit: the editors pass the same, already edited
        // object back in.
        this.parameter = parameter;
        Log.d("DATE", "begin: " + parameter.getBeginningTime());
        // Hours are read and written in UTC, as DatesHolder reads them.
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(parameter.getBeginningTime().getTime());
        String startHour = DateFormatter.format(calendar.getTimeInMillis(), "HH:mm");
        Log.d("DATE", "begin: " + calendar.getTime());

        Log.d("DATE", "end: " + parameter.getEndTime());
        calendar.setTimeInMillis(parameter.getEndTime().getTime());
        String endHour = DateFormatter.format(calendar.getTimeInMillis(), "HH:mm");
        Log.d("DATE", "end: " + calendar.getTime());

        Log.d("PARAMETER", "getFirstDayOfWeek: " + this.parameter.getFirstDayOfWeek());
        // The calendar still holds the end time; setting DAY_OF_WEEK moves it to that weekday
        // within the same week, so only the weekday name is used for the label.
        calendar.set(Calendar.DAY_OF_WEEK, this.parameter.getFirstDayOfWeek());
        Log.d("PARAMETER", "start: " + calendar.getTime());
        String startDay = DateFormatter.format(calendar.getTime(), "EEEE");

        Log.d("WEEKEND", "monday: " + parameter.getMonday());
        Log.d("WEEKEND", "tuesday: " + parameter.getTuesday());
        Log.d("WEEKEND", "wednesday: " + parameter.getWednesday());
        Log.d("WEEKEND", "thursday: " + parameter.getThursday());
        Log.d("WEEKEND", "friday: " + parameter.getFriday());
        Log.d("WEEKEND", "saturday: " + parameter.getSaturday());
        Log.d("WEEKEND", "sunday: " + parameter.getSunday());
        // Builds the hidden-day label in Monday-to-Sunday order, whatever the first day of week
        // is; for example, hidden Saturday and Sunday give the two day names joined by ", ", each
        // with a capital first letter.
        String weekEnd = "";
        for (int day : daysInt) {
            calendar.set(Calendar.DAY_OF_WEEK, day);
            String weekendDay = DateFormatter.format(calendar.getTime(), "EEEE");
            // After the set above, calendar.get(Calendar.DAY_OF_WEEK) equals day, and it is
            // matched against the Calendar day constants that getHiddenDays returns.
            if (ModelHelper.ParameterHelper.getHiddenDays(this.parameter).contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                if (!weekEnd.equals("")) {
                    weekEnd += ", ";
                }
                weekEnd += StringHelper.firstToUpperCase(weekendDay);
            }
        }
        // With no hidden day, the label shows the none string instead of staying blank.
        if (weekEnd.equals("")) {
            weekEnd = settingsDaysHoursControllerListener.getContext().getString(R.string.none);
        }

        // Starts with the false text and switches only when availability checking is on; the
        // visibility dialog offers the same two strings.
        String weekEndVisibility = settingsDaysHoursControllerListener.getContext().getString(R.string.settings_day_weekend_visibility_false);
        if (this.parameter.getCheckAvailability()) {
            weekEndVisibility = settingsDaysHoursControllerListener.getContext().getString(R.string.settings_day_weekend_visibility_true);
        }
        Log.d("WEEKEND", "visible: " + weekEndVisibility);

        ((TextView) hourStart.findViewById(R.id.hour_start_value)).setText(startHour);
        ((TextView) hourEnd.findViewById(R.id.hour_end_value)).setText(endHour);
        ((TextView) dayStart.findViewById(R.id.day_start_value)).setText(StringHelper.firstToUpperCase(startDay));
        ((TextView) dayWeekend.findViewById(R.id.day_weekend_value)).setText(weekEnd);
        ((TextView) dayWeekendVisibility.findViewById(R.id.day_weekend_visibility_value)).setText(weekEndVisibility);
    }

    /**
     * Without a parameter there is nothing to show or save, so the screen closes.
     */
    @Override
    public void onParametersLoadError()
    {
        settingsDaysHoursControllerListener.finish();
    }

    @Override
    public void onClick(View view)
    {
        // A view id not listed here matches no case and the click does nothing.
        switch (view.getId()) {
            case R.id.hour_start:
                hourStart();
                break;
            case R.id.hour_end:
                hourEnd();
                break;
            case R.id.day_start:
                dayStart();
                break;
            case R.id.day_weekend:
                dayWeekend();
                break;
            case R.id.day_weekend_visibility:
                dayWeekendVisibility();
                break;
        }
    }

    /**
     * Pop up time picker to modify start hour. Actual value is give by default.
     */
    private void hourStart()
    {
        // Reads the hour in UTC like onParametersLoadSuccess, so the picker opens on the hour the
        // label shows; the minute starts at 0, and true selects 24-hour mode.
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(parameter.getBeginningTime().getTime());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        TimePickerDialog timePickerDialog = new TimePickerDialog(settingsDaysHoursControllerListener.getContext(), this, hours, 0, true);

        // Set before show so onTimeSet, which serves both pickers, knows which time to replace.
        activeTimePicker = TIME_PICKER_START;
        timePickerDialog.show();
    }

    /**
     * Pop up time picker to modify end hour. Actual value is give by default.
     */
    private void hourEnd()
    {
        // Same as hourStart but seeded from the end time, and it marks TIME_PICKER_END.
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(parameter.getEndTime().getTime());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        TimePickerDialog timePickerDialog = new TimePickerDialog(settingsDaysHoursControllerListener.getContext(), this, hours, 0, true);

        activeTimePicker = TIME_PICKER_END;
        timePickerDialog.show();
    }

    /**
     * Keeps the date of the stored time and replaces only the hour. The minute, second and
     * millisecond are forced to 0, so the minute the user picks is ignored. For example, picking
     * 17:45 against a stored 08:30 gives 17:00 on the same date.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes)
    {
        // Works in UTC like the readers, so the hour set here is the hour the label shows after
        // the redraw.
        Calendar newDate = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        switch (activeTimePicker) {
            case TIME_PICKER_START:
                newDate.setTimeInMillis(parameter.getBeginningTime().getTime());
                newDate.set(Calendar.MILLISECOND, 0);
                newDate.set(Calendar.SECOND, 0);
                newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                newDate.set(Calendar.MINUTE, 0);
                parameter.setBeginningTime(newDate.getTime());
                Log.d("DATE", "newBegin: " + parameter.getBeginningTime());
                break;
            case TIME_PICKER_END:
                newDate.setTimeInMillis(parameter.getEndTime().getTime());
                newDate.set(Calendar.MILLISECOND, 0);
                newDate.set(Calendar.SECOND, 0);
                newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                newDate.set(Calendar.MINUTE, 0);
                parameter.setEndTime(newDate.getTime());
                Log.d("DATE", "newEnd: " + parameter.getEndTime());
                break;
        }
        // Only redraws the labels from the edited Parameter; nothing is stored until save is
        // called.
        onParametersLoadSuccess(parameter);
    }

    /**
     * Opens a single-choice list of the seven day names with the current first day of week
     * preselected; if none of daysInt matches it, Monday at index 0 stays selected.
     */
    private void dayStart()
    {
        String[] dayStrings = new String[7];

        int selected = 0;
        // Only the weekday name is taken from this calendar, so the date it starts on does not
        // matter.
        Calendar calendar = GregorianCalendar.getInstance();
        for (int i = 0; i < daysInt.length; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, daysInt[i]);
            String day = DateFormatter.format(calendar.getTime(), "EEEE");
            dayStrings[i] = StringHelper.firstToUpperCase(day);
            if (parameter.getFirstDayOfWeek() == daysInt[i]) {
                selected = i;
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settingsDaysHoursControllerListener.getContext());
        dialogBuilder.setTitle(R.string.settings_day_start);
        dialogBuilder.setSingleChoiceItems(dayStrings, selected, this);

        // Marked before show so the shared onClick treats the tap as a first-day choice.
        activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_DAY_START;
        dialogBuilder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // A tap both applies the choice and, through the dismiss below, closes the dialog, so no
        // confirm button is needed.
        switch (activeSingleChoiceDialog) {
            case SINGLE_CHOICE_DIALOG_DAY_START:
                // Set day start
                parameter.setFirstDayOfWeek(daysInt[i]);
                onParametersLoadSuccess(parameter);
                break;
            case SINGLE_CHOICE_DIALOG_DAY_WEEKEND_VISIBILITY:
                // Index 0 is the true text and index 1 the false text in dayWeekendVisibility, so
                // picking the second entry turns checking off.
                parameter.setCheckAvailability(i == 0);
                onParametersLoadSuccess(parameter);
                break;
        }

        dialogInterface.dismiss();
    }

    /**
     * Opens a multi-choice list of the seven days with the hidden ones checked; each toggle goes
     * to the three-argument onClick and takes effect at once, so this dialog needs no
     * activeSingleChoiceDialog mark.
     */
    private void dayWeekend()
    {
        boolean[] selected = new boolean[7];
        String[] dayStrings = new String[7];

        Calendar calendar = GregorianCalendar.getInstance();
        for (int i = 0; i < daysInt.length; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, daysInt[i]);
            String day = DateFormatter.format(calendar.getTime(), "EEEE");
            dayStrings[i] = StringHelper.firstToUpperCase(day);
            selected[i] = ModelHelper.ParameterHelper.getHiddenDays(parameter).contains(calendar.get(Calendar.DAY_OF_WEEK));
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settingsDaysHoursControllerListener.getContext());
        dialogBuilder.setTitle(R.string.settings_day_weekend);
        dialogBuilder.setMultiChoiceItems(dayStrings, selected, this);

        dialogBuilder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index, boolean checked)
    {
        // Takes the current hidden days, adds or removes the toggled day, writes the whole list
        // back with setHiddenDays and redraws.
        ArrayList<Integer> hiddenDays = ModelHelper.ParameterHelper.getHiddenDays(parameter);
        Calendar calendar = GregorianCalendar.getInstance();
        for (int i = 0; i < daysInt.length; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, daysInt[i]);
            // Only the row at the tapped index is acted on; the calendar then yields that row's
            // DAY_OF_WEEK constant, equal to daysInt[index].
            if (index == i) {
                Log.d("WEEKEND", "index: " + index);
                Log.d("WEEKEND", "checked: " + checked);
                Log.d("WEEKEND", "day: " + calendar.get(Calendar.DAY_OF_WEEK));
                // The removal below casts to Integer so List.remove(Object) drops that value;
                // remove(int) would treat it as a position, e.g. Sunday's value 1 would drop the
                // second entry instead.
                if (checked) {
                    // Add it to weekend
                    hiddenDays.add(calendar.get(Calendar.DAY_OF_WEEK));
                }
                else {
                    // Remove it from weekend
                    hiddenDays.remove((Integer) calendar.get(Calendar.DAY_OF_WEEK));
                }
            }
        }
        for (Integer day : hiddenDays) {
            Log.d("WEEKEND", "day: " + day);
        }
        ModelHelper.ParameterHelper.setHiddenDays(parameter, hiddenDays);
        onParametersLoadSuccess(parameter);
    }

    /**
     * Offers the true and false texts for availability checking, preselecting index 1 when
     * checking is off and 0 when on; the tap comes back through the shared single-choice onClick.
     */
    private void dayWeekendVisibility()
    {
        String[] visibilityStrings = {settingsDaysHoursControllerListener.getContext().getString(R.string.settings_day_weekend_visibility_true),
                        settingsDaysHoursControllerListener.getContext().getString(R.string.settings_day_weekend_visibility_false) };

        int selected = !parameter.getCheckAvailability() ? 1 : 0;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settingsDaysHoursControllerListener.getContext());
        dialogBuilder.setTitle(R.string.settings_day_weekend);
        dialogBuilder.setSingleChoiceItems(visibilityStrings, selected, this);

        activeSingleChoiceDialog = SINGLE_CHOICE_DIALOG_DAY_WEEKEND_VISIBILITY;
        dialogBuilder.create().show();
    }

    /**
     * Save actual parameters.
     */
    public void save()
    {
        // Compares whole timestamps, so the dates that onTimeSet keeps count as well as the hours;
        // equal times are refused too, e.g. start and end both at 08:00 on the same date go to
        // parametersError and nothing is stored.
        if (parameter.getBeginningTime().getTime() >= parameter.getEndTime().getTime()) {
            settingsDaysHoursControllerListener.parametersError();
        }
        else {
            // A new service is made for each save, with this controller as the listener for its
            // result.
            ParameterService parameterService = new ParameterService(settingsDaysHoursControllerListener.getContext(), this);
            parameterService.save(parameter);
        }
    }

    @Override
    public void onParametersSaveSuccess()
    {
        // The screen closes only after a successful save.
        settingsDaysHoursControllerListener.finish();
    }

    /**
     * A failed save leaves the screen open, with the edits still held in the Parameter.
     */
    @Override
    public void onParametersSaveError()
    {
    }
}
