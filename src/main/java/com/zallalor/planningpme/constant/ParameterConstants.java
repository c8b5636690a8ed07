/*
 * Key strings under which user parameters are stored and read: view sizes and time precisions, the
 * new-data and availability options, the first day of the week, working-time boundaries, weekday
 * flags, customizable labels, offline flags and default selections. Each constant is only a lookup
 * key, so changing its value means data saved under the old string is no longer found through it.
 * Most values repeat the constant's suffix in camel case; the exceptions noted below are the
 * places where a search by name will not find the stored key.
 */
package com.zallalor.planningpme.constant;

public class ParameterConstants {

    /**
     * Size and precision keys come in Day, Week and Month forms, with extra size keys for List and
     * Resource and a separator key for the list view.
     */
    public static final String PREFERENCES_PARAMETER_DAY_SIZE = "DaySize";
    public static final String PREFERENCES_PARAMETER_MONTH_SIZE = "MonthSize";
    public static final String PREFERENCES_PARAMETER_LIST_SIZE = "ListSize";
    public static final String PREFERENCES_PARAMETER_WEEK_SIZE = "WeekSize";
    public static final String PREFERENCES_PARAMETER_RESOURCE_SIZE = "ResourceSize";
    public static final String PREFERENCES_PARAMETER_LIST_SEPARATION = "ListSeparation";
    public static final String PREFERENCES_PARAMETER_DAY_PRECISION = "DayPrecision";
    public static final String PREFERENCES_PARAMETER_WEEK_PRECISION = "WeekPrecision";
    public static final String PREFERENCES_PARAMETER_MONTH_PRECISION = "MonthPrecision";
    public static final String PREFERENCES_PARAMETER_NEW_DATA = "NewData";
    public static final String PREFERENCES_PARAMETER_CHECK_AVAILABILITY = "CheckAvailability";
    /**
     * The value is "FirstDayOfWeek", not a camel-case copy of the suffix.
     */
    public static final String PREFERENCES_PARAMETER_FIRST_DOW = "FirstDayOfWeek";
    public static final String PREFERENCES_PARAMETER_POSTERIORI = "Posteriori";

    /**
     * Values pair Beginning and End with Afternoon, Morning, Night and Time, each ending in
     * "_DateTime", so the short two-letter names in the constants do not appear in the keys.
     */
    public static final String PREFERENCES_PARAMETER_BA_DATETIME = "BeginningAfternoon_DateTime";
    public static final String PREFERENCES_PARAMETER_BM_DATETIME = "BeginningMorning_DateTime";
    public static final String PREFERENCES_PARAMETER_BN_DATETIME = "BeginningNight_DateTime";
    public static final String PREFERENCES_PARAMETER_BT_DATETIME = "BeginningTime_DateTime";
    public static final String PREFERENCES_PARAMETER_EA_DATETIME = "EndAfternoon_DateTime";
    public static final String PREFERENCES_PARAMETER_EM_DATETIME = "EndMorning_DateTime";
    public static final String PREFERENCES_PARAMETER_EN_DATETIME = "EndNight_DateTime";
    public static final String PREFERENCES_PARAMETER_ET_DATETIME = "EndTime_DateTime";
    /**
     * One key per weekday, each equal to the English day name.
     */
    public static final String PREFERENCES_PARAMETER_MONDAY = "Monday";
    public static final String PREFERENCES_PARAMETER_TUESDAY = "Tuesday";
    public static final String PREFERENCES_PARAMETER_WEDNESDAY = "Wednesday";
    public static final String PREFERENCES_PARAMETER_THURSDAY = "Thursday";
    public static final String PREFERENCES_PARAMETER_FRIDAY = "Friday";
    public static final String PREFERENCES_PARAMETER_SATURDAY = "Saturday";
    public static final String PREFERENCES_PARAMETER_SUNDAY = "Sunday";

    /**
     * Label keys all start with "Label"; RTT keeps its upper case in the value.
     */
    public static final String PREFERENCES_PARAMETER_LABEL_RESOURCE = "LabelResource";
    public static final String PREFERENCES_PARAMETER_LABEL_PROJECT = "LabelProject";
    public static final String PREFERENCES_PARAMETER_LABEL_SUB_PROJECT = "LabelSubProject";
    public static final String PREFERENCES_PARAMETER_LABEL_TASK = "LabelTask";
    public static final String PREFERENCES_PARAMETER_LABEL_CUSTOMER = "LabelCustomer";
    public static final String PREFERENCES_PARAMETER_LABEL_SKILL = "LabelSkill";
    public static final String PREFERENCES_PARAMETER_LABEL_EQUIPMENT = "LabelEquipment";
    public static final String PREFERENCES_PARAMETER_LABEL_UNAVAILABILITY = "LabelUnavailability";
    public static final String PREFERENCES_PARAMETER_LABEL_RTT = "LabelRTT";
    public static final String PREFERENCES_PARAMETER_LABEL_DEPARTMENT = "LabelDepartment";
    public static final String PREFERENCES_PARAMETER_LABEL_HOLIDAYS = "LabelHolidays";
    public static final String PREFERENCES_PARAMETER_LABEL_CATEGORY = "LabelCategory";
    public static final String PREFERENCES_PARAMETER_LABEL_NEW_TASK = "LabelNewTask";
    /**
     * Tab label keys add a 2 or 3 suffix to some tab types, and only Customer2 exists for
     * customers.
     */
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_TASK = "LabelTabTask";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_PROJECT = "LabelTabProject";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_CUSTOMER = "LabelTabCustomer";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_RESOURCE = "LabelTabResource";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_EQUIPMENT = "LabelTabEquipment";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_MATERIAL_RESOURCE = "LabelTabMaterialResource";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_TASK2 = "LabelTabTask2";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_TASK3 = "LabelTabTask3";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_MATERIAL_RESOURCE2 = "LabelTabMaterialResource2";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_MATERIAL_RESOURCE3 = "LabelTabMaterialResource3";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_RESOURCE2 = "LabelTabResource2";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_RESOURCE3 = "LabelTabResource3";
    public static final String PREFERENCES_PARAMETER_LABEL_TAB_CUSTOMER2 = "LabelTabCustomer2";

    /**
     * PREFERENCES_OFFLINE_EQUIPMENT maps to "InternalEquipment", a different word from its
     * constant name.
     */
    public static final String PREFERENCES_OFFLINE = "Offline";
    public static final String PREFERENCES_OFFLINE_EQUIPMENT = "InternalEquipment";

    /**
     * Keys for the selected project, sub-project, synchronization setting and customer.
     */
    public static final String PREFERENCES_PARAMETER_PROJECT = "Project";

    public static final String PREFERENCES_PARAMETER_SUB_PROJECT = "SubProject";

    public static final String PREFERENCES_PARAMETER_SYNCHRONIZE = "Synchronize";

    public static final String PREFERENCES_PARAMETER_CUSTOMER = "Customer";

}
