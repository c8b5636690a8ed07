/*
 * Fills a settings page of statistics, one layout row for each kind of record.
 * loadPerformancesSettings() asks a PerformanceService to load, and the service reports back
 * through one of the two callbacks. On success, each row gets its label from the loaded Parameter
 * and its value from a live row count paired with an estimation figure. The page also shows the
 * three planning timings from the Performance and the database file size. On error the rows are
 * left unchanged.
 */
package com.zallalor.planningpme.controller;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.Application;
import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.SettingsPerformancesControllerListener;
import com.zallalor.planningpme.controller.interfaces.PerformancesAndParametersLoadServiceListener;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.zallalor.planningpme.service.business.PerformanceService;
import com.selbedex.electricsheep.controller.AbstractController;

import java.io.File;

/**
 * The listener's context is used both as a Context and, for the size row, cast to Activity, so it
 * must be an Activity.
 */
public class SettingsPerformancesController extends AbstractController implements PerformancesAndParametersLoadServiceListener {

    private SettingsPerformancesControllerListener settingsPerformancesControllerListener;

    /**
     * Each layout is a row holding a label and/or value TextView, found by id when results arrive.
     */
    private LinearLayout all;
    private LinearLayout tasks;
    private LinearLayout unavailabilities;
    private LinearLayout resources;
    private LinearLayout customers;
    private LinearLayout projects;
    private LinearLayout equipments;
    private LinearLayout tasksLabels;
    private LinearLayout unavailabilitiesLabels;
    private LinearLayout download;
    private LinearLayout save;
    private LinearLayout display;
    private LinearLayout size;

    public SettingsPerformancesController(SettingsPerformancesControllerListener settingsPerformancesControllerListener,
            LinearLayout all, LinearLayout tasks, LinearLayout unavailabilities, LinearLayout resources, LinearLayout customers,
            LinearLayout projects, LinearLayout equipments, LinearLayout tasksLabels, LinearLayout unavailabilitiesLabels,
            LinearLayout download, LinearLayout save, LinearLayout display, LinearLayout size) {
        this.settingsPerformancesControllerListener = settingsPerformancesControllerListener;
        this.all = all;
        this.tasks = tasks;
        this.unavailabilities = unavailabilities;
        this.resources = resources;
        this.customers = customers;
        this.projects = projects;
        this.equipments = equipments;
        this.tasksLabels = tasksLabels;
        this.unavailabilitiesLabels = unavailabilitiesLabels;
        this.download = download;
        this.save = save;
        this.display = display;
        this.size = size;
    }

    /**
     * Loads performances and parameters through the Performance Service.
     */
    public void loadPerformancesSettings() {
        // A new service is built on each call, with this controller as its callback target.
        PerformanceService performanceService = new PerformanceService(settingsPerformancesControllerListener.getContext(), this);
        performanceService.loadPerformancesAndParameters();
    }

    /**
     * The TextViews keep whatever text they had before the call.
     */
    @Override
    public void onPerformancesAndParametersLoadError() {
    	// Displays nothing
    }

    /**
     * estimations is read by fixed index: 0 tasks, 1 unavailabilities, 2 resources, 3 customers, 4
     * projects, 5 equipments, 6 task labels, 7 unavailability labels. An array shorter than eight
     * throws ArrayIndexOutOfBoundsException. The equipments row gets a value but no label here.
     */
    @Override
    public void onPerformancesAndParametersLoadSuccess(int[] estimations, Performance performance, Parameter parameter) {

        ((TextView) tasks.findViewById(R.id.tasks_label)).setText(parameter.getLabelTask());
        ((TextView) unavailabilities.findViewById(R.id.unavailabilities_label)).setText(parameter.getLabelUnavailability());
        ((TextView) resources.findViewById(R.id.resources_label)).setText(parameter.getLabelResource());
        ((TextView) customers.findViewById(R.id.customers_label)).setText(parameter.getLabelCustomer());
        ((TextView) projects.findViewById(R.id.projects_label)).setText(parameter.getLabelProject());

        // Takes one placeholder, filled with the entity label taken from the parameters.
        String performancesLabelFormat = settingsPerformancesControllerListener.getContext().getString(
                R.string.settings_performances_label);

        ((TextView) tasksLabels.findViewById(R.id.tasks_labels_label)).setText(String.format(performancesLabelFormat,
                parameter.getLabelTask()));
        ((TextView) unavailabilitiesLabels.findViewById(R.id.unavailabilities_labels_label)).setText(String.format(
                performancesLabelFormat, parameter.getLabelUnavailability()));

        // Do rows are split on the Unavailability flag: false rows count as tasks and true rows as
        // unavailabilities. Each count runs a query on the calling thread.
        long numberTasks = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getDoDao()
                .queryBuilder().where(DoDao.Properties.Unavailability.eq(false)).count();
        long numberUnavailabilities = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getDoDao()
                .queryBuilder().where(DoDao.Properties.Unavailability.eq(true)).count();
        long numberResources = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getResourceDao()
                .count();
        long numberCustomers = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getCustomerDao()
                .count();
        long numberProjects = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getProjectDao()
                .count();
        long numberEquipments = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getEquipmentDao()
                .count();
        long numberTasksLabels = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext()).getTaskDao()
                .count();
        long numberUnavailabilitiesLabels = DatabaseProvider.getSession(settingsPerformancesControllerListener.getContext())
                .getUnavailabilityDao().count();

