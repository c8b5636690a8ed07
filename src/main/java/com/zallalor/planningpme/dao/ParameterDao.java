/*
 * Maps Parameter entities to the 59-column PARAMETER table through greenDAO's AbstractDao, keyed
 * by a Long id in _id. The columns hold day-period times, weekday flags, text labels, and integer
 * size and precision settings. bindValues writes each field to its statement parameter, turning
 * Dates into epoch milliseconds and Booleans into 1 or 0, and the two readEntity overloads reverse
 * those conversions from a cursor offset. Ordinals 1 to 46 use wrapper types whose columns may be
 * NULL, while ordinals 47 to 58 are primitives in NOT NULL columns, bound and read without null
 * checks. This DAO keeps no session field and defines no relationship queries.
 */
package com.zallalor.planningpme.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallalor.planningpme.model.Parameter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PARAMETER".
*/
public class ParameterDao extends AbstractDao<Parameter, Long> {

    /**
     * Matches the name quoted in createTable and dropTable, so code building SQL against this
     * table can refer to it by this constant.
     */
    public static final String TABLENAME = "PARAMETER";

    /**
     * Properties of entity Parameter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Every ordinal is both the cursor column relative to offset
         * and one less than the bind index. For example, LabelRTT has ordinal 24, is read at
         * offset + 24 and is bound at parameter 25.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 8 are Dates stored in INTEGER columns as milliseconds since the epoch,
         * with NULL for a null Date.
         */
        public final static Property BeginningAfternoon = new Property(1, java.util.Date.class, "BeginningAfternoon", false, "BEGINNING_AFTERNOON");
        public final static Property BeginningMorning = new Property(2, java.util.Date.class, "BeginningMorning", false, "BEGINNING_MORNING");
        public final static Property BeginningNight = new Property(3, java.util.Date.class, "BeginningNight", false, "BEGINNING_NIGHT");
        public final static Property BeginningTime = new Property(4, java.util.Date.class, "BeginningTime", false, "BEGINNING_TIME");
        public final static Property EndAfternoon = new Property(5, java.util.Date.class, "EndAfternoon", false, "END_AFTERNOON");
        public final static Property EndMorning = new Property(6, java.util.Date.class, "EndMorning", false, "END_MORNING");
        public final static Property EndNight = new Property(7, java.util.Date.class, "EndNight", false, "END_NIGHT");
        public final static Property EndTime = new Property(8, java.util.Date.class, "EndTime", false, "END_TIME");
        /**
         * CheckAvailability and the seven weekday flags at ordinals 11 to 17 are nullable
         * Booleans, held as INTEGER 1 or 0.
         */
        public final static Property CheckAvailability = new Property(9, Boolean.class, "CheckAvailability", false, "CHECK_AVAILABILITY");
        /**
         * FirstDayOfWeek is the only nullable Integer. It is stored and read back as the number
         * given, with no range check in this class.
         */
        public final static Property FirstDayOfWeek = new Property(10, Integer.class, "FirstDayOfWeek", false, "FIRST_DAY_OF_WEEK");
        public final static Property Monday = new Property(11, Boolean.class, "Monday", false, "MONDAY");
        public final static Property Tuesday = new Property(12, Boolean.class, "Tuesday", false, "TUESDAY");
        public final static Property Wednesday = new Property(13, Boolean.class, "Wednesday", false, "WEDNESDAY");
        public final static Property Thursday = new Property(14, Boolean.class, "Thursday", false, "THURSDAY");
        public final static Property Friday = new Property(15, Boolean.class, "Friday", false, "FRIDAY");
        public final static Property Saturday = new Property(16, Boolean.class, "Saturday", false, "SATURDAY");
        public final static Property Sunday = new Property(17, Boolean.class, "Sunday", false, "SUNDAY");
        /**
         * Ordinals 18 to 42 are the 25 nullable String labels, stored in TEXT columns.
         */
        public final static Property LabelCategory = new Property(18, String.class, "LabelCategory", false, "LABEL_CATEGORY");
        public final static Property LabelCustomer = new Property(19, String.class, "LabelCustomer", false, "LABEL_CUSTOMER");
        public final static Property LabelDepartment = new Property(20, String.class, "LabelDepartment", false, "LABEL_DEPARTMENT");
        public final static Property LabelHolidays = new Property(21, String.class, "LabelHolidays", false, "LABEL_HOLIDAYS");
        public final static Property LabelNewTask = new Property(22, String.class, "LabelNewTask", false, "LABEL_NEW_TASK");
        public final static Property LabelProject = new Property(23, String.class, "LabelProject", false, "LABEL_PROJECT");
        public final static Property LabelRTT = new Property(24, String.class, "LabelRTT", false, "LABEL_RTT");
        public final static Property LabelResource = new Property(25, String.class, "LabelResource", false, "LABEL_RESOURCE");
        public final static Property LabelSkill = new Property(26, String.class, "LabelSkill", false, "LABEL_SKILL");
        public final static Property LabelSubProject = new Property(27, String.class, "LabelSubProject", false, "LABEL_SUB_PROJECT");
        public final static Property LabelTabCustomer1 = new Property(28, String.class, "LabelTabCustomer1", false, "LABEL_TAB_CUSTOMER1");
        public final static Property LabelTabCustomer2 = new Property(29, String.class, "LabelTabCustomer2", false, "LABEL_TAB_CUSTOMER2");
        public final static Property LabelTabEquipment0 = new Property(30, String.class, "LabelTabEquipment0", false, "LABEL_TAB_EQUIPMENT0");
        public final static Property LabelTabProject1 = new Property(31, String.class, "LabelTabProject1", false, "LABEL_TAB_PROJECT1");
        public final static Property LabelTabRH1 = new Property(32, String.class, "LabelTabRH1", false, "LABEL_TAB_RH1");
        public final static Property LabelTabRH2 = new Property(33, String.class, "LabelTabRH2", false, "LABEL_TAB_RH2");
        public final static Property LabelTabRH3 = new Property(34, String.class, "LabelTabRH3", false, "LABEL_TAB_RH3");
        public final static Property LabelTabRM1 = new Property(35, String.class, "LabelTabRM1", false, "LABEL_TAB_RM1");
        public final static Property LabelTabRM2 = new Property(36, String.class, "LabelTabRM2", false, "LABEL_TAB_RM2");
        public final static Property LabelTabRM3 = new Property(37, String.class, "LabelTabRM3", false, "LABEL_TAB_RM3");
        public final static Property LabelTabTask1 = new Property(38, String.class, "LabelTabTask1", false, "LABEL_TAB_TASK1");
        public final static Property LabelTabTask2 = new Property(39, String.class, "LabelTabTask2", false, "LABEL_TAB_TASK2");
        public final static Property LabelTabTask3 = new Property(40, String.class, "LabelTabTask3", false, "LABEL_TAB_TASK3");
        public final static Property LabelTask = new Property(41, String.class, "LabelTask", false, "LABEL_TASK");
        public final static Property LabelUnavailability = new Property(42, String.class, "LabelUnavailability", false, "LABEL_UNAVAILABILITY");
        /**
         * Ordinals 43 to 46 are four more nullable Booleans, converted the same way as the weekday
         * flags.
         */
        public final static Property Posteriori = new Property(43, Boolean.class, "Posteriori", false, "POSTERIORI");
        public final static Property Customer = new Property(44, Boolean.class, "Customer", false, "CUSTOMER");
        public final static Property Project = new Property(45, Boolean.class, "Project", false, "PROJECT");
        public final static Property SubProject = new Property(46, Boolean.class, "SubProject", false, "SUB_PROJECT");
        /**
         * From ordinal 47 to the end, the properties are declared int or boolean, and their twelve
         * columns are created NOT NULL to match.
         */
        public final static Property Synchronize = new Property(47, int.class, "Synchronize", false, "SYNCHRONIZE");
        public final static Property NewData = new Property(48, int.class, "NewData", false, "NEW_DATA");
        /**
         * InternalEquipment is the only primitive boolean. It is written as 1 or 0 like the
         * wrapped flags but never as NULL.
         */
        public final static Property InternalEquipment = new Property(49, boolean.class, "InternalEquipment", false, "INTERNAL_EQUIPMENT");
        /**
         * DaySize through ResourceSize, ordinals 50 to 58, are plain ints. This class stores zero
         * or negative values unchanged, since it applies no range check.
         */
        public final static Property DaySize = new Property(50, int.class, "DaySize", false, "DAY_SIZE");
        public final static Property DayPrecision = new Property(51, int.class, "DayPrecision", false, "DAY_PRECISION");
        public final static Property WeekSize = new Property(52, int.class, "WeekSize", false, "WEEK_SIZE");
        public final static Property WeekPrecision = new Property(53, int.class, "WeekPrecision", false, "WEEK_PRECISION");
        public final static Property MonthSize = new Property(54, int.class, "MonthSize", false, "MONTH_SIZE");
        public final static Property MonthPrecision = new Property(55, int.class, "MonthPrecision", false, "MONTH_PRECISION");
        public final static Property ListSize = new Property(56, int.class, "ListSize", false, "LIST_SIZE");
        public final static Property ListSeparation = new Property(57, int.class, "ListSeparation", false, "LIST_SEPARATION");
        public final static Property ResourceSize = new Property(58, int.class, "ResourceSize", false, "RESOURCE_SIZE");
    };


    /**
     * Builds the DAO without a session; neither constructor keeps a session reference in this
     * class.
     */
    public ParameterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass. This class does not override attachEntity, so it
     * hands no session to entities itself.
     */
    public ParameterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name. Dates and Booleans are declared INTEGER
        // because SQLite has no date or boolean column type. The last twelve columns carry NOT
        // NULL, which is why their reads skip the isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAMETER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BEGINNING_AFTERNOON\" INTEGER," + // 1: BeginningAfternoon
                "\"BEGINNING_MORNING\" INTEGER," + // 2: BeginningMorning
                "\"BEGINNING_NIGHT\" INTEGER," + // 3: BeginningNight
                "\"BEGINNING_TIME\" INTEGER," + // 4: BeginningTime
                "\"END_AFTERNOON\" INTEGER," + // 5: EndAfternoon
                "\"END_MORNING\" INTEGER," + // 6: EndMorning
                "\"END_NIGHT\" INTEGER," + // 7: EndNight
                "\"END_TIME\" INTEGER," + // 8: EndTime
                "\"CHECK_AVAILABILITY\" INTEGER," + // 9: CheckAvailability
                "\"FIRST_DAY_OF_WEEK\" INTEGER," + // 10: FirstDayOfWeek
                "\"MONDAY\" INTEGER," + // 11: Monday
                "\"TUESDAY\" INTEGER," + // 12: Tuesday
                "\"WEDNESDAY\" INTEGER," + // 13: Wednesday
                "\"THURSDAY\" INTEGER," + // 14: Thursday
                "\"FRIDAY\" INTEGER," + // 15: Friday
                "\"SATURDAY\" INTEGER," + // 16: Saturday
                "\"SUNDAY\" INTEGER," + // 17: Sunday
                "\"LABEL_CATEGORY\" TEXT," + // 18: LabelCategory
                "\"LABEL_CUSTOMER\" TEXT," + // 19: LabelCustomer
                "\"LABEL_DEPARTMENT\" TEXT," + // 20: LabelDepartment
                "\"LABEL_HOLIDAYS\" TEXT," + // 21: LabelHolidays
                "\"LABEL_NEW_TASK\" TEXT," + // 22: LabelNewTask
                "\"LABEL_PROJECT\" TEXT," + // 23: LabelProject
                "\"LABEL_RTT\" TEXT," + // 24: LabelRTT
                "\"LABEL_RESOURCE\" TEXT," + // 25: LabelResource
                "\"LABEL_SKILL\" TEXT," + // 26: LabelSkill
                "\"LABEL_SUB_PROJECT\" TEXT," + // 27: LabelSubProject
                "\"LABEL_TAB_CUSTOMER1\" TEXT," + // 28: LabelTabCustomer1
                "\"LABEL_TAB_CUSTOMER2\" TEXT," + // 29: LabelTabCustomer2
                "\"LABEL_TAB_EQUIPMENT0\" TEXT," + // 30: LabelTabEquipment0
                "\"LABEL_TAB_PROJECT1\" TEXT," + // 31: LabelTabProject1
                "\"LABEL_TAB_RH1\" TEXT," + // 32: LabelTabRH1
                "\"LABEL_TAB_RH2\" TEXT," + // 33: LabelTabRH2
                "\"LABEL_TAB_RH3\" TEXT," + // 34: LabelTabRH3
                "\"LABEL_TAB_RM1\" TEXT," + // 35: LabelTabRM1
                "\"LABEL_TAB_RM2\" TEXT," + // 36: LabelTabRM2
                "\"LABEL_TAB_RM3\" TEXT," + // 37: LabelTabRM3
                "\"LABEL_TAB_TASK1\" TEXT," + // 38: LabelTabTask1
                "\"LABEL_TAB_TASK2\" TEXT," + // 39: LabelTabTask2
                "\"LABEL_TAB_TASK3\" TEXT," + // 40: LabelTabTask3
                "\"LABEL_TASK\" TEXT," + // 41: LabelTask
                "\"LABEL_UNAVAILABILITY\" TEXT," + // 42: LabelUnavailability
                "\"POSTERIORI\" INTEGER," + // 43: Posteriori
                "\"CUSTOMER\" INTEGER," + // 44: Customer
                "\"PROJECT\" INTEGER," + // 45: Project
                "\"SUB_PROJECT\" INTEGER," + // 46: SubProject
                "\"SYNCHRONIZE\" INTEGER NOT NULL ," + // 47: Synchronize
                "\"NEW_DATA\" INTEGER NOT NULL ," + // 48: NewData
                "\"INTERNAL_EQUIPMENT\" INTEGER NOT NULL ," + // 49: InternalEquipment
                "\"DAY_SIZE\" INTEGER NOT NULL ," + // 50: DaySize
                "\"DAY_PRECISION\" INTEGER NOT NULL ," + // 51: DayPrecision
                "\"WEEK_SIZE\" INTEGER NOT NULL ," + // 52: WeekSize
                "\"WEEK_PRECISION\" INTEGER NOT NULL ," + // 53: WeekPrecision
                "\"MONTH_SIZE\" INTEGER NOT NULL ," + // 54: MonthSize
                "\"MONTH_PRECISION\" INTEGER NOT NULL ," + // 55: MonthPrecision
                "\"LIST_SIZE\" INTEGER NOT NULL ," + // 56: ListSize
                "\"LIST_SEPARATION\" INTEGER NOT NULL ," + // 57: ListSeparation
                "\"RESOURCE_SIZE\" INTEGER NOT NULL);"); // 58: ResourceSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAMETER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Parameter entity) {
        // Clearing resets all parameters to NULL first. Every nullable field skipped below is then
        // written as NULL instead of keeping the previous entity's value in the reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which for an INTEGER PRIMARY KEY lets SQLite assign
        // the next rowid on insert. updateKeyAfterInsert then copies that rowid back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Dates are bound as getTime(), milliseconds since the epoch. A Date 8 hours 30 minutes
        // after the epoch is stored as 30600000 and read back as the same instant.
        java.util.Date BeginningAfternoon = entity.getBeginningAfternoon();
        if (BeginningAfternoon != null) {
            stmt.bindLong(2, BeginningAfternoon.getTime());
        }
 
        java.util.Date BeginningMorning = entity.getBeginningMorning();
        if (BeginningMorning != null) {
            stmt.bindLong(3, BeginningMorning.getTime());
        }
 
        java.util.Date BeginningNight = entity.getBeginningNight();
        if (BeginningNight != null) {
            stmt.bindLong(4, BeginningNight.getTime());
        }
 
        java.util.Date BeginningTime = entity.getBeginningTime();
        if (BeginningTime != null) {
            stmt.bindLong(5, BeginningTime.getTime());
        }
 
        java.util.Date EndAfternoon = entity.getEndAfternoon();
        if (EndAfternoon != null) {
            stmt.bindLong(6, EndAfternoon.getTime());
        }
 
        java.util.Date EndMorning = entity.getEndMorning();
        if (EndMorning != null) {
            stmt.bindLong(7, EndMorning.getTime());
        }
 
        java.util.Date EndNight = entity.getEndNight();
        if (EndNight != null) {
            stmt.bindLong(8, EndNight.getTime());
        }
 
        // Parameters 2 to 9 carry the eight Dates in ordinal order, ending with EndTime at 9.
        java.util.Date EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(9, EndTime.getTime());
        }
 
        // Booleans become 1L or 0L, so CheckAvailability true binds 1 at parameter 10 and false
        // binds 0.
        Boolean CheckAvailability = entity.getCheckAvailability();
        if (CheckAvailability != null) {
            stmt.bindLong(10, CheckAvailability ? 1L: 0L);
        }
 
        // The Integer unboxes and widens to long for bindLong. It is skipped when null, leaving
        // parameter 11 NULL.
        Integer FirstDayOfWeek = entity.getFirstDayOfWeek();
        if (FirstDayOfWeek != null) {
            stmt.bindLong(11, FirstDayOfWeek);
        }
 
        // Parameters 12 to 18 carry Monday through Sunday in that order, each 1, 0 or left NULL.
        Boolean Monday = entity.getMonday();
        if (Monday != null) {
            stmt.bindLong(12, Monday ? 1L: 0L);
        }
 
        Boolean Tuesday = entity.getTuesday();
        if (Tuesday != null) {
            stmt.bindLong(13, Tuesday ? 1L: 0L);
        }
 
        Boolean Wednesday = entity.getWednesday();
        if (Wednesday != null) {
            stmt.bindLong(14, Wednesday ? 1L: 0L);
        }
 
        Boolean Thursday = entity.getThursday();
        if (Thursday != null) {
            stmt.bindLong(15, Thursday ? 1L: 0L);
        }
 
        Boolean Friday = entity.getFriday();
        if (Friday != null) {
            stmt.bindLong(16, Friday ? 1L: 0L);
        }
 
        Boolean Saturday = entity.getSaturday();
        if (Saturday != null) {
            stmt.bindLong(17, Saturday ? 1L: 0L);
        }
 
        Boolean Sunday = entity.getSunday();
        if (Sunday != null) {
            stmt.bindLong(18, Sunday ? 1L: 0L);
        }
 
        // The labels bind as text at parameters 19 to 43. A null label is skipped and stays NULL,
        // and any other value is bound as given.
        String LabelCategory = entity.getLabelCategory();
        if (LabelCategory != null) {
            stmt.bindString(19, LabelCategory);
        }
 
        String LabelCustomer = entity.getLabelCustomer();
        if (LabelCustomer != null) {
            stmt.bindString(20, LabelCustomer);
        }
 
        String LabelDepartment = entity.getLabelDepartment();
        if (LabelDepartment != null) {
            stmt.bindString(21, LabelDepartment);
        }
 
        String LabelHolidays = entity.getLabelHolidays();
        if (LabelHolidays != null) {
            stmt.bindString(22, LabelHolidays);
        }
 
        String LabelNewTask = entity.getLabelNewTask();
        if (LabelNewTask != null) {
            stmt.bindString(23, LabelNewTask);
        }
 
        String LabelProject = entity.getLabelProject();
        if (LabelProject != null) {
            stmt.bindString(24, LabelProject);
        }
 
        String LabelRTT = entity.getLabelRTT();
        if (LabelRTT != null) {
            stmt.bindString(25, LabelRTT);
        }
 
        String LabelResource = entity.getLabelResource();
        if (LabelResource != null) {
            stmt.bindString(26, LabelResource);
        }
 
        String LabelSkill = entity.getLabelSkill();
        if (LabelSkill != null) {
            stmt.bindString(27, LabelSkill);
        }
 
        String LabelSubProject = entity.getLabelSubProject();
        if (LabelSubProject != null) {
            stmt.bindString(28, LabelSubProject);
        }
 
        String LabelTabCustomer1 = entity.getLabelTabCustomer1();
        if (LabelTabCustomer1 != null) {
            stmt.bindString(29, LabelTabCustomer1);
        }
 
        String LabelTabCustomer2 = entity.getLabelTabCustomer2();
        if (LabelTabCustomer2 != null) {
            stmt.bindString(30, LabelTabCustomer2);
        }
 
        String LabelTabEquipment0 = entity.getLabelTabEquipment0();
        if (LabelTabEquipment0 != null) {
            stmt.bindString(31, LabelTabEquipment0);
        }
 
        String LabelTabProject1 = entity.getLabelTabProject1();
        if (LabelTabProject1 != null) {
            stmt.bindString(32, LabelTabProject1);
        }
 
        String LabelTabRH1 = entity.getLabelTabRH1();
        if (LabelTabRH1 != null) {
            stmt.bindString(33, LabelTabRH1);
        }
 
        String LabelTabRH2 = entity.getLabelTabRH2();
        if (LabelTabRH2 != null) {
            stmt.bindString(34, LabelTabRH2);
        }
 
        String LabelTabRH3 = entity.getLabelTabRH3();
        if (LabelTabRH3 != null) {
            stmt.bindString(35, LabelTabRH3);
        }
 
        String LabelTabRM1 = entity.getLabelTabRM1();
        if (LabelTabRM1 != null) {
            stmt.bindString(36, LabelTabRM1);
        }
 
        String LabelTabRM2 = entity.getLabelTabRM2();
        if (LabelTabRM2 != null) {
            stmt.bindString(37, LabelTabRM2);
        }
 
        String LabelTabRM3 = entity.getLabelTabRM3();
        if (LabelTabRM3 != null) {
            stmt.bindString(38, LabelTabRM3);
        }
 
        String LabelTabTask1 = entity.getLabelTabTask1();
        if (LabelTabTask1 != null) {
            stmt.bindString(39, LabelTabTask1);
        }
 
        String LabelTabTask2 = entity.getLabelTabTask2();
        if (LabelTabTask2 != null) {
            stmt.bindString(40, LabelTabTask2);
        }
 
        String LabelTabTask3 = entity.getLabelTabTask3();
        if (LabelTabTask3 != null) {
            stmt.bindString(41, LabelTabTask3);
        }
 
        String LabelTask = entity.getLabelTask();
        if (LabelTask != null) {
            stmt.bindString(42, LabelTask);
        }
 
        // Parameter 43 closes the run of 25 label parameters that began at 19.
        String LabelUnavailability = entity.getLabelUnavailability();
        if (LabelUnavailability != null) {
            stmt.bindString(43, LabelUnavailability);
        }
 
        // Parameters 44 to 47 apply the same 1-or-0 conversion to the four flags that follow the
        // labels.
        Boolean Posteriori = entity.getPosteriori();
        if (Posteriori != null) {
            stmt.bindLong(44, Posteriori ? 1L: 0L);
        }
 
        Boolean Customer = entity.getCustomer();
        if (Customer != null) {
            stmt.bindLong(45, Customer ? 1L: 0L);
        }
 
        Boolean Project = entity.getProject();
        if (Project != null) {
            stmt.bindLong(46, Project ? 1L: 0L);
        }
 
        Boolean SubProject = entity.getSubProject();
        if (SubProject != null) {
            stmt.bindLong(47, SubProject ? 1L: 0L);
        }
        // The remaining twelve properties are declared int or boolean, so they are bound with no
        // null check. Their values always fill parameters 48 to 59, which keeps the NOT NULL
        // columns satisfied on insert and update.
        stmt.bindLong(48, entity.getSynchronize());
        stmt.bindLong(49, entity.getNewData());
        // true maps to 1 and false to 0, the same encoding the nullable flags use.
        stmt.bindLong(50, entity.getInternalEquipment() ? 1L: 0L);
        stmt.bindLong(51, entity.getDaySize());
        stmt.bindLong(52, entity.getDayPrecision());
        stmt.bindLong(53, entity.getWeekSize());
        stmt.bindLong(54, entity.getWeekPrecision());
        stmt.bindLong(55, entity.getMonthSize());
        stmt.bindLong(56, entity.getMonthPrecision());
        stmt.bindLong(57, entity.getListSize());
        stmt.bindLong(58, entity.getListSeparation());
        // Parameter 59 is the last one, matching ordinal 58 and the 59 columns created by
        // createTable.
        stmt.bindLong(59, entity.getResourceSize());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 3 the id is
        // read from column 3. NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Parameter readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, so the argument order must follow
        // the ordinals exactly. Date columns come back as new Date(millis), and Boolean columns as
        // getShort != 0, so a stored 1 gives true and 0 gives false. Every nullable column is
        // checked with isNull first, so NULL stays null. The last twelve columns are read
        // directly, since their NOT NULL constraint keeps NULL out. With offset 3, Sunday is read
        // from column 20 and ResourceSize from column 61.
        Parameter entity = new Parameter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // BeginningAfternoon
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // BeginningMorning
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // BeginningNight
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // BeginningTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // EndAfternoon
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // EndMorning
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // EndNight
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // EndTime
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // CheckAvailability
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // FirstDayOfWeek
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // Monday
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // Tuesday
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // Wednesday
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // Thursday
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // Friday
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // Saturday
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // Sunday
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // LabelCategory
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // LabelCustomer
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // LabelDepartment
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // LabelHolidays
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // LabelNewTask
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // LabelProject
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // LabelRTT
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // LabelResource
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // LabelSkill
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // LabelSubProject
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // LabelTabCustomer1
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // LabelTabCustomer2
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // LabelTabEquipment0
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // LabelTabProject1
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // LabelTabRH1
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // LabelTabRH2
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // LabelTabRH3
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // LabelTabRM1
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // LabelTabRM2
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // LabelTabRM3
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // LabelTabTask1
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // LabelTabTask2
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // LabelTabTask3
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // LabelTask
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // LabelUnavailability
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // Posteriori
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // Customer
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // Project
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // SubProject
            cursor.getInt(offset + 47), // Synchronize
            cursor.getInt(offset + 48), // NewData
            cursor.getShort(offset + 49) != 0, // InternalEquipment
            cursor.getInt(offset + 50), // DaySize
            cursor.getInt(offset + 51), // DayPrecision
            cursor.getInt(offset + 52), // WeekSize
            cursor.getInt(offset + 53), // WeekPrecision
            cursor.getInt(offset + 54), // MonthSize
            cursor.getInt(offset + 55), // MonthPrecision
            cursor.getInt(offset + 56), // ListSize
            cursor.getInt(offset + 57), // ListSeparation
            cursor.getInt(offset + 58) // ResourceSize
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Parameter entity, int offset) {
        // Refills an existing entity in place through its setters, using the same column order and
        // conversions as the constructor form. A change to one overload needs the same change in
        // the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each Date is a new object built from the stored milliseconds, so the entity never shares
        // a Date instance with an earlier read.
        entity.setBeginningAfternoon(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setBeginningMorning(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setBeginningNight(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setBeginningTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndAfternoon(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEndMorning(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEndNight(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        // getShort != 0 treats any non-zero integer as true, so a stored 2 would also read as
        // true, although bindValues only writes 1 or 0.
        entity.setCheckAvailability(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        // The Integer is read with getInt only when the column is not NULL, leaving the field null
        // otherwise.
        entity.setFirstDayOfWeek(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMonday(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setTuesday(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setWednesday(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setThursday(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setFriday(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setSaturday(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setSunday(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        // The labels come back as strings in ordinals 18 to 42, with NULL staying null.
        entity.setLabelCategory(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLabelCustomer(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLabelDepartment(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLabelHolidays(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLabelNewTask(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLabelProject(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLabelRTT(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLabelResource(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLabelSkill(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLabelSubProject(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLabelTabCustomer1(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLabelTabCustomer2(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLabelTabEquipment0(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLabelTabProject1(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setLabelTabRH1(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLabelTabRH2(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLabelTabRH3(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLabelTabRM1(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLabelTabRM2(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLabelTabRM3(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setLabelTabTask1(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setLabelTabTask2(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setLabelTabTask3(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setLabelTask(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLabelUnavailability(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // The four flags after the labels read back the same way as the weekday flags.
        entity.setPosteriori(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setCustomer(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        entity.setProject(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setSubProject(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        // There is no isNull check here: the NOT NULL constraint keeps NULL out of this column, so
        // getInt always reads a stored number.
        entity.setSynchronize(cursor.getInt(offset + 47));
        entity.setNewData(cursor.getInt(offset + 48));
        // The primitive flag uses the same getShort != 0 test as the nullable ones.
        entity.setInternalEquipment(cursor.getShort(offset + 49) != 0);
        // DaySize through ResourceSize are read with getInt at offsets 50 to 58, matching bind
        // parameters 51 to 59.
        entity.setDaySize(cursor.getInt(offset + 50));
        entity.setDayPrecision(cursor.getInt(offset + 51));
        entity.setWeekSize(cursor.getInt(offset + 52));
        entity.setWeekPrecision(cursor.getInt(offset + 53));
        entity.setMonthSize(cursor.getInt(offset + 54));
        entity.setMonthPrecision(cursor.getInt(offset + 55));
        entity.setListSize(cursor.getInt(offset + 56));
        entity.setListSeparation(cursor.getInt(offset + 57));
        entity.setResourceSize(cursor.getInt(offset + 58));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Parameter entity, long rowId) {
        // The rowId returned by the insert is the _id value, since _id aliases the rowid. It
        // becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Parameter entity) {
        // A null entity gives a null key instead of throwing; otherwise the key is the entity's id
        // as it stands.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing Parameter rows by their id.
        return true;
    }
    
}
