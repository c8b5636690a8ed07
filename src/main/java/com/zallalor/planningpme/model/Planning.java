/*
 * Carries one planning exchange: a From string, three current and three previous long time values,
 * eight int counters, a token, lists of entities and one Parameter. init resets the scalar state
 * to fixed starting values. updateSinceResponse copies the current time values into the previous
 * ones, takes From from another Planning and nulls every entity list and the Parameter. After
 * either call, the time values, counters and UserToken remain, while the entity lists hold nothing
 * until their setters run again.
 */
package com.zallalor.planningpme.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so field changes break reading of earlier
 * serialized instances. The List fields serialize only if the concrete list objects and their
 * elements are serializable.
 */
public class Planning  implements Serializable {

	private Long id;
	private String From;
	/**
	 * Primitive longs that default to 0. Nothing here checks that DateFrom precedes DateTo.
	 */
	private long DateFrom;
	private long DateTo;
	private long DateSync;
	/**
	 * Besides their constructor and setters, these are written only by updateSinceResponse, which
	 * copies the Date values current at that call into them.
	 */
	private long LastDateFrom;
	private long LastDateTo;
	private long LastDateSync;
    /**
     * The V-prefixed counters change only through the long constructor, their setters and init,
     * which zeroes them. updateSinceResponse leaves them alone.
     */
    private int VCustomer;
    private int VDataField;
    private int VParameter;
    private int VProject;
    private int VResource;
    private int VState;
    private int VTask;
    private int VUnavailability;
	/**
	 * Set by no constructor and by neither init nor updateSinceResponse, so its value persists
	 * across both methods.
	 */
	private String UserToken;
	/**
	 * The lists are held by reference without copying, and they are null until a setter assigns
	 * them.
	 */
	private List<Customer> Customers;
	private List<DataField> DataFields;
	private List<Do> Dos;
	private List<Long> DosDeleted;
	/**
	 * This field shares its name with its type. Java resolves Parameter as the type in
	 * declarations and as this field in expressions such as this.Parameter.
	 */
	private Parameter Parameter;
	private List<Project> Projects;
	private List<Resource> Resources;
	private List<State> States;
	private List<Task> Tasks;
	private List<Unavailability> Unavailabilities;

	public Planning() { ; }

	public Planning(Long id) {
        this.id = id;
    }

    /**
     * Sets every scalar field except UserToken. The lists and Parameter stay null, so callers
     * attach them afterwards with the setters.
     */
    public Planning(Long id, String From, long DateFrom, long DateTo, long DateSync, long LastDateFrom, long LastDateTo,
			long LastDateSync, int VCustomer, int VDataField, int VParameter, int VProject, int VResource, int VState,
			int VTask, int VUnavailability) {
        this.id = id;
        this.From = From;
        this.DateFrom = DateFrom;
        this.DateTo = DateTo;
        this.DateSync = DateSync;
        this.LastDateFrom = LastDateFrom;
        this.LastDateTo = LastDateTo;
        this.LastDateSync = LastDateSync;
        this.VCustomer = VCustomer;
        this.VDataField = VDataField;
        this.VParameter = VParameter;
        this.VProject = VProject;
        this.VResource = VResource;
        this.VState = VState;
        this.VTask = VTask;
        this.VUnavailability = VUnavailability;
    }

	public Long getId() {
		return this.id;
	}

    public void setId(Long id) {
		this.id = id;
	}

    public String getFrom() {
		return this.From;
	}

    public void setFrom(String From) {
		this.From = From;
	}

    public long getDateFrom() {
		return this.DateFrom;
	}

    public void setDateFrom(long DateFrom) {
		this.DateFrom = DateFrom;
	}

    public long getDateTo() {
		return this.DateTo;
	}

    public void setDateTo(long DateTo) {
		this.DateTo = DateTo;
	}

    public long getDateSync() {
		return this.DateSync;
	}

    public void setDateSync(long DateSync) {
		this.DateSync = DateSync;
	}

    public long getLastDateFrom() {
		return this.LastDateFrom;
	}

    public void setLastDateFrom(long LastDateFrom) {
		this.LastDateFrom = LastDateFrom;
	}

    public long getLastDateTo() {
		return this.LastDateTo;
	}

    public void setLastDateTo(long LastDateTo) {
		this.LastDateTo = LastDateTo;
	}

    public long getLastDateSync() {
		return this.LastDateSync;
	}

    public void setLastDateSync(long LastDateSync) {
		this.LastDateSync = LastDateSync;
	}

    public int getVCustomer() {
        return this.VCustomer;
    }

    public void setVCustomer(int VCustomer) {
        this.VCustomer = VCustomer;
    }

