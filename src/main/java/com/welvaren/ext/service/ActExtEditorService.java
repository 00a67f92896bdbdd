/*
 * Contract that the editor endpoints call for session parameters, per-form parameters and the list
 * of forms.
 */
package com.welvaren.ext.service;

import com.welvaren.ext.model.Form;
import com.welvaren.ext.model.Param;

import java.util.List;

public interface ActExtEditorService {

    List<Param> sessionParams();

    List<Param> formParams(String formKey);

    List<Form> forms();
}
