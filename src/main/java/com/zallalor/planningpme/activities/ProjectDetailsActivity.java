package com.zallalor.planningpme.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.controller.interfaces.ParametersLoadServiceListener;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.model.ProjectDataField;
import com.zallalor.planningpme.service.business.ParameterService;
import com.zallalor.planningpme.tool.DateFormatter;
import com.selbedex.electricsheep.app.AbstractActivity;
import com.selbedex.electricsheep.helper.DimensionHelper;

import java.util.List;

/**
 * Détails d'un projet : son libellé et les données associées.
 *
 */
public class ProjectDetailsActivity extends AbstractActivity implements ParametersLoadServiceListener {

    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_details);

        // Récupère le projet transmis par l'intent.
        project = (Project) getIntent().getSerializableExtra("project");

        // The screen is filled only once parameters arrive, because the title uses the parameter's
        // project label.
        ParameterService parameterService = new ParameterService(this, this);
        parameterService.loadParameters();
    }

    /**
     * On error nothing is filled in, and the layout keeps its default content.
     */
    @Override
    public void onParametersLoadError() {
    }

    @Override
    public void onParametersLoadSuccess(Parameter parameter) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(parameter.getLabelProject());

        TextView projectLabel = (TextView) findViewById(R.id.project);
        projectLabel.setText(project.getLabel());

        // si le projet possède des données associées, elles sont affichées. The intent's project is
        // a detached copy, so its stored data field rows are read through the DAO.
        List<ProjectDataField> projectDataFields = DatabaseProvider.getSession(this).getProjectDataFieldDao()._queryProject_ProjectDataFields(project.getKey());
        if (projectDataFields.size() > 0) {
            // Conception du trait de séparation permettant de distinguer deux niveaux de données.
            LinearLayout separator = (LinearLayout) LayoutInflater.from(
                    ProjectDetailsActivity.this).inflate(R.layout.separator,
                    (ViewGroup) findViewById(R.id.details), false);

            // A line 1 pixel high with a 10dip margin above and below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
            layoutParams.topMargin = DimensionHelper.dipToPixel(this, 10);
            layoutParams.bottomMargin = DimensionHelper.dipToPixel(this, 10);

            separator.setLayoutParams(layoutParams);
            ((LinearLayout) findViewById(R.id.details)).addView(separator);

            for (ProjectDataField projectDatafield : projectDataFields) {
                DataField datafield = projectDatafield.getDataField();

                if (datafield != null) {
                    // Inflated with attachToRoot false so it can be added explicitly below, after
                    // its text is set.
                    LinearLayout dataFieldDetails = (LinearLayout) LayoutInflater.from(
                            ProjectDetailsActivity.this).inflate(
                            R.layout.datafield_details,
                            (ViewGroup) findViewById(R.id.details), false);

                    ((TextView) dataFieldDetails.findViewById(R.id.label))
                            .setText(datafield.getLabel());

                    // The stored value; a field without one shows empty.
                    String value = projectDatafield.getValue() != null ? projectDatafield.getValue() : "";

                    switch (datafield.getType()) {
                        case ModelConstants.DATAFIELD_TYPE_DATE:
                            // An empty value is shown as an empty string. Values like
                            // "/Date(86400000+0200)/" are reduced to "86400000", then parsed as
                            // milliseconds. A value without an offset goes through the split
                            // unchanged.
                            if(!value.equals("")){
                                value = value.replace("/Date(", "");
                                value = value.replace(")/", "");
                                value = value.split("\\+")[0];
                                long millis = Long.parseLong(value);
                                value = DateFormatter.format(millis,"EEEE d MMM yyyy");
                            }

                            break;
                        case ModelConstants.DATAFIELD_TYPE_TIME:
                            if(!value.equals("")){
                                value = value.replace("/Date(", "");
                                value = value.replace(")/", "");
                                value = value.split("\\+")[0];
                                long millis = Long.parseLong(value);
                                value = DateFormatter.format(millis,"HH:mm");
                            }

                            break;
                        case ModelConstants.DATAFIELD_TYPE_BOOLEAN:
                            // Cache le libellé pour forcer l'utilisation uniquement d'une checkbox
                            dataFieldDetails.findViewById(R.id.value).setVisibility(View.GONE);

                            // Ticked only when the value is exactly "true". Any other text
                            // leaves it unticked.
                            CheckBox checkbox = new CheckBox(this);
                            checkbox.setChecked(value.equals("true"));

                            dataFieldDetails.addView(checkbox);
                        default:
                            break;
                    }

                    ((TextView) dataFieldDetails.findViewById(R.id.value))
                            .setText(value);

                    ((LinearLayout) findViewById(R.id.details)).addView(dataFieldDetails);
                }
            }
        }
    }
}