    public int getVDataField() {
        return this.VDataField;
    }

    public void setVDataField(int VDataField) {
        this.VDataField = VDataField;
    }

    public int getVParameter() {
        return this.VParameter;
    }

    public void setVParameter(int VParameter) {
        this.VParameter = VParameter;
    }

    public int getVProject() {
        return this.VProject;
    }

    public void setVProject(int VProject) {
        this.VProject = VProject;
    }

    public int getVResource() {
        return this.VResource;
    }

    public void setVResource(int VResource) {
        this.VResource = VResource;
    }

    public int getVState() {
        return this.VState;
    }

    public void setVState(int VState) {
        this.VState = VState;
    }

    public int getVTask() {
        return this.VTask;
    }

    public void setVTask(int VTask) {
        this.VTask = VTask;
    }

    public int getVUnavailability() {
        return this.VUnavailability;
    }

    public void setVUnavailability(int VUnavailability) {
        this.VUnavailability = VUnavailability;
    }

	public String getUserToken() {
        return this.UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this Planning's
     * contents.
     */
    public List<Customer> getCustomers() {
        return this.Customers;
    }

    public void setCustomers(List<Customer> Customers) {
        this.Customers = Customers;
    }

    public List<DataField> getDataFields() {
        return this.DataFields;
    }

    public void setDataFields(List<DataField> DataFields) {
        this.DataFields = DataFields;
    }

    public List<Do> getDos() {
        return this.Dos;
    }

    public void setDos(List<Do> Dos) {
        this.Dos = Dos;
    }

    /**
     * A list of Long values kept apart from Dos. Like every other list here, updateSinceResponse
     * nulls it.
     */
    public List<Long> getDosDeleted() {
        return this.DosDeleted;
    }

    public void setDosDeleted(List<Long> DosDeleted) {
        this.DosDeleted = DosDeleted;
    }

    public Parameter getParameter() {
        return this.Parameter;
    }

    public void setParameter(Parameter Parameter) {
        this.Parameter = Parameter;
    }

    public List<Project> getProjects() {
        return this.Projects;
    }

    public void setProjects(List<Project> Projects) {
        this.Projects = Projects;
    }

    public List<Resource> getResources() {
        return this.Resources;
    }

    public void setResources(List<Resource> Resources) {
        this.Resources = Resources;
    }

    public List<State> getStates() {
        return this.States;
    }

    public void setStates(List<State> States) {
        this.States = States;
    }

    public List<Task> getTasks() {
        return this.Tasks;
    }

    public void setTasks(List<Task> Tasks) {
        this.Tasks = Tasks;
    }

    public List<Unavailability> getUnavailabilities() {
        return this.Unavailabilities;
    }

    public void setUnavailabilities(List<Unavailability> Unavailabilities) {
        this.Unavailabilities = Unavailabilities;
    }

    /**
     * Restores the fixed starting state: id 1, From set to the literal below, and all six time
     * values and eight counters set to 0. UserToken, the lists and Parameter are not touched, so
     * previously attached entities survive an init call.
     */
    public void init() {
        this.id = 1L;
        this.From = "2_W";
        this.DateFrom = 0;
        this.DateTo = 0;
        this.DateSync = 0;
        this.LastDateFrom = 0;
        this.LastDateTo = 0;
        this.LastDateSync = 0;
        this.VCustomer = 0;
        this.VDataField = 0;
        this.VParameter = 0;
        this.VProject = 0;
        this.VResource = 0;
        this.VState = 0;
        this.VTask = 0;
        this.VUnavailability = 0;
    }

    /**
     * Only From is read from response. A null response throws NullPointerException at getFrom,
     * after id has already been reset to 1. The counters, UserToken and the current DateFrom,
     * DateTo and DateSync are left unchanged.
     */
    public void updateSinceResponse(Planning response) {
        this.id = 1L;
        this.From = response.getFrom();
        // Each Last field takes the current value of its counterpart. For example, DateFrom 1000
        // and DateTo 5000 give LastDateFrom 1000 and LastDateTo 5000. Since the Date values are
        // not changed here, a second call without updating them leaves each Last field equal to
        // its counterpart.
        this.LastDateFrom = this.DateFrom;
        this.LastDateTo = this.DateTo;
        this.LastDateSync = this.DateSync;
        // Nulling every list and the Parameter drops the entities attached before this call. A
        // later getter returns null, not an empty list, until a setter runs.
        this.Customers = null;
        this.DataFields = null;
        this.Dos = null;
        this.DosDeleted = null;
        this.Parameter = null;
        this.Projects = null;
        this.Resources = null;
        this.States = null;
        this.Tasks = null;
        this.Unavailabilities = null;
    }

}
