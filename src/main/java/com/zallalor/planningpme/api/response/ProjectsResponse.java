/*
 * Holds the list of projects returned by the server.
 */
package com.zallalor.planningpme.api.response;

import com.zallalor.planningpme.model.Project;

import java.util.List;

public class ProjectsResponse {
    public List<Project> Results;
}
