/*
 * Holds one set of planning settings as plain serializable state: Date clock boundaries,
 * per-weekday Boolean flags, a first-day-of-week number, label strings, Boolean toggles and
 * integer sizes. Nothing here computes anything. Every constructor and setter only stores what it
 * receives, and every getter returns the stored reference or value unchanged. The no-argument
 * constructor leaves every object field null and every primitive at 0 or false, the one-argument
 * constructor fills only the id, and the long constructor fills all fields by position. Callers
 * must therefore supply every value they later read, because no default is supplied and no range
 * is checked.
 */
package com.zallalor.planningpme.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives the stream
 * version from the class's shape. Adding, removing, renaming or retyping any field makes instances
 * serialized before the change fail to deserialize.
 */
public class Parameter implements Serializable {

	/**
	 * Boxed Long, so an instance built with the no-argument constructor has a null id rather than
	 * 0. Code that unboxes it must check for null first.
	 */
	private Long id;
	/**
	 * The eight Date fields are mutable java.util.Date objects held by reference, and no ordering
	 * between a beginning value and its matching end value is enforced. For example, an EndMorning
	 * earlier than BeginningMorning is stored as given.
	 */
	private Date BeginningAfternoon;
	private Date BeginningMorning;
	private Date BeginningNight;
	private Date BeginningTime;
	private Date EndAfternoon;
	private Date EndMorning;
	private Date EndNight;
	private Date EndTime;
	/**
	 * CheckAvailability and the seven weekday flags are boxed Boolean, which allows a third state,
	 * null. An if statement or logical operator applied to a null value auto-unboxes it and throws
	 * NullPointerException.
	 */
	private Boolean CheckAvailability;
	/**
	 * Stored as a boxed Integer with no range check, so any int value, or null, is kept exactly as
	 * given.
	 */
	private Integer FirstDayOfWeek;
	private Boolean Monday;
	private Boolean Tuesday;
	private Boolean Wednesday;
	private Boolean Thursday;
	private Boolean Friday;
	private Boolean Saturday;
	private Boolean Sunday;
	/**
	 * The label strings are stored as received, with no trimming, defaulting or null check, so a
	 * null label stays null when read back.
	 */
	private String LabelCategory;
	private String LabelCustomer;
	private String LabelDepartment;
	private String LabelHolidays;
	private String LabelNewTask;
	private String LabelProject;
	private String LabelRTT;
	private String LabelResource;
	private String LabelSkill;
	private String LabelSubProject;
	private String LabelTabCustomer1;
	private String LabelTabCustomer2;
	private String LabelTabEquipment0;
	private String LabelTabProject1;
	private String LabelTabRH1;
	private String LabelTabRH2;
	private String LabelTabRH3;
	private String LabelTabRM1;
	private String LabelTabRM2;
	private String LabelTabRM3;
	private String LabelTabTask1;
	private String LabelTabTask2;
	private String LabelTabTask3;
	private String LabelTask;
	private String LabelUnavailability;
    /**
     * Posteriori, Customer, Project and SubProject are boxed Boolean like the weekday flags.
     * InternalEquipment below is a primitive boolean instead: it can never be null and reads false
     * until set.
     */
    private Boolean Posteriori;
	private Boolean Customer;
	private Boolean Project;
	private Boolean SubProject;
	/**
	 * Synchronize and NewData are primitive ints. When never set they read as 0, which cannot be
	 * told apart from an explicit 0.
	 */
	private int Synchronize;
	private int NewData;
	private boolean InternalEquipment;
    /**
     * The size, precision and separation values are plain ints with no bounds, so 0 and negative
     * numbers are accepted unchanged.
     */
    private int DaySize;
    private int DayPrecision;
    private int WeekSize;
    private int WeekPrecision;
    private int MonthSize;
    private int MonthPrecision;
    private int ListSize;
    private int ListSeparation;
    private int ResourceSize;

	/**
	 * Leaves everything unset: object fields null, ints 0 and InternalEquipment false.
	 */
	public Parameter() { ; }

	/**
	 * Sets only the identifier. Every other field keeps the same defaults as with the no-argument
	 * constructor.
	 */
	public Parameter(Long id) {
		this.id = id;
	}

