/*
 * Bean of two strings. The editor endpoints send it as a JSON object with name before label, as
 * ActExtRestResourceTest's expected strings show.
 */
package com.welvaren.ext.model;

/**
 * A variable that an assignee SQL can name as [var:NAME], with a label to show in the editor.
 */
public class Param {

    private String name;
    private String label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
