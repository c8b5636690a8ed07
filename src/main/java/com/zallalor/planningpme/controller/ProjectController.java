/*
 * Shows a selectable list of projects, filled either from the locally stored projects or from a
 * web search on the text typed in the search field. loadLocal asks ProjectService for the stored
 * projects, and onProjectsLoadSuccess keeps them in locals. Typing three or more characters
 * fetches matching projects from the web, stores them and lists them instead. A web error or a
 * shorter text redraws locals. Every list starts with one entry that has no project set and its
 * "more" button hidden. Tapping an entry hands its project to listener.finish, and tapping an
 * entry's "more" button asks the listener for details.
 */
package com.zallalor.planningpme.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.activities.interfaces.ProjectControllerListener;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.SearchRequest;
import com.zallalor.planningpme.api.response.ProjectsResponse;
import com.zallalor.planningpme.api.service.ProjectsService;
import com.zallalor.planningpme.controller.interfaces.ProjectsLoadServiceListener;
import com.zallalor.planningpme.controller.interfaces.ProjectsSaveServiceListener;
import com.zallalor.planningpme.model.Project;
import com.zallalor.planningpme.service.business.ProjectService;
import com.zallalor.planningpme.widget.ProjectEntry;
import com.selbedex.electricsheep.controller.AbstractController;
import com.selbedex.electricsheep.helper.ConnectivityHelper;
import com.selbedex.electricsheep.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the text, click and service listener, so every UI and service callback for
 * this screen arrives here.
 */