	/**
	 * Assigns all 59 fields from positional arguments. Many neighbouring parameters share a type:
	 * 25 consecutive Strings, four Booleans, then ints. Passing two of them in swapped order
	 * therefore compiles and silently stores each value in the other's field, so callers must
	 * follow the declared order exactly.
	 */
	public Parameter(Long id, Date BeginningAfternoon, Date BeginningMorning, Date BeginningNight, Date BeginningTime,
					 Date EndAfternoon, Date EndMorning, Date EndNight, Date EndTime, Boolean CheckAvailability,
					 Integer FirstDayOfWeek, Boolean Monday, Boolean Tuesday, Boolean Wednesday, Boolean Thursday,
					 Boolean Friday, Boolean Saturday, Boolean Sunday, String LabelCategory, String LabelCustomer,
					 String LabelDepartment, String LabelHolidays, String LabelNewTask, String LabelProject, String LabelRTT,
					 String LabelResource, String LabelSkill, String LabelSubProject,
					 String LabelTabCustomer1, String LabelTabCustomer2, String LabelTabEquipment0, String LabelTabProject1,
					 String LabelTabRH1, String LabelTabRH2, String LabelTabRH3, String LabelTabRM1, String LabelTabRM2,
					 String LabelTabRM3, String LabelTabTask1, String LabelTabTask2, String LabelTabTask3, String LabelTask,
					 String LabelUnavailability, Boolean Posteriori, Boolean Customer, Boolean Project, Boolean SubProject,
					 int Synchronize, int NewData, boolean InternalEquipment, int DaySize, int DayPrecision, int WeekSize,
					 int WeekPrecision, int MonthSize, int MonthPrecision, int ListSize, int ListSeparation, int ResourceSize) {

		this.id = id;
		this.BeginningAfternoon = BeginningAfternoon;
		this.BeginningMorning = BeginningMorning;
		this.BeginningNight = BeginningNight;
		this.BeginningTime = BeginningTime;
		this.EndAfternoon = EndAfternoon;
		this.EndMorning = EndMorning;
		this.EndNight = EndNight;
		this.EndTime = EndTime;
		this.CheckAvailability = CheckAvailability;
		this.FirstDayOfWeek = FirstDayOfWeek;
		this.Monday = Monday;
		this.Tuesday = Tuesday;
		this.Wednesday = Wednesday;
		this.Thursday = Thursday;
		this.Friday = Friday;
		this.Saturday = Saturday;
		this.Sunday = Sunday;
		this.LabelCategory = LabelCategory;
		this.LabelCustomer = LabelCustomer;
		this.LabelDepartment = LabelDepartment;
		this.LabelHolidays = LabelHolidays;
		this.LabelNewTask = LabelNewTask;
		this.LabelProject = LabelProject;
		this.LabelRTT = LabelRTT;
		this.LabelResource = LabelResource;
		this.LabelSkill = LabelSkill;
		this.LabelSubProject = LabelSubProject;
		this.LabelTabCustomer1 = LabelTabCustomer1;
		this.LabelTabCustomer2 = LabelTabCustomer2;
		this.LabelTabEquipment0 = LabelTabEquipment0;
		this.LabelTabProject1 = LabelTabProject1;
		this.LabelTabRH1 = LabelTabRH1;
		this.LabelTabRH2 = LabelTabRH2;
		this.LabelTabRH3 = LabelTabRH3;
		this.LabelTabRM1 = LabelTabRM1;
		this.LabelTabRM2 = LabelTabRM2;
		this.LabelTabRM3 = LabelTabRM3;
		this.LabelTabTask1 = LabelTabTask1;
		this.LabelTabTask2 = LabelTabTask2;
		this.LabelTabTask3 = LabelTabTask3;
		this.LabelTask = LabelTask;
		this.LabelUnavailability = LabelUnavailability;
		this.Posteriori = Posteriori;
		this.Customer = Customer;
		this.Project = Project;
		this.SubProject = SubProject;
		this.Synchronize = Synchronize;
        this.NewData = NewData;
        this.InternalEquipment = InternalEquipment;
        this.DaySize = DaySize;
        this.DayPrecision = DayPrecision;
        this.WeekSize = WeekSize;
        this.WeekPrecision = WeekPrecision;
        this.MonthSize = MonthSize;
        this.MonthPrecision = MonthPrecision;
        this.ListSize = ListSize;
        this.ListSeparation = ListSeparation;
        this.ResourceSize = ResourceSize;
	}

