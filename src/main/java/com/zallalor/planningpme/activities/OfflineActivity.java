/*
 * On creation, writes a fresh default parameter row and seeds the resource and state tables when
 * they are empty, then on each resume lists the resources by their order column. Tapping a row
 * opens a rename dialog. Its OK button reloads the resource by key, updates the label through the
 * DAO and rebuilds the list. The next button sets the sample planning flag and starts the week
 * view as the root of a new task.
 */
package com.zallalor.planningpme.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.dao.ResourceDao;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.selbedex.electricsheep.app.AbstractActivity;

import java.util.Date;
import java.util.List;

public class OfflineActivity extends AbstractActivity {

	private ListView listView;
	/**
	 * Kept as a field so the dialog buttons, which run after the click handler has returned, reach
	 * the same input method manager to toggle the keyboard back.
	 */
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources_list);
		
		listView = (ListView) findViewById(R.id.list_resource);
		
		// Both counts are read before any seeding, so each table is filled only when it is empty;
		// renamed resources stay across later launches, while the parameter row is rewritten on
		// every creation.
		long resources = DatabaseProvider.getSession(this).getResourceDao().count();
		long states = DatabaseProvider.getSession(this).getStateDao().count();
		
		createParameter();
		
		if (resources == 0)
		{
			createResources();
		}
		
		if (states == 0)
		{
			createStates();
		}
		
		Button btnNext = (Button) findViewById(R.id.next_go_planning);
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(OfflineActivity.this, WeekActivity.class);
                // The static flag is set before startActivity, so it is already true when the week
                // view is created.
                AbstractPlanningActivity.SAMPLE_PLANNING = true;
                
                // Clearing the task leaves the week view as the only activity, so going back from
                // it does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                OfflineActivity.this.startActivity(intent);
			}
		});
		
		listView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The tapped Resource comes from the adapter built in setAdapter.
								// The label view is read from the tapped row, so the dialog opens
								// with the text currently shown.
								final Resource resourceSelected = (Resource) listView
										.getItemAtPosition(position);
								final TextView resourceLabel = (TextView) view
										.findViewById(R.id.resource_label);
								
								AlertDialog.Builder alert = new AlertDialog.Builder(
										OfflineActivity.this);

								alert.setTitle(R.string.resource_name_edition);

								final EditText input = new EditText(OfflineActivity.this);
								input.setText(resourceLabel.getText());
								input.requestFocus();
								input.setMaxLines(1);
								input.setLines(1);
								input.setSingleLine(true);
								imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								// Forces the soft keyboard open so the single-line field can be
								// edited at once.
								imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
								alert.setView(input);

								// Button ok dialog
								alert.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												String newResourceName = input
														.getText().toString();

												// The stored row is looked up again by the selected
												// resource's key, and its label is replaced with the
												// text exactly as typed, empty text included, before
												// the DAO update.
												Resource resource = DatabaseProvider.getSession(OfflineActivity.this).getResourceDao().queryBuilder()
														.where(ResourceDao.Properties.Key.eq(resourceSelected.getKey()))
														.unique();

												resource.setLabel(newResourceName);

												DatabaseProvider.getSession(OfflineActivity.this).getResourceDao().update(resource);

												imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
												
												// Rebuilds the adapter from the database so the new
												// label appears in the list.
												setAdapter();
											}
										});

								// Button cancel dialog
								alert.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
											}
										});

								alert.show();
							}
						});
	}
	

    @Override
    public void onResume() {
        super.onResume();
        
        // Each time the screen comes back to the foreground, the list is queried again from the
        // database rather than kept from creation.
        setAdapter();
    }
    
    private void setAdapter()
    {
    	List<Resource> resources = DatabaseProvider.getSession(getContext()).getResourceDao().queryBuilder()
    			.orderAsc(ResourceDao.Properties.Order)
        		.list();
    	
		// ArrayAdapter writes each Resource's toString() into the resource_label view of
		// list_resource_item, so the text a row shows depends on that method.
		ArrayAdapter<Resource> adapter = new ArrayAdapter<Resource>(OfflineActivity.this, R.layout.list_resource_item, R.id.resource_label, resources);
		
    	listView.setAdapter(adapter);
    }
    
    /**
     * Writes three states whose keys and orders are 1, 2 and 3, all with the same text and
     * background colors. The table is cleared first, so these keys do not meet existing rows.
     */
    private void createStates()
    {
		State stateFaible = new State();
		stateFaible.setKey(Long.valueOf(1));
		stateFaible.setLabel("Faible");
		stateFaible.setOrder(1);
		stateFaible.setTextColor("000000");
		stateFaible.setBackColor("77A4F7");

        State stateNormal = new State();
        stateNormal.setKey(Long.valueOf(2));
        stateNormal.setLabel("Normal");
        stateNormal.setOrder(2);
        stateNormal.setTextColor("000000");
        stateNormal.setBackColor("77A4F7");

        State stateImportant = new State();
        stateImportant.setKey(Long.valueOf(3));
        stateImportant.setLabel("Important");
        stateImportant.setOrder(3);
        stateImportant.setTextColor("000000");
        stateImportant.setBackColor("77A4F7");

        DatabaseProvider.getSession(this).getStateDao().deleteAll();
        
        DatabaseProvider.getSession(this).getStateDao().insert(stateFaible);
        DatabaseProvider.getSession(this).getStateDao().insert(stateNormal);
        DatabaseProvider.getSession(this).getStateDao().insert(stateImportant);
    }
    
    private void createResources()
    {
		Resource resource;
		
		DatabaseProvider.getSession(this).getResourceDao().deleteAll();
		
        // Runs for i from 1 to 9, giving nine resources whose key and order are both i, labelled
        // "Resource 1" to "Resource 9", all with write access and selected.
        for (int i = 1; i < 10; i++)
        {
        	resource = new Resource();
        	resource.setKey(Long.valueOf(i));
        	resource.setAccess(ModelConstants.RESOURCE_ACCESS_WRITE);
        	resource.setOrder(i);
        	resource.setLabel("Resource " + i);
        	resource.setTextColor("000000");
        	resource.setBackColor("FFFFFF");
        	resource.setSelected(true);
        	
            DatabaseProvider.getSession(this).getResourceDao().insert(resource);
        }
    }
    
    /**
     * Builds the single parameter row from fixed time values, with Monday to Friday enabled and
     * the weekend disabled, and default labels from string resources. The table is emptied before
     * the insert, so afterwards it holds only this row.
     */
    private void createParameter()
    {
		Parameter parameter = new Parameter();
		parameter.setBeginningTime(new Date(519642000000L));
		parameter.setEndTime(new Date(519674400000L));
		parameter.setEndAfternoon(new Date(64800L));
		parameter.setBeginningAfternoon(new Date(0L));
		parameter.setBeginningMorning(new Date(28800L));
		parameter.setBeginningNight(new Date(64800L));
		parameter.setEndMorning(new Date(0L));
		parameter.setEndNight(new Date(64800L));
		parameter.setMonday(true);
		parameter.setTuesday(true);
		parameter.setWednesday(true);
		parameter.setThursday(true);
		parameter.setFriday(true);
		parameter.setSaturday(false);
		parameter.setSunday(false);
		parameter.setFirstDayOfWeek(2);
		parameter.setCheckAvailability(false);
		parameter.setListSeparation(1);
		parameter.setResourceSize(1);
		parameter.setCustomer(true);
		parameter.setProject(false);
		parameter.setInternalEquipment(false);
		parameter.setLabelCategory(getString(R.string.parameter_category));
		parameter.setLabelCustomer(getString(R.string.parameter_customer));
		parameter.setLabelDepartment(getString(R.string.parameter_department));
		parameter.setLabelHolidays(getString(R.string.parameter_holidays));
		parameter.setLabelNewTask(getString(R.string.parameter_new_task));
		parameter.setLabelProject(getString(R.string.parameter_project));
		parameter.setLabelRTT(getString(R.string.parameter_rtt));
		parameter.setLabelResource(getString(R.string.parameter_resource));
		parameter.setLabelSkill(getString(R.string.parameter_skill));
		parameter.setLabelSubProject(getString(R.string.parameter_sub_project));
		parameter.setLabelTask(getString(R.string.parameter_new_task));
		parameter.setLabelUnavailability(getString(R.string.parameter_new_unavailability));
		
        DatabaseProvider.getSession(this).getParameterDao().deleteAll();
        
        DatabaseProvider.getSession(this).getParameterDao().insert(parameter);
    }
}
