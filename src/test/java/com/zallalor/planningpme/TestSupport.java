package com.zallalor.planningpme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.server.ReplacementServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: clears the process-wide state the app keeps in static fields (Robolectric
 * keeps one class loader for a whole run) and waits for work done on RxJava threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Forgets the cached database session, preferences and planning flags of the last test. */
    public static void reset() {
        clear("com.zallalor.planningpme.DatabaseProvider", "session", null);
        clear("com.selbedex.electricsheep.helper.PreferencesHelper", "sharedPreferences", null);
        clear("com.selbedex.electricsheep.helper.PreferencesHelper", "editor", null);
        clear("com.zallalor.planningpme.api.service.PlanningService", "instance", null);
        clear("com.zallalor.planningpme.activities.AbstractPlanningActivity", "SAMPLE_PLANNING", false);
        clear("com.zallalor.planningpme.activities.AbstractPlanningActivity", "FIRST_START", true);
    }

    private static void clear(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in the build yet
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Customer URL of the English sample planning of the replacement server (tests store it themselves). */
    public static final String SAMPLE_URL = "http://127.0.0.1:8765/Samples/demo-en/";

    /**
     * Starts the replacement server on the port of the app's service_url (stop it in @After); waits
     * up to a minute while another test run holds the port.
     */
    public static ReplacementServer startServer() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ReplacementServer server = new ReplacementServer(ReplacementServer.DEFAULT_PORT);
            try {
                server.start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Starts the replacement server on a free port (stop it in @After) and stores the URL of its
     * sample "demo-fr" as the customer login stores an account's (a test beginning behind the
     * licence check; with a customer login and password, which the home screen wants to go on).
     */
    public static ReplacementServer startSample(Context context) throws IOException {
        ReplacementServer server = new ReplacementServer(0);
        server.start();
        APIHelper.setCustomer(context, "demo", "demo", server.getUrl() + "Samples/demo-fr/");
        return server;
    }

    /**
     * Signs the user in at the stored customer URL as the login screen does, and stores the
     * token and profile the server gives as it does.
     */
    public static void signIn(Context context, String login, String password) {
        LoginUserRequest request = new LoginUserRequest();
        request.Login = login;
        request.Password = password;
        request.Terminal = APIHelper.getTerminalId(context);
        LoginUserResponse user = ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .loginUser(request).toBlocking().first();
        APIHelper.setUser(context, login, password, user.UserToken, user.UserProfile);
    }

    /** The stored events of the resource, read afresh as the planning and the task list query them. */
    public static List<Do> planning(Context context, Resource resource) {
        DatabaseProvider.getSession(context).clear();
        return ModelHelper.DoHelper.findAndOrderByDate(context, Collections.singletonList(resource), true, true);
    }

    /** The views of the type under root, depth first in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