	/**
	 * The accessors below each read or write exactly one field with no validation. A setter can
	 * put null into any boxed field, and the matching getter then returns null as is.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the stored Date object itself, not a copy. Calling setTime on the result therefore
	 * changes this Parameter as well.
	 */
	public Date getBeginningAfternoon() {
		return this.BeginningAfternoon;
	}

	/**
	 * Keeps the caller's Date reference, so later changes the caller makes to that object show
	 * through this getter.
	 */
	public void setBeginningAfternoon(Date BeginningAfternoon) {
		this.BeginningAfternoon = BeginningAfternoon;
	}

	public Date getBeginningMorning() {
		return this.BeginningMorning;
	}

	public void setBeginningMorning(Date BeginningMorning) {
		this.BeginningMorning = BeginningMorning;
	}

	public Date getBeginningNight() {
		return this.BeginningNight;
	}

	public void setBeginningNight(Date BeginningNight) {
		this.BeginningNight = BeginningNight;
	}

	public Date getBeginningTime() {
		return this.BeginningTime;
	}

	public void setBeginningTime(Date BeginningTime) {
		this.BeginningTime = BeginningTime;
	}

	public Date getEndAfternoon() {
		return this.EndAfternoon;
	}

	public void setEndAfternoon(Date EndAfternoon) {
		this.EndAfternoon = EndAfternoon;
	}

	public Date getEndMorning() {
		return this.EndMorning;
	}

	public void setEndMorning(Date EndMorning) {
		this.EndMorning = EndMorning;
	}

	public Date getEndNight() {
		return this.EndNight;
	}

	public void setEndNight(Date EndNight) {
		this.EndNight = EndNight;
	}

	public Date getEndTime() {
		return this.EndTime;
	}

	public void setEndTime(Date EndTime) {
		this.EndTime = EndTime;
	}

	/**
	 * Returns null when never set. Assigning the result straight to a boolean would throw
	 * NullPointerException.
	 */
	public Boolean getCheckAvailability() {
		return this.CheckAvailability;
	}

	public void setCheckAvailability(Boolean CheckAvailability) {
		this.CheckAvailability = CheckAvailability;
	}

	/**
	 * Returns null for instances built with either of the two short constructors, unless a setter
	 * has run since.
	 */
	public Integer getFirstDayOfWeek() {
		return this.FirstDayOfWeek;
	}

	public void setFirstDayOfWeek(Integer FirstDayOfWeek) {
		this.FirstDayOfWeek = FirstDayOfWeek;
	}

	/**
	 * Each weekday getter returns its own flag independently. Nothing ties the seven flags to
	 * FirstDayOfWeek or requires any of them to be true.
	 */
	public Boolean getMonday() {
		return this.Monday;
	}

	public void setMonday(Boolean Monday) {
		this.Monday = Monday;
	}

	public Boolean getTuesday() {
		return this.Tuesday;
	}

	public void setTuesday(Boolean Tuesday) {
		this.Tuesday = Tuesday;
	}

	public Boolean getWednesday() {
		return this.Wednesday;
	}

	public void setWednesday(Boolean Wednesday) {
		this.Wednesday = Wednesday;
	}

	public Boolean getThursday() {
		return this.Thursday;
	}

	public void setThursday(Boolean Thursday) {
		this.Thursday = Thursday;
	}

	public Boolean getFriday() {
		return this.Friday;
	}

	public void setFriday(Boolean Friday) {
		this.Friday = Friday;
	}

	public Boolean getSaturday() {
		return this.Saturday;
	}

	public void setSaturday(Boolean Saturday) {
		this.Saturday = Saturday;
	}

	public Boolean getSunday() {
		return this.Sunday;
	}

	public void setSunday(Boolean Sunday) {
		this.Sunday = Sunday;
	}

