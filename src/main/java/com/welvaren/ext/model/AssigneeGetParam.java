/*
 * Plain holder for the input of an assignee lookup. Only sql and args can be read back here; the
 * three ids have setters but no getters.
 */
package com.welvaren.ext.model;

/**
 * What TaskCreatedListener hands an AssigneeGetter: the task's node and process, and the assignee
 * SQL with a "?" for each [var:NAME], whose values are the args.
 */
public class AssigneeGetParam {

    private String activityId;
    private String processDefinitionId;
    private String processInstanceId;
    /**
     * SQLAssigneeGetter passes this to JdbcTemplate.query as it stands.
     */
    private String sql;
    /**
     * Holds one value for each "?" in sql, in the order the marks appear.
     */
    private Object[] args;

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

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }
}
