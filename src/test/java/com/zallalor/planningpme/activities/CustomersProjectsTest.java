package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.CustomerDataField;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.ProjectDataField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs J22 and J23: customers and projects picked from the list or a server search, offline the
 * phone's contacts, and their details screens with the stored data field values.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersProjectsTest {

    private Context context;
    private DaoSession session;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        session = DatabaseProvider.getSession(context);
    }

    @Test
    public void customerDetailsShowStoredValuesAndDial() {
        session.getDataFieldDao().insert(field(11L, "Contrat"));
        session.getCustomerDao().insert(acme());
        session.getCustomerDataFieldDao().insert(new CustomerDataField(null, 11L, "gold", 5L));

        // The intent carries a detached copy, as one that crossed an intent.
        Activity details = Robolectric.buildActivity(CustomerDetailsActivity.class,
                new Intent(context, CustomerDetailsActivity.class).putExtra("customer", acme())).setup().get();

        assertEquals("Contrat", text(details, R.id.label));
        assertEquals("gold", text(details, R.id.value));
        assertEquals("1 rue Haute\n75001 Paris\n", text(details, R.id.address));
        details.findViewById(R.id.phone).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:012345", call.getDataString());
    }

    @Test
    public void projectDetailsShowStoredValues() {
        Parameter parameter = new Parameter();
        parameter.setLabelProject("Affaire");
        session.getParameterDao().insert(parameter);
        session.getDataFieldDao().insert(field(21L, "Phase"));
        session.getProjectDao().insert(new Project(8L, "Chantier"));
        session.getProjectDataFieldDao().insert(new ProjectDataField(null, 21L, "gros oeuvre", 8L));

        Activity details = Robolectric.buildActivity(ProjectDetailsActivity.class,
                new Intent(context, ProjectDetailsActivity.class).putExtra("project", new Project(8L, "Chantier"))).setup().get();

        assertEquals("Affaire", text(details, R.id.title));
        assertEquals("Chantier", text(details, R.id.project));
        assertEquals("Phase", text(details, R.id.label));
        assertEquals("gros oeuvre", text(details, R.id.value));
    }

    /** A text field (type 3) whose default differs from every stored value. */
    private static DataField field(long key, String label) {
        return new DataField(key, 0, null, "défaut", 1, "F" + key, label, 0, false, 0, 0, 3, 0, 0);
    }

    private static Customer acme() {
        return new Customer(5L, "ACME", "Marc", "Durand", "ACME", "1 rue Haute", "75001", "Paris", null,
                "01 23 45", null, null, "marc@acme.example");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
