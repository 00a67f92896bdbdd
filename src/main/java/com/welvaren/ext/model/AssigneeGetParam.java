package com.welvaren.ext.model;

/**
 * What TaskCreatedListener hands an AssigneeGetter: the task's node and process, and the assignee
 * SQL with the process variables put in.
 */
public class AssigneeGetParam {

    private String activityId;
    private String processDefinitionId;
    private String processInstanceId;
    private String sql;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
