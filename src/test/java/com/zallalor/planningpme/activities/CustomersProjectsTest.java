/*
 * Drives the customer and project pickers and their details screens under Robolectric. Each test
 * runs against a replacement server started on a free port, and all of them share one local
 * database session. setUp must run in this order: first clear the static state left by earlier
 * tests, then take the application context and its session, then start the server, which also
 * stores the sample's customer URL. Each test seeds rows through the session before building the
 * activity it checks. The offline test sets the Offline preference instead, and reads the phone's
 * contacts from the nested provider.
 */
package com.zallalor.planningpme.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.TestSupport;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.CustomerDataField;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.ProjectDataField;
import com.zallalor.planningpme.server.ReplacementServer;
import com.zallalor.planningpme.widget.CustomerEntry;
import com.zallalor.planningpme.widget.ProjectEntry;

import org.junit.After;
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
    /**
     * Taken only after reset has set the cached session field to null, so no test reads rows
     * cached by the test before it.
     */
    private DaoSession session;

    /**
     * Port 0 lets the system pick a free port, so test runs do not contend for it; tearDown stops
     * the server after each test.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Must come before getSession; otherwise the session cached by an earlier test would still
        // be in the static field.
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        session = DatabaseProvider.getSession(context);
        // Also stores the customer login demo/demo and the URL of the sample demo-fr, which every
        // server search below is sent to.
        server = TestSupport.startSample(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void customerPickedFromAServerSearch() throws Exception {
        // A token from an earlier session that the server no longer knows: the search signs in
        // again and is sent with the new token.
        APIHelper.setUser(context, "admin", "", "expired", 511);
        // ACME (key 5) is stored locally, so the list shows it at index 1, after the leading entry
        // at index 0.
        session.getCustomerDao().insert(acme());
        Activity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        final LinearLayout list = activity.findViewById(R.id.list);
        assertEquals("ACME", ((CustomerEntry) list.getChildAt(1)).getCustomer().getLabel());

        ((EditText) activity.findViewById(R.id.search)).setText("boul");
        // Typing queues the search on another thread. The looper is idled until child 1 holds the
        // sample's customer of key 1, which replaces the stored ACME entry.
        TestSupport.idleUntil(() -> ((CustomerEntry) list.getChildAt(1)).getCustomer().getKey() == 1L);
        // Two children: the leading entry and the single search hit.
        assertEquals(2, list.getChildCount());
        // The leading entry keeps its more button hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.more).getVisibility());
        // The hit is also saved locally under its server key, so load(1L) finds it.
        assertEquals("Boulangerie Dupont", session.getCustomerDao().load(1L).getLabel());

        // Clicking an entry ends the picker with RESULT_OK and puts the Customer into the extra
        // named customer.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Marie", ((Customer) shadowOf(activity).getResultIntent().getSerializableExtra("customer")).getFirstName());
    }

    @Test
    public void projectPickedFromAServerSearch() throws Exception {
        APIHelper.setUser(context, "admin", "", "expired", 511);
        // Stored project key 8 is shown at index 1 until the search for chauf replaces it with the
        // sample's key 2.
        session.getProjectDao().insert(new Project(8L, "Chantier"));
        Activity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        final LinearLayout list = activity.findViewById(R.id.list);
        assertEquals("Chantier", ((ProjectEntry) list.getChildAt(1)).getProject().getLabel());

        ((EditText) activity.findViewById(R.id.search)).setText("chauf");
        TestSupport.idleUntil(() -> ((ProjectEntry) list.getChildAt(1)).getProject().getKey() == 2L);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.more).getVisibility());
        assertEquals("Chauffage hôtel", session.getProjectDao().load(2L).getLabel());

        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Chauffage hôtel", ((Project) shadowOf(activity).getResultIntent().getSerializableExtra("project")).getLabel());
    }

    @Test
    public void customerDetailsShowStoredValuesAndDial() {
        // Field 11 defaults to défaut, so a shown gold can only come from the stored row.
        session.getDataFieldDao().insert(field(11L, "Contrat"));
        session.getCustomerDao().insert(acme());
        // The value gold for field 11, attached to key 5, the key acme() gives the customer.
        session.getCustomerDataFieldDao().insert(new CustomerDataField(null, 11L, "gold", 5L));

        // The intent carries a detached copy, as one that crossed an intent.
        Activity details = Robolectric.buildActivity(CustomerDetailsActivity.class,
                new Intent(context, CustomerDetailsActivity.class).putExtra("customer", acme())).setup().get();

        assertEquals("Contrat", text(details, R.id.label));
        assertEquals("gold", text(details, R.id.value));
        // Street on the first line, then postcode and city, each line ending with a newline.
        assertEquals("1 rue Haute\n75001 Paris\n", text(details, R.id.address));
        // Tapping the phone starts an ACTION_CALL whose number has lost its spaces: 01 23 45
        // becomes tel:012345.
        details.findViewById(R.id.phone).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:012345", call.getDataString());
    }

    @Test
    public void projectDetailsShowStoredValues() {
        Parameter parameter = new Parameter();
        parameter.setLabelProject("Affaire");
        // The stored parameter's project label is checked below as the details screen's title.
        session.getParameterDao().insert(parameter);
        session.getDataFieldDao().insert(field(21L, "Phase"));
        session.getProjectDao().insert(new Project(8L, "Chantier"));
        session.getProjectDataFieldDao().insert(new ProjectDataField(null, 21L, "gros oeuvre", 8L));

        // A new Project, not the stored row: the screen must look up field values by key 8.
        Activity details = Robolectric.buildActivity(ProjectDetailsActivity.class,
                new Intent(context, ProjectDetailsActivity.class).putExtra("project", new Project(8L, "Chantier"))).setup().get();

        assertEquals("Affaire", text(details, R.id.title));
        assertEquals("Chantier", text(details, R.id.project));
        assertEquals("Phase", text(details, R.id.label));
        assertEquals("gros oeuvre", text(details, R.id.value));
    }

    @Test
    public void offlineListsFiltersAndDetailsThePhoneContacts() throws Exception {
        // Writes the Offline flag straight into the PREFERENCES file the app reads.
        context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("Offline", true).commit();
        // Grants READ_CONTACTS to the application, so the picker's contact queries are not refused
        // on permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under the contacts authority, so the app's ContentResolver queries
        // reach the rows seeded in onCreate.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);

        Activity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        final LinearLayout list = activity.findViewById(R.id.list);
        // The contacts are loaded off the main thread. Three children means the leading entry plus
        // contacts 1 and 2; contact 3, with no family name, is not among them.
        TestSupport.idleUntil(() -> list.getChildCount() == 3);
        // "none", then the contacts with both names by last name; the company is the label.
        assertEquals("ACME", ((TextView) list.getChildAt(1).findViewById(R.id.label)).getText().toString());
        // label2 puts the family name first, then the given name.
        assertEquals("Durand Marc", ((TextView) list.getChildAt(1).findViewById(R.id.label2)).getText().toString());
        assertEquals("Martin Léa", ((TextView) list.getChildAt(2).findViewById(R.id.label)).getText().toString());

        ((EditText) activity.findViewById(R.id.search)).setText("lé");
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());

        // The more button starts the details screen; its intent is replayed into a new activity.
        list.getChildAt(1).findViewById(R.id.more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final Activity details = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        // The details are filled after setup, so the test waits until the phone text is no longer
        // empty.
        TestSupport.idleUntil(() -> text(details, R.id.phone).length() > 0);
        assertEquals("01 23 45", text(details, R.id.phone));
        assertEquals("ACME", text(details, R.id.company));

        // Picking a contact returns it as a Customer, with the family name Martin.
        list.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Martin", ((Customer) shadowOf(activity).getResultIntent().getSerializableExtra("customer")).getLastName());
    }

    /** The phone's contacts: one data table, as the contacts provider's data rows. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database, because create(null) is given no file; it lives as long as this
         * provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One table shaped like the contacts data rows. Untyped columns take any value, and
            // row fills only data1 to data3.
            db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1, data2, data3, data4, data7, data9, data10)");
            String name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
            // StructuredName rows hold the given name in data2 and the family name in data3;
            // Organization holds the company in data1; Phone holds the number in data1 and its
            // type in data2.
            row(1, name, null, "Marc", "Durand");
            row(1, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "ACME", null, null);
            row(1, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "01 23 45",
                    String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME), null);
            row(2, name, null, "Léa", "Martin");
            row(3, name, null, "Solo", null);
            return true;
        }

        private void row(long id, String mimetype, String data1, String data2, String data3) {
            db.execSQL("INSERT INTO data (contact_id, mimetype, data1, data2, data3) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{id, mimetype, data1, data2, data3});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The contacts table URI gets a null cursor; the rows are served only through the data
            // and phone URIs.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                return null;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // Phone queries come with the app's own selection. It is wrapped in parentheses
                // before the mimetype clause is added, so an OR inside it still only matches phone
                // rows.
                selection = "(" + selection + ") AND mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
            }
            // Any other URI reads the whole table with the projection, arguments and sort order it
            // was given.
            return db.query("data", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A text field (type 3) whose default differs from every stored value. */
    private static DataField field(long key, String label) {
        // The key also forms the field's code, e.g. key 11 gives F11.
        return new DataField(key, 0, null, "défaut", 1, "F" + key, label, 0, false, 0, 0, 3, 0, 0);
    }

    /**
     * Key 5, label and company ACME, and the phone 01 23 45 that the dial test expects.
     */
    private static Customer acme() {
        return new Customer(5L, "ACME", "Marc", "Durand", "ACME", "1 rue Haute", "75001", "Paris", null,
                "01 23 45", null, null, "marc@acme.example");
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