        // Takes two placeholders: the row count first, then the matching estimation.
        String performancesValueFormat = settingsPerformancesControllerListener.getContext().getString(
                R.string.settings_performances_value);

        // Sum of the eight counts; for example, 10 tasks, 2 unavailabilities and 3 resources with
        // all else empty gives 15.
        long numberAll = numberTasks + numberUnavailabilities + numberResources + numberCustomers + numberProjects
                + numberEquipments + numberTasksLabels + numberUnavailabilitiesLabels;
        // Sums every entry of estimations, including any past index 7, so the total can include
        // entries no single row shows.
        int numberEstimations = 0;

        for (int i = 0; i < estimations.length; i++) {
            numberEstimations += estimations[i];
        }

        ((TextView) all.findViewById(R.id.all_value)).setText(String.format(performancesValueFormat, numberAll, numberEstimations));
        ((TextView) tasks.findViewById(R.id.tasks_value)).setText(String.format(performancesValueFormat, numberTasks,
                estimations[0]));
        ((TextView) unavailabilities.findViewById(R.id.unavailabilities_value)).setText(String.format(performancesValueFormat,
                numberUnavailabilities, estimations[1]));
        ((TextView) resources.findViewById(R.id.resources_value)).setText(String.format(performancesValueFormat, numberResources,
                estimations[2]));
        ((TextView) customers.findViewById(R.id.customers_value)).setText(String.format(performancesValueFormat, numberCustomers,
                estimations[3]));
        ((TextView) projects.findViewById(R.id.projects_value)).setText(String.format(performancesValueFormat, numberProjects,
                estimations[4]));
        ((TextView) equipments.findViewById(R.id.equipments_value)).setText(String.format(performancesValueFormat, numberEquipments,
                estimations[5]));
        ((TextView) tasksLabels.findViewById(R.id.tasks_labels_value)).setText(String.format(performancesValueFormat,
                numberTasksLabels, estimations[6]));
        ((TextView) unavailabilitiesLabels.findViewById(R.id.unavailabilities_labels_value)).setText(String.format(
                performancesValueFormat, numberUnavailabilitiesLabels, estimations[7]));

        // Takes one placeholder, filled with a single timing from the Performance.
        String performancesPlanningValueFormat = settingsPerformancesControllerListener.getContext().getString(
                R.string.settings_performances_planning_value);

        ((TextView) download.findViewById(R.id.download_value)).setText(String.format(performancesPlanningValueFormat,
                performance.getDownload()));
        ((TextView) save.findViewById(R.id.save_value)).setText(String.format(performancesPlanningValueFormat,
                performance.getSave()));
        ((TextView) display.findViewById(R.id.display_value)).setText(String.format(performancesPlanningValueFormat,
                performance.getDisplay()));

        String performancesDatabaseValueFormat = settingsPerformancesControllerListener.getContext().getString(
                R.string.settings_performances_database_value);
        // File.length() gives the database file size in bytes, or 0 if no file exists at that
        // path.
        long sizeFile = new File(((Application) ((Activity) settingsPerformancesControllerListener.getContext()).getApplication())
                .getDaoSession().getDatabase().getPath()).length();

        ((TextView) size.findViewById(R.id.size_value)).setText(String.format(performancesDatabaseValueFormat, sizeFile));
    }
}
