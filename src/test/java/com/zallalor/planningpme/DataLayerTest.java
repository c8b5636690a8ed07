/*
 * Parses a fixed planning reply with Gson and writes it through the DAO session, each kind of row
 * before the rows that refer to it. After a reset, it checks the relations read back and the
 * ModelHelper Do queries. Two smaller tests cover date serialisation under a foreign default
 * locale and the customer label fallback.
 */
package com.zallalor.planningpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zallalor.planningpme.api.gson.DateDeserializer;
import com.zallalor.planningpme.api.gson.DateSerializer;
import com.zallalor.planningpme.api.gson.ObjectDataFieldDeserializer;
import com.zallalor.planningpme.api.handler.DoHandler;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.CustomerDataField;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Equipment;
import com.zallalor.planningpme.model.EquipmentDataField;
import com.zallalor.planningpme.model.Planning;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A planning reply stored in the local database reads back with its relations, and the Do
 * queries of the views find its Do.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Holds two resources (keys 1 and 2) and three field definitions, whose Field names F_DO,
     * F_CUS and F_EQ are what the value lists refer to. There are two customers that both carry
     * F_CUS, and one equipment (key 7) under customer 5. Two Dos sit on resource 1 over the same
     * span: 100 is a task tied to customer 5 and equipment 7, 101 an unavailability. 1700003600000
     * - 1700000000000 = 3600000 ms, one hour.
     */
    private static final String REPLY = "{"
            + "\"Resources\":[{\"Key\":1,\"Label\":\"Alice\",\"Order\":1,\"Access\":87,\"TextColor\":\"000000\",\"BackColor\":\"FFFFFF\"},"
            + "{\"Key\":2,\"Label\":\"Bob\",\"Order\":2,\"Access\":87,\"TextColor\":\"000000\",\"BackColor\":\"FFFFFF\"}],"
            + "\"DataFields\":[{\"Key\":10,\"Field\":\"F_DO\",\"Destination\":50},{\"Key\":11,\"Field\":\"F_CUS\",\"Destination\":1},"
            + "{\"Key\":12,\"Field\":\"F_EQ\",\"Destination\":2}],"
            + "\"Customers\":[{\"Key\":5,\"Label\":\"ACME\",\"FirstName\":\"Marc\",\"LastName\":\"Durand\",\"ZipCode\":\"75001\","
            + "\"DataFields\":[{\"Key\":\"F_CUS\",\"Value\":\"gold\"}],"
            + "\"Equipments\":[{\"Key\":7,\"DataFields\":[{\"Key\":\"F_EQ\",\"Value\":\"SN-1\"}]}]},"
            + "{\"Key\":6,\"Label\":\"Other\",\"DataFields\":[{\"Key\":\"F_CUS\",\"Value\":\"silver\"}]}],"
            + "\"Dos\":[{\"Key\":100,\"Label\":\"Visit\",\"Beginning\":\"/Date(1700000000000)/\",\"End\":\"/Date(1700003600000)/\","
            + "\"Unavailability\":false,\"StateIndex\":0,\"ResourceList\":[1],\"DataFields\":[{\"Key\":\"F_DO\",\"Value\":5}],"
            + "\"CustomerKey\":5,\"EquipmentKey\":7},{\"Key\":101,\"Label\":\"Off\",\"Beginning\":\"/Date(1700000000000)/\","
            + "\"End\":\"/Date(1700003600000)/\",\"Unavailability\":true,\"ResourceList\":[1]}]}";

    /**
     * The Robolectric application, passed to DatabaseProvider, store and every ModelHelper query.
     */
    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storedPlanningReadsBackWithRelationsAndIsFoundByTheViewQueries() {
        // Only the date and data-field value adapters are registered. Each "/Date(ms)/" string
        // must become a Date, and the Do's F_DO value, sent as the number 5, must read back as the
        // string "5".
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(ObjectDataField.class, new ObjectDataFieldDeserializer()).create();
        // Writes go through the session open before the reset, so every assertion below depends on
        // them having reached the database.
        store(gson.fromJson(REPLY, Planning.class));
        TestSupport.reset(); // a new session: everything below is read from the database

        DaoSession session = DatabaseProvider.getSession(context);
        // Dos are looked up by Key, the reply's number 100. getId() is the local row id, which the
        // later comparisons use.
        Do visit = session.getDoDao().queryBuilder().where(DoDao.Properties.Key.eq(100L)).unique();
        // Only resource 1 is in the ResourceList of Do 100, so there is exactly one DoResource,
        // and it leads to resource 1.
        assertEquals("Alice", visit.getDoResources().get(0).getResource().getLabel());
        assertEquals(1, visit.getDoResources().size());
        assertEquals("5", visit.getDoDataFields().get(0).getValue());
        assertEquals("F_DO", visit.getDoDataFields().get(0).getDataField().getField());
        assertEquals("ACME", visit.getCustomer().getLabel());
        // Long.valueOf keeps both arguments as Long so the Object overload compares them.
        assertEquals(Long.valueOf(7), visit.getEquipment().getKey());

        Customer acme = session.getCustomerDao().load(5L);
        assertEquals("75001", acme.getZipCode());
        // Customer 5's single value row holds "gold" and points at the definition whose Field is
        // F_CUS.
        assertEquals("gold", acme.getCustomerDataFields().get(0).getValue());
        assertEquals("F_CUS", acme.getCustomerDataFields().get(0).getDataField().getField());
        // Equipment 7 is reached through customer 5, the customer it was attached to in store.
        Equipment equipment = acme.getEquipments().get(0);
        assertEquals("SN-1", equipment.getEquipmentDataFields().get(0).getValue());
        // The Do names equipment 7 by EquipmentKey, so the equipment's Do list holds the visit,
        // matched by local id.
        assertEquals(visit.getId(), equipment.getDoObjects().get(0).getId());
        // Two customers share the field key: each keeps its own value row.
        assertEquals("silver", session.getCustomerDao().load(6L).getCustomerDataFields().get(0).getValue());
        // store marked every resource selected. Resource 2 has no Do but still keeps the flag
        // after the reload.
        assertEquals(Boolean.TRUE, session.getResourceDao().load(2L).getSelected());

        Resource alice = session.getResourceDao().load(1L);
        Resource bob = session.getResourceDao().load(2L);
        // Without the right to read tasks only the unavailabilities are found, and the other way round.
        List<Do> unavailabilities = ModelHelper.DoHelper.findAndOrderByDate(context, Collections.singletonList(alice), false, true);
        // Of the two Dos on resource 1, only 101, the unavailability, matches with the first flag
        // false.
        assertEquals(1, unavailabilities.size());
        assertEquals(Long.valueOf(101), unavailabilities.get(0).getKey());
        // With both flags true, both Dos on resource 1 come back. Resource 2 has none, so the same
        // call returns nothing for it.
        assertEquals(2, ModelHelper.DoHelper.findAndOrderByDate(context, Collections.singletonList(alice), true, true).size());
        assertTrue(ModelHelper.DoHelper.findAndOrderByDate(context, Collections.singletonList(bob), true, true).isEmpty());
        // The window from 1700001000000 to 1700002000000 lies inside the hour both Dos cover. With
        // the last flag false, only the task, Do 100, is returned.
        List<Do> tasks = ModelHelper.DoHelper.findFromDateAndToDate(context,
                new Date(1700001000000L), new Date(1700002000000L), true, false);
        assertEquals(1, tasks.size());
        assertEquals(visit.getId(), tasks.get(0).getId());
        // This window starts at 1700004000000, after both Dos end at 1700003600000, so nothing
        // overlaps even with both flags true.
        assertTrue(ModelHelper.DoHelper.findFromDateAndToDate(context,
                new Date(1700004000000L), new Date(1700005000000L), true, true).isEmpty());
    }

    @Test
    public void datesAreWrittenInAsciiDigitsInAnyLocale() {
        // The default locale is saved here and restored in finally, so later tests in the same JVM
        // do not run under the Persian one.
        Locale locale = Locale.getDefault();
        // The Persian locale's default number formatting uses non-ASCII digits, so a serializer
        // formatting with the default locale would fail the check below.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();
            // The expected JSON is the quoted "/Date(ms)/" string with the milliseconds unchanged.
            assertEquals("\"/Date(1700000000000)/\"", gson.toJson(new Date(1700000000000L)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void customerWithoutLabelTakesCompanyElseLastAndFirstName() {
        // With no label set, getLabel is built from the last name, then a space, then the first
        // name.
        Customer contact = new Customer();
        contact.setFirstName("Marc");
        contact.setLastName("Durand");
        assertEquals("Durand Marc", contact.getLabel());
        // setName fills the company, which getCompany returns, and a company takes precedence over
        // the names in getLabel.
        contact.setName("ACME");
        assertEquals("ACME", contact.getCompany());
        assertEquals("ACME", contact.getLabel());
    }

    /** Stores the reply as PlanningService's transaction does, the Dos through DoHandler. */
    private void store(Planning planning) {
        // The same session that getSession returns. The order of the loops below matters.
        DaoSession session = DatabaseProvider.getSession(context);
        // Field definitions go first, because the value rows below look them up by Field name
        // through field().
        for (DataField dataField : planning.getDataFields()) {
            session.getDataFieldDao().insertOrReplace(dataField);
        }
        for (Resource resource : planning.getResources()) {
            // Every resource is marked selected before insert, which the reload check on resource
            // 2 relies on.
            resource.setSelected(true);
            session.getResourceDao().insertOrReplace(resource);
        }
        for (Customer customer : planning.getCustomers()) {
            // The customer is stored before its value rows and equipment, which are bound to it
            // through setCustomer.
            session.getCustomerDao().insertOrReplace(customer);
            for (ObjectDataField value : customer.getDataFields()) {
                CustomerDataField row = new CustomerDataField();
                row.setValue(value.Value);
                row.setCustomer(customer);
                row.setDataField(field(session, value.Key));
                // insert rather than insertOrReplace: the two customers' F_CUS rows come from the
                // reply without keys of their own, and both must be kept.
                session.getCustomerDataFieldDao().insert(row);
            }
            for (Equipment equipment : customer.getEquipments()) {
                // The reply nests equipment under its customer with no customer key, so the link
                // is set here before the equipment is stored.
                equipment.setCustomer(customer);
                session.getEquipmentDao().insertOrReplace(equipment);
                for (ObjectDataField value : equipment.getDataFields()) {
                    EquipmentDataField row = new EquipmentDataField();
                    row.setValue(value.Value);
                    row.setEquipment(equipment);
                    row.setDataField(field(session, value.Key));
                    session.getEquipmentDataFieldDao().insert(row);
                }
            }
        }
        // Dos go last, after the resources, customers, equipment and field definitions their keys
        // point to.
        for (Do doObject : planning.getDos()) {
            new DoHandler().saveDo(context, doObject);
        }
    }

    /**
     * Returns the first definition with the given Field name. With no match, get(0) throws
     * IndexOutOfBoundsException, so the definitions must be stored before any value row.
     */
    private static DataField field(DaoSession session, String name) {
        List<DataField> fields = session.getDataFieldDao().queryBuilder().where(DataFieldDao.Properties.Field.eq(name)).list();
        return fields.get(0);
    }
}