public class ProjectController extends AbstractController implements TextWatcher, View.OnClickListener,
        ProjectsLoadServiceListener, ProjectsSaveServiceListener {
    private ProjectControllerListener projectControllerListener;

    private EditText search;
    private Button cancel;

    private LinearLayout list;

    /**
     * Last local load. It is redrawn whenever the search text is shorter than three characters or
     * a web search fails, so it must survive searches.
     */
    private ArrayList<Project> locals;

    public ProjectController(ProjectControllerListener projectControllerListener, EditText search, Button cancel,
                             LinearLayout list) {
        super();

        this.projectControllerListener = projectControllerListener;

        this.search = search;
        this.cancel = cancel;

        this.list = list;

        // From here on each edit of the search field goes through afterTextChanged.
        this.search.addTextChangedListener(this);
        this.search.setOnClickListener(this);
        this.cancel.setOnClickListener(this);
    }

    /**
     * Asynchronous: the result arrives in onProjectsLoadSuccess, or in onProjectsLoadError, which
     * leaves the list as it was.
     */
    public void loadLocal() {
        ProjectService projectService = new ProjectService(projectControllerListener.getContext(), this);
        projectService.loadProjects();
    }

    @Override
    public void onProjectsLoadError() {
        // Do nothing.
    }

    /**
     * Also used to redraw locals. A null list, as before any local load finished, becomes empty,
     * so only the no-project entry is shown.
     */
    @Override
    public void onProjectsLoadSuccess(ArrayList<Project> projects) {
        locals = projects;
        if (locals == null) {
            locals = new ArrayList<Project>();
        }

        // Clears earlier entries so that redraws, such as each keystroke under three characters,
        // do not stack duplicates.
        this.list.removeAllViews();

        LinearLayout.LayoutParams resultLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all entries: full width, content height, 10 px above and
        // below.
        resultLayoutParams.setMargins(0, 10, 0, 10);

        // No-project entry: setProject is never called and "more" is hidden, so tapping it calls
        // finish with whatever the entry holds by default.
        ProjectEntry none = (ProjectEntry) LayoutInflater.from(projectControllerListener.getContext())
                .inflate(R.layout.project_entry, null);
        none.setLayoutParams(resultLayoutParams);
        none.setOnClickListener(this);
        none.setMore(false);
        this.list.addView(none);

        for (Project project : locals) {
            ProjectEntry result = (ProjectEntry) LayoutInflater.from(projectControllerListener.getContext())
                    .inflate(R.layout.project_entry, null);
            result.setProject(project);
            result.setLayoutParams(resultLayoutParams);
            result.setOnClickListener(this);

            this.list.addView(result);
        }
    }

    /**
     * Draws web search results the same way as local ones. It also saves them through
     * ProjectService, whose save callback does nothing.
     */
    public void onWebServiceResponse(List<Project> projects) {
        this.list.removeAllViews();

        LinearLayout.LayoutParams resultLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultLayoutParams.setMargins(0, 10, 0, 10);

        ProjectEntry none = (ProjectEntry) LayoutInflater.from(projectControllerListener.getContext())
                .inflate(R.layout.project_entry, null);
        none.setLayoutParams(resultLayoutParams);
        none.setOnClickListener(this);
        none.setMore(false);
        this.list.addView(none);

        ProjectService projectService = new ProjectService(projectControllerListener.getContext(), this);
        projectService.saveProjects(projects);

        for (Project project : projects) {
            ProjectEntry result = (ProjectEntry) LayoutInflater.from(projectControllerListener.getContext())
                    .inflate(R.layout.project_entry, null);
            result.setProject(project);
            result.setLayoutParams(resultLayoutParams);
            result.setOnClickListener(this);

            this.list.addView(result);
        }
    }

    /**
     * Falls back to the last local list, so the list is never left with stale search results after
     * a failed search.
     */
    public void onWebServiceError() {
        onProjectsLoadSuccess(locals);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int end, int nb) {
        // Don't care.
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int end, int nb) {
        // Don't care.
    }

    /**
     * Runs on every edit, including the clear done by the cancel button.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The cancel button is shown only while the field holds text.
        this.cancel.setVisibility(editable.toString().length() > 0 ? View.VISIBLE : View.GONE);

        // Below three characters no request is made. For example, "ab" shows locals, while "abc"
        // sends a search with Prefix "abc".
        if (editable.toString().length() < 3) {
            onProjectsLoadSuccess(locals);
        } else if (ConnectivityHelper.isNetworkAvailable(projectControllerListener.getContext())) {
            SearchRequest request = new SearchRequest();
            request.UserToken = APIHelper.getUserToken(projectControllerListener.getContext());
            request.Prefix = editable.toString();

            // Indeterminate and not cancelable, so the screen is blocked until onDone or onError
            // dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(projectControllerListener.getContext(), null,
                    null, true, false);
            ProjectsService projectsService = new ProjectsService(projectControllerListener.getContext(),
                    new SimpleObserver<ProjectsResponse>() {
                        public void onDone(ProjectsResponse response) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Results are written to the project DAO with insert-or-replace in one
                            // transaction before they are drawn.
                            DatabaseProvider.getSession(projectControllerListener.getContext()).getProjectDao()
                                    .insertOrReplaceInTx(response.Results);

                            onWebServiceResponse(response.Results);
                        }

                        public void onError(Throwable throwable) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            onWebServiceError();
                        }
                    });
            projectsService.fetch(request);
        } else {
            // Offline with three or more characters: only a toast is shown, and the list keeps its
            // current entries.
            ToastManager.showText(projectControllerListener.getContext(), R.string.network_needed_search,
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The field starts out not focusable. The first tap makes it focusable, focuses it and
            // forces the keyboard open. Later taps skip this because the field is already
            // focusable.
            case R.id.search: {
                if (!(search.isFocusable())) {
                    search.setFocusable(true);
                    search.setFocusableInTouchMode(true);
                    search.requestFocus();

                    InputMethodManager imm = (InputMethodManager) projectControllerListener.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
            break;

            case R.id.cancel:
                // Clearing the text triggers afterTextChanged with an empty string, which hides
                // cancel and redraws locals.
                search.setText("");
                break;

            case R.id.more: {
                // The "more" button sits directly inside its ProjectEntry, so its parent is the
                // entry whose project is shown in detail.
                ProjectEntry entry = (ProjectEntry) view.getParent();
                projectControllerListener.details(entry.getProject());
            }
            break;

            default:
                // Any other click on a ProjectEntry selects it. The loop scans the parent's
                // children and calls finish for each one equal to the tapped view.
                if (view instanceof ProjectEntry) {
                    for (int i = 0; i < ((LinearLayout) view.getParent()).getChildCount(); i++) {
                        if (view.equals(((LinearLayout) view.getParent()).getChildAt(i))) {
                            Project project = ((ProjectEntry) view).getProject();
                            projectControllerListener.finish(project);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Saving is not awaited, so success is ignored.
     */
    @Override
    @Deprecated
    public void onProjectsSaveSuccess(List<Project> projects) {
        // Do nothing.
    }
}
