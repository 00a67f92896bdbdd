/*
 * Serves three JSON endpoints for an editor: the session parameters, the parameters of one form,
 * and the list of forms. Each endpoint hands its work to an ActExtEditorService bean, which is
 * fetched lazily from the Spring context that Spring injects before any request.
 */
package com.fendetra.editor;

import com.welvaren.ext.model.Form;
import com.welvaren.ext.model.Param;
import com.welvaren.ext.service.ActExtEditorService;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ActExtRestResource implements ApplicationContextAware {

    protected ApplicationContext context;
    protected ActExtEditorService service;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    /**
     * The service is looked up by type on first use after setApplicationContext has run, then
     * cached. Before the context is set, this returns null.
     */
    public ActExtEditorService getService() {
        if (service == null && context != null) {
            service = context.getBean(ActExtEditorService.class);
        }
        return service;
    }

    @RequestMapping(value = "/params/session", produces = "application/json;charset=utf-8")
    public @ResponseBody List<Param> session() {

        // When no service is available, the handler returns null rather than an empty list.
        if (getService() != null) {
            return getService().sessionParams();
        } else {
            return null;
        }
    }

    @RequestMapping(value = "/params/form", produces = "application/json;charset=utf-8")
    public @ResponseBody List<Param> form(String formkey) {

        if (getService() != null) {
            // formkey goes to formParams unchanged, even when it is null.
            return getService().formParams(formkey);
        } else {
            return null;
        }
    }

    @RequestMapping(value = "/forms/data", produces = "application/json;charset=utf-8")
    public @ResponseBody List<Form> forms() {

        if (getService() != null) {
            return getService().forms();
        } else {
            return null;
        }
    }
}
