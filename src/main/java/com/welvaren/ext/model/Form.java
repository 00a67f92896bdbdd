/*
 * Bean of two strings set and read through accessors. Its key is the same key that selects a
 * form's param list.
 */
package com.welvaren.ext.model;

/**
 * A form of the application: its key, as /params/form?formkey= takes it, and its name.
 */
public class Form {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
