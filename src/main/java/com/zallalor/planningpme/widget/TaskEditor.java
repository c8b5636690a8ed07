/*
 * Builds the editing form for one task or unavailability (a Do) inside a vertical layout and
 * writes every edit back into that same Do. prepare stores its inputs and asks DosService to load
 * the task, and whichever load callback fires, onDosLoadEventSuccess builds a title, a weighted
 * ScrollView of entry rows and a button bar. Each row component reports changes through one of the
 * two setValue callbacks, keyed either by a negative constant for the fixed rows or by the data
 * field's list index, and setValue mutates dos in place. Edition mode and both listeners are read
 * only while the form is built, so they must be set before the load callback runs.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.controller.interfaces.DosLoadEventServiceListener;
import com.zallalor.planningpme.helper.ModelHelper;
import com.zallalor.planningpme.model.Customer;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Equipment;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.service.business.DosService;
import com.zallalor.planningpme.widget.interfaces.OnIntentListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;
import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TaskEditor extends LinearLayout implements
        DosLoadEventServiceListener, TaskEditorComponentListener, TaskEditorDatafieldComponentListener {
    /**
     * Values passed on to TaskEditorButtons through setEditionMode; EDITION_EDIT is the default
     * held in editionMode.
     */
    public final static int EDITION_EDIT = 0;
    public final static int EDITION_CREATE = 1;
    public final static int EDITION_READONLY = 2;

    /**
     * Component ids handed to each fixed row and routed by setValue(int, Object); all are
     * negative, so they never coincide with the non-negative data field indices used by
     * setValue(int, DoDataField).
     */
    private final static int REMARK = -1;
    private final static int DATE = -2;
    private final static int CATEGORY = -3;
    private final static int PROJECT = -4;
    private final static int EQUIPMENT = -5;
    private final static int CUSTOMER = -6;
    private final static int RESOURCE = -7;
    private final static int LABEL = -8;

    private int userProfile;
    private Parameter parameter;
    /**
     * The Do being edited; it is replaced by the loaded copy in onDosLoadEventSuccess, every
     * setValue call mutates this object, and getDos returns it.
     */
    private Do dos;

    private OnIntentListener onIntentListener;
    private OnClickListener onClickListener;
    private int editionMode = EDITION_EDIT;

    /**
     * Positions of the project, customer and equipment rows inside the scrollable vertical layout,
     * recorded when each row is added; -1 means the row was not built, and separator views count
     * toward these positions.
     */
    private int projectIndex = -1;
    private int customerIndex = -1;
    private int customerEquipmentIndex = -1;

    public TaskEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the edition mode.
     *
     * @param editionMode One of three edition modes (`EDITION_EDIT`, `EDITION_CREATE` and `EDITION_READONLY`)
     */
    public void setEditionMode(int editionMode) {
        this.editionMode = editionMode;
    }

    public Do getDos() {
        return dos;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setOnIntentListener(OnIntentListener onIntentListener) {
        this.onIntentListener = onIntentListener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Walks the fixed structure built in onDosLoadEventSuccess: child 0 of this view is the title
     * and child 1 is the ScrollView, whose only child is the vertical layout, and index is a
     * position recorded in projectIndex, customerIndex or customerEquipmentIndex. With index -1,
     * ViewGroup.getChildAt returns null, so callers chaining on the result get a
     * NullPointerException.
     */
    private TaskEditorEntry getTaskEditorEntry(int index) {
        return (TaskEditorEntry) ((LinearLayout) ((ScrollView) getChildAt(1)).getChildAt(0)).getChildAt(index);
    }

    /**
     * The entry point of this component.
     *
     * Loads the task.
     *
     * @param parameter Parameter
     * @param dos       Do
     */
    public void prepare(Parameter parameter, Do dos, int userProfile) {
        this.parameter = parameter;
        this.dos = dos;
        this.userProfile = userProfile;
        // The service calls back into this view on success or on error; nothing is built until one
        // of those callbacks runs.
        DosService dosService = new DosService(getContext(), this);
        dosService.loadTask(dos.getId());
    }

    @Override
    public void onDosLoadEventError() {
        // If loading fails, the form is still built, from the Do and Parameter that were passed to
        // prepare.
        onDosLoadEventSuccess(parameter, dos);
    }

    /**
     * Adds values to the TaskEditor view from the retrieved task.
     *
     * @param parameter Parameter
     * @param dos       Do
     */
    @Override
    public void onDosLoadEventSuccess(Parameter parameter, Do dos) {
        // Row visibility flags (project, customer, internal equipment) come from the parameter
        // argument, while labels come from the field stored in prepare; on the error path both are
        // the same object.
        this.dos = dos;

        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.task_editor_title, null);
        textView.setText(this.parameter.getLabelTask());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // Unavailabilities get their own title; the same flag hides the project, customer,
        // equipment, category and configurable field rows below, while the label, resource, date
        // and remark rows are always shown.
        if (dos.getUnavailability()) {
            textView.setText(this.parameter.getLabelUnavailability());
        }

        addView(textView);

        ScrollView scrollView = new ScrollView(getContext());
        // Height 0 with weight 1 lets the ScrollView take whatever height the title and the button
        // bar leave free, keeping the buttons visible below it.
        LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        horizontalLayoutParams.weight = 1;
        addView(scrollView, horizontalLayoutParams);

        LinearLayout verticalLayout = new LinearLayout(getContext());
        verticalLayout.setOrientation(VERTICAL);

        int paddingTop = DimensionHelper.dipToPixel(getContext(), 10);
        verticalLayout.setPadding(0, paddingTop, 0, 0);

        LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.addView(verticalLayout, verticalLayoutParams);

        // Project
        if (!this.dos.getUnavailability() && parameter.getProject()) {
            TaskEditorEntry taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                    .inflate(R.layout.task_editor_entry, verticalLayout, false);
            ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(this.parameter.getLabelProject());

            TaskEditorProject taskEditorProject = new TaskEditorProject(getContext(),
                    dos.getProject(), this.parameter.getLabelProject(), parameter.getProject());
            taskEditorProject.setTaskEditorComponentListener(this, PROJECT);
            taskEditorProject.setOnIntentListener(onIntentListener);
            taskEditorProject.setLongClickable(false);
            taskEditorEntry.addView(taskEditorProject);
            verticalLayout.addView(taskEditorEntry);
            // Recorded right after adding, so it equals this row's position in verticalLayout,
            // which getTaskEditorEntry later reads.
            projectIndex = verticalLayout.getChildCount() - 1;
        }

        // Label
        TaskEditorEntry taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                .inflate(R.layout.task_editor_entry, null);
        ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(getContext().getString(R.string.editor_label));
        TaskEditorLabel taskEditorLabel = new TaskEditorLabel(getContext(),
                dos.getLabel(), dos.getUnavailability());
        taskEditorLabel.setTaskEditorComponentListener(this, LABEL);
        taskEditorLabel.setUserProfile(userProfile);
        taskEditorLabel.setLongClickable(false);
        taskEditorEntry.addView(taskEditorLabel);
        verticalLayout.addView(taskEditorEntry);

        // A null customer flag becomes false and is written back, so the unboxing in the customer
        // and equipment conditions below cannot meet null.
        boolean customer = parameter.getCustomer() != null && parameter.getCustomer();
        parameter.setCustomer(customer);

        // Customer
        if (!this.dos.getUnavailability() && parameter.getCustomer()) {
            taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                    .inflate(R.layout.task_editor_entry, null);
            ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(this.parameter.getLabelCustomer());

            TaskEditorCustomer taskEditorCustomer = new TaskEditorCustomer(getContext(),
                    dos.getCustomer(), this.parameter.getLabelCustomer(), parameter.getCustomer());
            taskEditorCustomer.setTaskEditorComponentListener(this, CUSTOMER);
            taskEditorCustomer.setOnIntentListener(onIntentListener);
            taskEditorCustomer.setLongClickable(false);
            taskEditorEntry.addView(taskEditorCustomer);
            verticalLayout.addView(taskEditorEntry);
            customerIndex = verticalLayout.getChildCount() - 1;
        }

        Log.d("TaskEditor", "Customer: " + parameter.getCustomer());
        Log.d("TaskEditor", "InternalEquipment: " + parameter.getInternalEquipment());
        Log.d("TaskEditor", "Customer: " + this.dos.getCustomerId());
        Log.d("TaskEditor", "Equipment: " + this.dos.getEquipmentId());

        // Equipment
        if (!this.dos.getUnavailability() && parameter.getCustomer() && parameter.getInternalEquipment()) {
            taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                    .inflate(R.layout.task_editor_entry, null);
            ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(getContext().getString(R.string.editor_equipment));

            TaskEditorCustomerEquipment taskEditorCustomerEquipment = new TaskEditorCustomerEquipment(
                    getContext(), dos.getCustomer(), dos.getEquipment(), parameter.getCustomer(), getContext().getString(R.string.editor_equipment));
            taskEditorCustomerEquipment.setTaskEditorComponentListener(this, EQUIPMENT);
            taskEditorEntry.addView(taskEditorCustomerEquipment);
            taskEditorEntry.setLongClickable(false);
            verticalLayout.addView(taskEditorEntry);
            customerEquipmentIndex = verticalLayout.getChildCount() - 1;
        }

        // Inflating with a root attaches the separator to verticalLayout as another child, which
        // shifts the positions of every later row.
        LayoutInflater.from(getContext()).inflate(R.layout.separator, verticalLayout);

        // Resource
        ArrayList<Resource> resources = new ArrayList<>();
        // Copies the Resource out of each DoResource; the resource component works on plain
        // Resource objects and reports a whole new list on change.
        for (DoResource doResource : dos.getDoResources()) {
            resources.add(doResource.getResource());
        }

        Log.d("RESOURCES", "size: " + resources.size());
        for (Resource resource : resources) {
            Log.d("RESOURCES", "Key: " + resource.getKey());
            Log.d("RESOURCES", "Label: " + resource.getLabel());
        }

        taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                .inflate(R.layout.task_editor_entry, null);
        ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(this.parameter.getLabelResource());

        TaskEditorResource taskEditorResource = new TaskEditorResource(
                getContext(), resources, this.parameter.getLabelResource());
        taskEditorResource.setTaskEditorComponentListener(this, RESOURCE);
        taskEditorResource.setLongClickable(false);
        taskEditorEntry.addView(taskEditorResource);
        verticalLayout.addView(taskEditorEntry);

        LayoutInflater.from(getContext()).inflate(R.layout.separator, verticalLayout);

        // Category
        if (!this.dos.getUnavailability()) {
            taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                    .inflate(R.layout.task_editor_entry, null);

            ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(this.parameter.getLabelCategory());

            TaskEditorCategory taskEditorCategory = new TaskEditorCategory(
                    getContext(), this.dos.getStateIndex());
            taskEditorCategory.setTaskEditorComponentListener(this, CATEGORY);
            taskEditorEntry.addView(taskEditorCategory);
            verticalLayout.addView(taskEditorEntry);

            LayoutInflater.from(getContext()).inflate(R.layout.separator, verticalLayout);
        }

        // Date & Time
        Date beginning = dos.getBeginning() != null
                ? dos.getBeginning() : new Date();
        Date end = dos.getEnd() != null
                ? dos.getEnd() : new Date();

        TaskEditorDates taskEditorDates = (TaskEditorDates) LayoutInflater.from(getContext())
                .inflate(R.layout.task_editor_date, null);
        taskEditorDates.setDates(beginning.getTime(), end.getTime(),
                this.dos.isAllDay());
        taskEditorDates.setTaskEditorComponentListener(this, DATE);
        verticalLayout.addView(taskEditorDates);

        LayoutInflater.from(getContext()).inflate(R.layout.separator, verticalLayout);

        // Remark
        taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                .inflate(R.layout.task_editor_entry, null);

        ((TextView) taskEditorEntry.findViewById(R.id.label)).setText(this.getContext().getString(R.string.editor_remark));
        TaskEditorText taskEditorRemark = new TaskEditorText(
                getContext(), dos.getRemark());

        taskEditorRemark.setTaskEditorComponentListener(this, REMARK);
        taskEditorEntry.addView(taskEditorRemark);
        verticalLayout.addView(taskEditorEntry);

        List<DoDataField> doDataFields = dos.getDoDataFields();

        // Configurable Fields
        if (!this.dos.getUnavailability()) {
            LayoutInflater.from(getContext()).inflate(R.layout.separator, verticalLayout);

            // i is the field's index in dos.getDoDataFields(), not a count of built rows, so
            // setValue(int, DoDataField) replaces the right element even when earlier fields were
            // skipped.
            for (int i = 0; i < doDataFields.size(); i++) {
                // Fields without a DataField definition, or whose destination is not in
                // ModelHelper.DataFieldHelper.DOS_DATAFIELDS, get no row.
                if (doDataFields.get(i).getDataField() == null) {
                    continue;
                }

                List<Integer> destinations = Arrays.asList(ModelHelper.DataFieldHelper.DOS_DATAFIELDS);
                if (!destinations.contains(doDataFields.get(i).getDataField().getDestination())) {
                    continue;
                }

                final DoDataField doDataField = doDataFields.get(i);
                Timber.d("%s: %s", doDataField.getKey(), doDataField.getValue());

                taskEditorEntry = (TaskEditorEntry) LayoutInflater.from(getContext())
                        .inflate(R.layout.task_editor_entry, null);
                ((TextView) taskEditorEntry.findViewById(R.id.label))
                        .setText(doDataField.getDataField().getLabel());

                // The field type selects the component; a type matching no case leaves view null,
                // and the row is still added showing only its label.
                View view = null;
                switch (doDataField.getDataField().getType()) {
                    case ModelConstants.DATAFIELD_TYPE_DATE:
                        view = new TaskEditorDate(getContext(), doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_TIME:
                        view = new TaskEditorTime(getContext(), doDataField);
                        break;
                    case 3:
                        view = new TaskEditorText(getContext(), doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_INTEGER:
                        view = new TaskEditorNumber(getContext(), doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_DECIMAL:
                        view = new TaskEditorNumber(getContext(), doDataField, true);
                        break;
                    case 6:
                        view = new TaskEditorSpinner(getContext(), doDataField);
                        break;
                    case 7:
                        view = new TaskEditorUri(getContext(), doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_BOOLEAN:
                        // For checkbox, file, signature and location rows the entry turns
                        // horizontal and the label gets width 0 with weight 1, so it fills the
                        // space left beside the component.
                        taskEditorEntry.setOrientation(HORIZONTAL);
                        horizontalLayoutParams = (LinearLayout.LayoutParams) taskEditorEntry
                                .findViewById(R.id.label).getLayoutParams();
                        horizontalLayoutParams.width = 0;
                        horizontalLayoutParams.weight = 1;
                        taskEditorEntry.findViewById(R.id.label).setLayoutParams(horizontalLayoutParams);

                        view = new TaskEditorCheckbox(getContext(), doDataField);
                        break;
                    case 9:
                        view = new TaskEditorText(getContext(), doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_FILE:
                        taskEditorEntry.setOrientation(HORIZONTAL);
                        horizontalLayoutParams = (LinearLayout.LayoutParams) taskEditorEntry
                                .findViewById(R.id.label).getLayoutParams();
                        horizontalLayoutParams.width = 0;
                        horizontalLayoutParams.weight = 1;
                        taskEditorEntry.findViewById(R.id.label).setLayoutParams(horizontalLayoutParams);

                        // File, signature and location components are inflated from layouts rather
                        // than constructed, and the file and signature ones also receive the
                        // intent listener.
                        view = LayoutInflater.from(getContext())
                                .inflate(R.layout.task_editor_file, null);
                        ((TaskEditorFile) view).setOnIntentListener(onIntentListener);
                        ((TaskEditorFile) view).setDataField(doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_SIGNATURE:
                        taskEditorEntry.setOrientation(HORIZONTAL);
                        horizontalLayoutParams = (LinearLayout.LayoutParams) taskEditorEntry
                                .findViewById(R.id.label).getLayoutParams();
                        horizontalLayoutParams.width = 0;
                        horizontalLayoutParams.weight = 1;
                        taskEditorEntry.findViewById(R.id.label).setLayoutParams(horizontalLayoutParams);

                        view = LayoutInflater.from(getContext())
                                .inflate(R.layout.task_editor_signature, null);
                        ((TaskEditorSignature) view).setOnIntentListener(onIntentListener);
                        ((TaskEditorSignature) view).setDataField(doDataField);
                        break;
                    case ModelConstants.DATAFIELD_TYPE_LOCATION:
                        taskEditorEntry.setOrientation(HORIZONTAL);
                        horizontalLayoutParams = (LinearLayout.LayoutParams) taskEditorEntry
                                .findViewById(R.id.label).getLayoutParams();
                        horizontalLayoutParams.width = 0;
                        horizontalLayoutParams.weight = 1;
                        taskEditorEntry.findViewById(R.id.label).setLayoutParams(horizontalLayoutParams);

                        view = LayoutInflater.from(getContext())
                                .inflate(R.layout.task_editor_location, null);
                        ((TaskEditorLocation) view).setDataField(doDataField);
                        break;
                }

                // Each component built in the switch implements TaskEditorDatafieldComponent, and
                // its edits come back as setValue(i, field).
                if (view != null) {
                    ((TaskEditorDatafieldComponent) view).setTaskEditorDatafieldComponentListener(this, i);
                    taskEditorEntry.addView(view);
                }

                verticalLayout.addView(taskEditorEntry);
            }
        }

        // Inflated directly into this view, so it becomes the last child; the next lines give it a
        // height of 1 pixel and a 3dp bottom margin above the buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.separator, this);

        horizontalLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        horizontalLayoutParams.bottomMargin = DimensionHelper.dipToPixel(getContext(), 3);
        getChildAt(getChildCount() - 1).setLayoutParams(horizontalLayoutParams);

        // The buttons take editionMode, userProfile and onClickListener as they are now; later
        // calls to setEditionMode or setOnClickListener on this editor do not reach them.
        TaskEditorButtons taskEditorButtons = (TaskEditorButtons)
                LayoutInflater.from(getContext()).inflate(R.layout.task_editor_buttons, null);
        taskEditorButtons.setUserProfile(userProfile);
        // setEditionMode runs before setTask because setTask may downgrade the mode to read-only,
        // and the reverse order would overwrite that.
        taskEditorButtons.setEditionMode(editionMode);
        taskEditorButtons.setTask(this.dos);
        taskEditorButtons.setOnClickListener(onClickListener);

        horizontalLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(taskEditorButtons, horizontalLayoutParams);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValue(int id, Object value) {
        // Ids other than the constants handled here are ignored.
        switch (id) {
            case PROJECT:
                if (value == null) {
                    dos.setProject(null);
                } else {
                    dos.setProject((Project) value);
                    dos.setProjectId(((Project) value).getKey());
                }
                break;

            case CUSTOMER:
                if (value == null) {
                    dos.setCustomer(null);
                    dos.setEquipment(null);

                    // Resets the equipment component to no customer and no equipment, then calls
                    // onAttachedToWindow directly so it refreshes from those values. When no
                    // equipment row was built the index is -1, the lookup returns null, and the
                    // resulting NullPointerException is caught, leaving only the model cleared.
                    try {
                        ((TaskEditorCustomerEquipment) getTaskEditorEntry(customerEquipmentIndex).getChildAt(1)).setCustomer(null);
                        ((TaskEditorCustomerEquipment) getTaskEditorEntry(customerEquipmentIndex).getChildAt(1)).setCustomerEquipment(null);
                        ((TaskEditorCustomerEquipment) getTaskEditorEntry(customerEquipmentIndex).getChildAt(1)).onAttachedToWindow();
                    } catch (NullPointerException e) {
                        // Nothing to do
                    }
                    break;
                }

                // Only when online and the new key differs from the current customer id is the
                // chosen equipment dropped and the equipment row re-pointed at the new customer;
                // offline, or for the same customer, the equipment is kept.
                if (!PreferencesHelper.isOffline(getContext()))
                    if (dos.getCustomerId() != ((Customer) value).getKey()) {
                        if (customerEquipmentIndex != -1) {
                            dos.setEquipment(null);
                            ((TaskEditorCustomerEquipment) getTaskEditorEntry(customerEquipmentIndex).getChildAt(1)).setCustomer((Customer) value);
                            ((TaskEditorCustomerEquipment) getTaskEditorEntry(customerEquipmentIndex).getChildAt(1)).setCustomerEquipment(null);
                            ((TaskEditorCustomerEquipment) getTaskEditorEntry(customerEquipmentIndex).getChildAt(1)).onAttachedToWindow();
                        }
                    }

                // Both the customer object and its key are stored, so later comparisons against
                // getCustomerId see the new customer.
                dos.setCustomer((Customer) value);
                dos.setCustomerId(((Customer) value).getKey());
                break;

            case EQUIPMENT:
                if (value == null) {
                    dos.setEquipment(null);
                    break;
                }

                dos.setEquipment((Equipment) value);
                break;

            case CATEGORY:
                // The category component reports an Integer state index.
                dos.setStateIndex((Integer) value);
                break;

            case DATE:
                // beginning and end in milliseconds, then the all-day flag
                Object[] dates = ((Object[]) value);
                dos.setBeginning(new Date((Long) dates[0]));
                dos.setEnd(new Date((Long) dates[1]));
                dos.setAllDay((Boolean) dates[2]);
                break;

            case REMARK:
                dos.setRemark((String) value);
                break;

            case RESOURCE:
                List<Resource> resources = (List<Resource>) value;
                // A null list leaves the current resources untouched; otherwise the previous
                // DoResources are cleared and one new DoResource, linked back to dos, is added per
                // resource in list order.
                if (resources == null) {
                    return;
                }

                dos.clearDoResources();

                for (Resource resource : resources) {
                    Timber.d("RESOURCE: %d %s", resource.getKey(), resource.getLabel());
                    DoResource doResource = new DoResource();
                    doResource.setDoObject(dos);
                    doResource.setResource(resource);
                    dos.addDoResource(doResource);
                }

                break;
            case LABEL:
                dos.setLabel((String) value);
                break;
        }
    }

    @Override
    public void setValue(int id, DoDataField value) {
        // id is the index i given when the row was built, so the edited field replaces the entry
        // at the same position in the Do's list.
        dos.getDoDataFields().set(id, value);
    }

    /**
     * Set Customer and refresh its editor
     *
     * @param customer customer to set
     */
    public void setCustomer(Customer customer) {
        // Pushes a customer chosen elsewhere into the form: the customer row shows it, and
        // setValue applies it to the model, including the equipment reset. The customer row must
        // exist; with customerIndex -1 the lookup returns null and a NullPointerException follows.
        Timber.d("customer: %s", customer == null ? "null" : customer.getLabel());
        ((TaskEditorCustomer) getTaskEditorEntry(customerIndex).getChildAt(1)).setCustomer(customer);
        ((TaskEditorCustomer) getTaskEditorEntry(customerIndex).getChildAt(1)).onAttachedToWindow();
        setValue(CUSTOMER, customer);
    }

    /**
     * Set Project and refresh its editor
     *
     * @param project - project to set
     */
    public void setProject(Project project) {
        // Mirrors setCustomer for the project row; projectIndex must not be -1, and setValue also
        // stores the project key as projectId.
        Timber.d("project: %s", project == null ? "null" : project.getLabel());
        ((TaskEditorProject) getTaskEditorEntry(projectIndex).getChildAt(1)).setProject(project);
        ((TaskEditorProject) getTaskEditorEntry(projectIndex).getChildAt(1)).onAttachedToWindow();
        setValue(PROJECT, project);
    }
}
