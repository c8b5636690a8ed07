package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.service.PlanningService;
import com.zallalor.planningpme.app.SynchronizeService;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.model.CalendarEvent;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The planning views against the replacement server: the first load after the sign-in, a refresh
 * and a disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningSyncTest {

    private ReplacementServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.startSample(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J9: the first load stores the server's planning; a refresh applies an event it deleted. */
    @Test
    public void refreshStoresThePlanningAndAppliesADeletion() throws Exception {
        WeekActivity week = signedIn();
        DoDao dos = DatabaseProvider.getSession(app).getDoDao();
        assertNotNull(DatabaseProvider.getPlanning(app).getDateSync());
        assertTrue(DatabaseProvider.getSession(app).getResourceDao().count() > 0);
        assertEquals(SynchronizeService.class.getName(), shadowOf(week).getNextStartedService().getComponent().getClassName());

        final Long id = held(week).iterator().next();
        Do deleted = dos.load(id);
        assertEquals("true", ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(app))
                .deleteDo(APIHelper.getUserToken(app), deleted.getKey()).toBlocking().first());
        week.findViewById(R.id.calendar_menu_settings).performClick();
        popup().getContentView().findViewById(R.id.refresh).performClick();
        TestSupport.idleUntil(() -> dos.queryBuilder().where(DoDao.Properties.Key.eq(deleted.getKey())).count() == 0
                && week.planningController.getCalendar() != null && !held(week).contains(id));

        assertFalse(held(week).isEmpty());
    }

    /** J9: a reply that cannot be stored ends the refresh as an error, so the next one can run. */
    @Test
    public void refreshThatCannotBeStoredEndsAsAnError() throws Exception {
        WeekActivity week = signedIn();
        // The stored versions say the parameter is known, so the reply brings none to store.
        DatabaseProvider.getSession(app).getParameterDao().deleteAll();
        week.findViewById(R.id.calendar_menu_settings).performClick();
        popup().getContentView().findViewById(R.id.refresh).performClick();
        TestSupport.idleUntil(() -> PlanningService.getInstance() == null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** J12: disconnect logs out on the server, wipes the data and returns home. */
    @Test
    public void disconnectLogsOutWipesAndReturnsHome() throws Exception {
        WeekActivity week = signedIn();
        week.findViewById(R.id.calendar_menu_settings).performClick();
        popup().getContentView().findViewById(R.id.disconnect).performClick();
        TestSupport.idleUntil(week::isFinishing);

        assertEquals("", APIHelper.getUserToken(app));
        assertEquals(0, DatabaseProvider.getSession(app).getDoDao().count());
        assertEquals(HomeActivity.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The sample's user signed in and stored as the user login does (its customer URL is stored in
     * setUp); the week view opened as the user login opens it, and its first load waited for.
     */
    private WeekActivity signedIn() throws Exception {
        TestSupport.signIn(app, "admin", "");
        AbstractPlanningActivity.SAMPLE_PLANNING = true;
        Intent intent = new Intent(app, WeekActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> week.planningController.getCalendar() != null && !held(week).isEmpty());
        return week;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The ids of the events the shown calendar holds to draw. */
    private static Set<Long> held(WeekActivity week) throws Exception {
        Field field = com.zallalor.planningpme.widget.Calendar.class.getDeclaredField("calendarEvents");
        field.setAccessible(true);
        Set<Long> ids = new HashSet<>();
        for (Object event : (ArrayList<?>) field.get(week.planningController.getCalendar())) {
            ids.add(((CalendarEvent) event).getId());
        }
        return ids;
    }
}
