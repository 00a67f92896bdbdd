/*
 * Keeps three collections injected through setters and returns them unchanged. Only formParams
 * adds a rule: a key with no entry gives an empty list.
 */
package com.welvaren.ext.service;

import com.welvaren.ext.model.Form;
import com.welvaren.ext.model.Param;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves the lists that the Spring context sets: the session params, the forms, and each form's
 * params by its key.
 */
public class ActExtEditorServiceImpl implements ActExtEditorService {

    private List<Param> sessionParams;
    private List<Form> forms;
    /**
     * Keyed by form key. It must be set before formParams is called, since the lookup reads it
     * directly.
     */
    private Map<String, List<Param>> formParams;

    public void setSessionParams(List<Param> sessionParams) {
        this.sessionParams = sessionParams;
    }

    public void setForms(List<Form> forms) {
        this.forms = forms;
    }

    public void setFormParams(Map<String, List<Param>> formParams) {
        this.formParams = formParams;
    }

    public List<Param> sessionParams() {
        return sessionParams;
    }

    /**
     * A missing or unknown key gives an empty list.
     */
    public List<Param> formParams(String formKey) {
        List<Param> params = formParams.get(formKey);
        // emptyList is immutable and shared, so callers must not add to the result.
        return params != null ? params : Collections.<Param>emptyList();
    }

    public List<Form> forms() {
        return forms;
    }
}
