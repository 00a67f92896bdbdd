/*
 * Holds a serializable list of user ids that can also be read back as one comma-joined string.
 */
package com.welvaren.ext.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AssigneeGetResult implements Serializable {

    private static final long serialVersionUID = 471396639L;

    private List<String> userIds = new ArrayList<String>();

    public AssigneeGetResult() {

    }

    public AssigneeGetResult(List<String> userIds) {
        setUserIds(userIds);
    }

    public AssigneeGetResult(String userIds) {
        addUserIds(userIds);
    }

    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the given list itself is
     * stored, so later changes made by the caller show here.
     */
    public void setUserIds(List<String> userIds) {
        if (userIds != null) {
            this.userIds = userIds;
        }
    }

    public void addUserIds(String userIds) {
        this.userIds.add(userIds);
    }

    /**
     * Example: the ids a and b give "a,b".
     */
    public String getUserIdsString() {
        return StringUtils.join(userIds, ",");
    }
}