	/**
	 * Label getters return exactly the string last stored, including null or an empty string, with
	 * no substitution.
	 */
	public String getLabelCategory() {
		return this.LabelCategory;
	}

	public void setLabelCategory(String LabelCategory) {
		this.LabelCategory = LabelCategory;
	}

	public String getLabelCustomer() {
		return this.LabelCustomer;
	}

	public void setLabelCustomer(String LabelCustomer) {
		this.LabelCustomer = LabelCustomer;
	}

    public String getLabelDepartment() {
        return this.LabelDepartment;
    }

    public void setLabelDepartment(String LabelDepartment) {
        this.LabelDepartment = LabelDepartment;
    }

	public String getLabelHolidays() {
		return this.LabelHolidays;
	}

	public void setLabelHolidays(String LabelHolidays) {
		this.LabelHolidays = LabelHolidays;
	}

	public String getLabelNewTask() {
		return this.LabelNewTask;
	}

	public void setLabelNewTask(String LabelNewTask) {
		this.LabelNewTask = LabelNewTask;
	}

	public String getLabelProject() {
		return this.LabelProject;
	}

	public void setLabelProject(String LabelProject) {
		this.LabelProject = LabelProject;
	}

    public String getLabelRTT() {
        return this.LabelRTT;
    }

    public void setLabelRTT(String LabelRTT) {
        this.LabelRTT = LabelRTT;
    }

    public String getLabelResource() {
        return this.LabelResource;
    }

    public void setLabelResource(String LabelResource) {
        this.LabelResource = LabelResource;
    }

	public String getLabelSkill() {
		return this.LabelSkill;
	}

	public void setLabelSkill(String LabelSkill) {
		this.LabelSkill = LabelSkill;
	}

	public String getLabelSubProject() {
		return this.LabelSubProject;
	}

	public void setLabelSubProject(String LabelSubProject) {
		this.LabelSubProject = LabelSubProject;
	}

	/**
	 * The numbered LabelTab fields are independent strings. Setting one never affects another with
	 * the same prefix.
	 */
	public String getLabelTabCustomer1() {
		return this.LabelTabCustomer1;
	}

	public void setLabelTabCustomer1(String LabelTabCustomer1) {
		this.LabelTabCustomer1 = LabelTabCustomer1;
	}

	public String getLabelTabCustomer2() {
		return this.LabelTabCustomer2;
	}

	public void setLabelTabCustomer2(String LabelTabCustomer2) {
		this.LabelTabCustomer2 = LabelTabCustomer2;
	}

    public String getLabelTabEquipment0() {
        return this.LabelTabEquipment0;
    }

    public void setLabelTabEquipment0(String LabelTabEquipment0) {
        this.LabelTabEquipment0 = LabelTabEquipment0;
    }

	public String getLabelTabProject1() {
		return this.LabelTabProject1;
	}

	public void setLabelTabProject1(String LabelTabProject1) {
		this.LabelTabProject1 = LabelTabProject1;
	}

	public String getLabelTabRH1() {
		return this.LabelTabRH1;
	}

	public void setLabelTabRH1(String LabelTabRH1) {
		this.LabelTabRH1 = LabelTabRH1;
	}

	public String getLabelTabRH2() {
		return this.LabelTabRH2;
	}

	public void setLabelTabRH2(String LabelTabRH2) {
		this.LabelTabRH2 = LabelTabRH2;
	}

	public String getLabelTabRH3() {
		return this.LabelTabRH3;
	}

	public void setLabelTabRH3(String LabelTabRH3) {
		this.LabelTabRH3 = LabelTabRH3;
	}

	public String getLabelTabRM1() {
		return this.LabelTabRM1;
	}

	public void setLabelTabRM1(String LabelTabRM1) {
		this.LabelTabRM1 = LabelTabRM1;
	}

	public String getLabelTabRM2() {
		return this.LabelTabRM2;
	}

	public void setLabelTabRM2(String LabelTabRM2) {
		this.LabelTabRM2 = LabelTabRM2;
	}

	public String getLabelTabRM3() {
		return this.LabelTabRM3;
	}

	public void setLabelTabRM3(String LabelTabRM3) {
		this.LabelTabRM3 = LabelTabRM3;
	}

