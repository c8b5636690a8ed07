package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.controller.interfaces.ParametersAndPlanningAndResourcesLoadServiceListener;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.ParameterService;
import com.zallalor.planningpme.tool.DatesHolder;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The settings pages (J24 to J31): each page saves on back and what it saves is what the next
 * planning load (DatesHolder, Planning.From, the arrays) reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        seedOffline();
    }

    /** The rows OfflineActivity writes: parameter (9:00-18:00, Monday to Friday), three resources and states. */
    private void seedOffline() {
        Parameter parameter = new Parameter();
        parameter.setBeginningTime(new Date(519642000000L));
        parameter.setEndTime(new Date(519674400000L));
        parameter.setMonday(true);
        parameter.setTuesday(true);
        parameter.setWednesday(true);
        parameter.setThursday(true);
        parameter.setFriday(true);
        parameter.setSaturday(false);
        parameter.setSunday(false);
        parameter.setFirstDayOfWeek(2);
        parameter.setCheckAvailability(false);
        parameter.setLabelResource("Ressource");
        DatabaseProvider.getSession(app).getParameterDao().insert(parameter);
        for (int i = 1; i <= 3; i++) {
            DatabaseProvider.getSession(app).getResourceDao().insert(
                    new Resource((long) i, "Resource " + i, i, 87, "000000", "FFFFFF", true));
            DatabaseProvider.getSession(app).getStateDao().insert(new State((long) i, "State " + i, i, "000000", "77A4F7"));
        }
    }

    /** Starts a settings page with the intent SettingsActivity sends for its row. */
    private <T extends Activity> T open(Class<T> page) {
        return Robolectric.buildActivity(page, new Intent(app, page)).setup().get();
    }

    /** Starts the resources or states list with the intent SettingsActivity sends once they have loaded. */
    private <T extends Activity> ActivityController<T> openList(Class<T> page, List<?> items) {
        Intent intent = new Intent(app, page).putExtra("items", new ArrayList<>(items));
        return Robolectric.buildActivity(page, intent).setup();
    }

    /** Opens the detail screen the list (or its add button) asked for, as a device hands it over. */
    private static <T extends Activity> T details(ActivityController<?> list, Class<T> page) {
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        list.pause();
        return Robolectric.buildActivity(page, parcelled(intent)).setup().get();
    }

    private static void tapRow(ActivityController<?> list, int position) {
        ListView rows = list.get().findViewById(R.id.list_resource);
        rows.performItemClick(null, position, 0);
    }

    private static String rows(ActivityController<?> list) {
        ListAdapter adapter = ((ListView) list.get().findViewById(R.id.list_resource)).getAdapter();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.append(i == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return labels.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseItem(Activity page, int row, int item) {
        page.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void chooseHour(Activity page, int row, int hour) {
        page.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The week the planning builds from the stored parameter. */
    private DatesHolder week() {
        DatesHolder week = new DatesHolder();
        week.setPlanning(DatesHolder.PLANNING_WEEK);
        week.fromParameter(DatabaseProvider.getParameter(app));
        week.setDate(new Date());
        return week;
    }

    private static Calendar utc(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }

    @Test
    public void daysAndHoursAreSavedOnBackAndShapeTheWeek() {
        SettingsDaysHoursActivity page = open(SettingsDaysHoursActivity.class);
        assertEquals("09:00", text(page, R.id.hour_start_value));

        chooseHour(page, R.id.hour_start, 7);
        chooseItem(page, R.id.day_start, 2);       // Wednesday
        chooseItem(page, R.id.day_weekend, 0);     // Monday hidden too
        page.onBackPressed();

        assertTrue(page.isFinishing());
        List<Date[]> columns = week().getDates();
        assertEquals(4, columns.size());
        assertEquals(Calendar.WEDNESDAY, utc(columns.get(0)[0]).get(Calendar.DAY_OF_WEEK));
        assertEquals(Calendar.TUESDAY, utc(columns.get(3)[0]).get(Calendar.DAY_OF_WEEK));
        assertEquals(7, utc(columns.get(0)[0]).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void startAfterEndIsRefusedThenHiddenDaysCanBeShown() {
        SettingsDaysHoursActivity page = open(SettingsDaysHoursActivity.class);

        chooseHour(page, R.id.hour_end, 8);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.settings_hour_error), ShadowToast.getTextOfLatestToast());

        chooseHour(page, R.id.hour_end, 17);
        chooseItem(page, R.id.day_weekend_visibility, 0);
        assertEquals(page.getString(R.string.settings_day_weekend_visibility_true), text(page, R.id.day_weekend_visibility_value));
        page.onBackPressed();

        assertTrue(page.isFinishing());
        List<Date[]> columns = week().getDates();
        assertEquals(7, columns.size());
        assertEquals(17, utc(columns.get(6)[1]).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void viewSizesPrecisionsAndWidthAreSavedOnBack() {
        SettingsViewsActivity page = open(SettingsViewsActivity.class);

        chooseItem(page, R.id.week_size, 4);       // 10
        chooseItem(page, R.id.week_precision, 1);  // 2 hours
        chooseItem(page, R.id.list_separation, 2); // month
        chooseItem(page, R.id.resource_size, 3);
        assertEquals(String.format(page.getString(R.string.settings_precision_value_hours), 2), text(page, R.id.week_precision_value));
        page.onBackPressed();

        assertTrue(page.isFinishing());
        DatesHolder week = week();
        assertEquals(10, week.getSize());
        assertEquals(12, week.getPrecision());
        assertEquals(3, week.getResourceSize());
        assertEquals(2, DatabaseProvider.getParameter(app).getListSeparation());
    }

    @Test
    public void syncWindowAndFrequencyAreSavedOnBack() {
        SettingsDataActivity page = open(SettingsDataActivity.class);

        chooseItem(page, R.id.synchronize, 2);
        chooseItem(page, R.id.new_data, 1);
        assertEquals(page.getResources().getStringArray(R.array.settings_synchronize_values)[2], text(page, R.id.synchronize_value));
        page.onBackPressed();

        assertTrue(page.isFinishing());
        Parameter parameter = DatabaseProvider.getParameter(app);
        assertEquals(2, parameter.getSynchronize());
        // What the next download sends, and the minutes SynchronizeService waits.
        assertEquals("3_M", DatabaseProvider.getPlanning(app).getFrom());
        assertEquals("15", page.getResources().getStringArray(R.array.settings_new_data_values_short)[parameter.getNewData()]);
    }

    /** On a device the intent extras are parcelled: the detail screen gets a copy of the item. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void colourPickerReturnsTheChosenColourToTheDetailScreen() {
        State state = DatabaseProvider.getSession(app).getStateDao().load(2L);
        Intent edit = new Intent(app, SettingsDetailsStateActivity.class).putExtra("isEdit", true).putExtra("selectedItem", state);
        ActivityController<SettingsDetailsStateActivity> screen =
                Robolectric.buildActivity(SettingsDetailsStateActivity.class, parcelled(edit)).setup();
        SettingsDetailsStateActivity details = screen.get();

        details.findViewById(R.id.resource_color_background).performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        screen.pause();
        assertEquals("77A4F7", pick.getStringExtra("defaultColor"));
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().get();
        idle();
        View valueBar = picker.findViewById(R.id.valuebar);
        long now = SystemClock.uptimeMillis();
        float x = valueBar.getWidth() * 0.7f;
        float y = valueBar.getHeight() / 2f;
        valueBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        valueBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        picker.findViewById(R.id.change_color_button).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        String colour = result.getStringExtra("colorPicker");
        assertTrue(colour, colour.matches("#[0-9A-F]{6}"));
        assertNotEquals("#77A4F7", colour);
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, result);
        screen.resume();
        assertEquals(Color.parseColor(colour),
                ((ColorDrawable) details.findViewById(R.id.resource_color_background_box).getBackground()).getColor());

        ((TextView) details.findViewById(R.id.resource_edit)).setText("Urgent");
        details.findViewById(R.id.resource_add).performClick();
        State saved = DatabaseProvider.getSession(app).getStateDao().load(2L);
        assertEquals("Urgent", saved.getLabel());
        assertEquals(colour.substring(1), saved.getBackColor());
    }

    @Test
    public void performancesShowTheStoredFigures() {
        DatabaseProvider.getSession(app).getPerformanceDao().insert(new Performance(null, 3, 1, 42));
        SettingsPerformancesActivity page = open(SettingsPerformancesActivity.class);

        assertEquals("Ressource", text(page, R.id.resources_label));
        assertEquals(String.format(page.getString(R.string.settings_performances_value), 3L, 3), text(page, R.id.resources_value));
        assertEquals("3", text(page, R.id.download_value));
        assertEquals("1", text(page, R.id.save_value));
        assertEquals("42", text(page, R.id.display_value));
        long size = new File(DatabaseProvider.getSession(app).getDatabase().getPath()).length();
        assertTrue(size > 0);
        assertEquals(String.format(page.getString(R.string.settings_performances_database_value), size), text(page, R.id.size_value));
    }

    /** The resources the planning loads, in its column order. */
    private String planningResources() {
        final StringBuilder labels = new StringBuilder();
        new ParameterService(app, new ParametersAndPlanningAndResourcesLoadServiceListener() {
            @Override
            public void onParametersAndPlanningAndResourcesLoadSuccess(Parameter parameters, Planning planning,
                    ArrayList<Resource> resources, ArrayList<State> states) {
                for (Resource resource : resources) {
                    labels.append(labels.length() == 0 ? "" : ",").append(resource.getLabel());
                }
            }

            @Override
            public void onParametersAndPlanningAndResourcesLoadError() {
            }
        }).loadParametersAndPlanningAndResources();
        return labels.toString();
    }

    @Test
    public void resourcesAreReorderedAddedEditedAndDeleted() {
        ActivityController<SettingsResourcesActivity> list = openList(SettingsResourcesActivity.class,
                DatabaseProvider.getSession(app).getResourceDao().queryBuilder().orderAsc(ResourceDao.Properties.Order).list());
        DragSortListView sortable = list.get().findViewById(R.id.list_resource);
        sortable.moveItem(0, 2);
        assertEquals("Resource 2,Resource 3,Resource 1", planningResources());

        list.get().findViewById(R.id.add_resource).performClick();
        SettingsDetailsResourceActivity added = details(list, SettingsDetailsResourceActivity.class);
        ((TextView) added.findViewById(R.id.resource_edit)).setText("Resource 4");
        added.findViewById(R.id.resource_add).performClick();
        assertTrue(added.isFinishing());
        list.resume();

        tapRow(list, 0);
        SettingsDetailsResourceActivity edited = details(list, SettingsDetailsResourceActivity.class);
        ((TextView) edited.findViewById(R.id.resource_edit)).setText("Renamed");
        edited.findViewById(R.id.resource_add).performClick();
        list.resume();

        tapRow(list, 1);
        SettingsDetailsResourceActivity deleted = details(list, SettingsDetailsResourceActivity.class);
        deleted.findViewById(R.id.resource_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(deleted.isFinishing());
        list.resume();
        assertEquals("Renamed,Resource 1,Resource 4", rows(list));

        // A later drag saves the list as it now is.
        sortable.moveItem(2, 0);
        assertEquals("Resource 4,Renamed,Resource 1", planningResources());
        List<Resource> stored = DatabaseProvider.getSession(app).getResourceDao().queryBuilder().orderAsc(ResourceDao.Properties.Order).list();
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(stored.get(0).getOrder(), stored.get(1).getOrder(), stored.get(2).getOrder()));
    }

    @Test
    public void statesAreReorderedAddedAndDeleted() {
        ActivityController<SettingsStatesActivity> list = openList(SettingsStatesActivity.class,
                DatabaseProvider.getSession(app).getStateDao().loadAll());
        ((DragSortListView) list.get().findViewById(R.id.list_resource)).moveItem(2, 0);
        assertEquals(Integer.valueOf(1), DatabaseProvider.getSession(app).getStateDao().load(3L).getOrder());
        assertEquals(Integer.valueOf(3), DatabaseProvider.getSession(app).getStateDao().load(2L).getOrder());

        list.get().findViewById(R.id.add_resource).performClick();
        SettingsDetailsStateActivity added = details(list, SettingsDetailsStateActivity.class);
        ((TextView) added.findViewById(R.id.resource_edit)).setText("State 4");
        added.findViewById(R.id.resource_add).performClick();
        list.resume();
        assertEquals("State 1,State 2,State 3,State 4", rows(list));
        assertEquals(Integer.valueOf(4), DatabaseProvider.getSession(app).getStateDao().load(4L).getOrder());

        tapRow(list, 2);
        SettingsDetailsStateActivity deleted = details(list, SettingsDetailsStateActivity.class);
        deleted.findViewById(R.id.resource_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        list.resume();
        assertEquals("State 1,State 2,State 4", rows(list));
        assertEquals(Integer.valueOf(3), DatabaseProvider.getSession(app).getStateDao().load(4L).getOrder());
        // The resources keep their orders.
        assertEquals(Integer.valueOf(3), DatabaseProvider.getSession(app).getResourceDao().load(3L).getOrder());
    }
}