	public String getLabelTabTask1() {
		return this.LabelTabTask1;
	}

	public void setLabelTabTask1(String LabelTabTask1) {
		this.LabelTabTask1 = LabelTabTask1;
	}

	public String getLabelTabTask2() {
		return this.LabelTabTask2;
	}

	public void setLabelTabTask2(String LabelTabTask2) {
		this.LabelTabTask2 = LabelTabTask2;
	}

	public String getLabelTabTask3() {
		return this.LabelTabTask3;
	}

	public void setLabelTabTask3(String LabelTabTask3) {
		this.LabelTabTask3 = LabelTabTask3;
	}

	public String getLabelTask() {
		return this.LabelTask;
	}

	public void setLabelTask(String LabelTask) {
		this.LabelTask = LabelTask;
	}

	public String getLabelUnavailability() {
		return this.LabelUnavailability;
	}

	public void setLabelUnavailability(String LabelUnavailability) {
		this.LabelUnavailability = LabelUnavailability;
	}

    /**
     * Like the other boxed flags, this may return null, so callers that need a boolean must handle
     * that case.
     */
    public Boolean getPosteriori() {
        return this.Posteriori;
    }

    public void setPosteriori(Boolean Posteriori) {
        this.Posteriori = Posteriori;
    }

	public Boolean getCustomer() {
		return this.Customer;
	}

	public void setCustomer(Boolean Customer) {
		this.Customer = Customer;
	}

	public Boolean getProject() {
		return this.Project;
	}

	public void setProject(Boolean Project) {
		this.Project = Project;
	}

	public Boolean getSubProject() {
		return this.SubProject;
	}

	public void setSubProject(Boolean SubProject) {
		this.SubProject = SubProject;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive int.
	 */
	public int getSynchronize() {
		return this.Synchronize;
	}

	public void setSynchronize(int Synchronize) {
		this.Synchronize = Synchronize;
	}

    public int getNewData() {
        return this.NewData;
    }

    public void setNewData(int NewData) {
        this.NewData = NewData;
    }

    /**
     * Named with the get prefix even though it returns a primitive boolean. It yields false until
     * set, never null.
     */
    public boolean getInternalEquipment() {
        return this.InternalEquipment;
    }

    public void setInternalEquipment(boolean InternalEquipment) {
        this.InternalEquipment = InternalEquipment;
    }

    /**
     * The size and precision getters return the raw stored ints. Any scaling or bounds are left to
     * the caller.
     */
    public int getDaySize() {
        return this.DaySize;
    }

    public void setDaySize(int DaySize) {
        this.DaySize = DaySize;
    }

    public int getDayPrecision() {
        return this.DayPrecision;
    }

    public void setDayPrecision(int DayPrecision) {
        this.DayPrecision = DayPrecision;
    }

    public int getWeekSize() {
        return this.WeekSize;
    }

    public void setWeekSize(int WeekSize) {
        this.WeekSize = WeekSize;
    }

    public int getWeekPrecision() {
        return this.WeekPrecision;
    }

    public void setWeekPrecision(int WeekPrecision) {
        this.WeekPrecision = WeekPrecision;
    }

    public int getMonthSize() {
        return this.MonthSize;
    }

    public void setMonthSize(int MonthSize) {
        this.MonthSize = MonthSize;
    }

    public int getMonthPrecision() {
        return this.MonthPrecision;
    }

    public void setMonthPrecision(int MonthPrecision) {
        this.MonthPrecision = MonthPrecision;
    }

    public int getListSize() {
        return this.ListSize;
    }

    public void setListSize(int ListSize) {
        this.ListSize = ListSize;
    }

    public int getListSeparation() {
        return this.ListSeparation;
    }

    public void setListSeparation(int ListSeparation) {
        this.ListSeparation = ListSeparation;
    }

    public int getResourceSize() {
        return this.ResourceSize;
    }

    /**
     * Like every setter here, it overwrites unconditionally and tracks no changes, so this object
     * cannot report which values were modified.
     */
    public void setResourceSize(int ResourceSize) {
        this.ResourceSize = ResourceSize;
    }

}
