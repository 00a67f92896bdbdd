/*
 * Reads extension attributes from the activities of deployed Activiti process definitions, and
 * completes tasks, optionally routing a task to a chosen next node. Engine services are fetched
 * lazily from a Spring context, which falls back to ExtProcessEngineConfiguration when none was
 * injected. A property lookup goes from definition to activity to property. The check methods
 * compare the result to "true" ignoring case, so a missing definition, activity or property reads
 * as false.
 */
package com.welvaren.ext.service;

import com.welvaren.ext.ExtProcessEngineConfiguration;
import com.welvaren.ext.cmd.TaskCommitCmd;
import com.welvaren.ext.converter.ExtNodeProperty;

import java.util.Map;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.TaskServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ActExtEngineService implements ApplicationContextAware, ExtNodeProperty {

    /**
     * The context is static, so one injection serves every instance of this class.
     */
    protected static ApplicationContext context;
    private RepositoryService repositoryService;
    private TaskServiceImpl taskService;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    public ApplicationContext getContext() {
        if (context == null) {
            context = ExtProcessEngineConfiguration.getContext();
        }
        return context;
    }

    private RepositoryService getRepositoryService() {
        if (repositoryService == null) {
            repositoryService = getContext().getBean(RepositoryService.class);
        }
        return repositoryService;
    }

    /**
     * The cast to TaskServiceImpl is needed to reach its command executor in commit.
     */
    private TaskServiceImpl getTaskService() {
        if (taskService == null) {
            taskService = (TaskServiceImpl) getContext().getBean(TaskService.class);
        }
        return taskService;
    }

    /**
     * Returns null when no repository service is found. Otherwise the repository's result is cast
     * to the engine entity so that findActivity can be called on it.
     */
    private ProcessDefinitionEntity getProcessDefinition(String processDefinitionId) {
        if (getRepositoryService() != null) {
            return (ProcessDefinitionEntity) getRepositoryService().getProcessDefinition(processDefinitionId);
        }
        return null;
    }

    public ActivityImpl getNode(String processDefinitionId, String nodeId) {
        ProcessDefinitionEntity processDefinition = getProcessDefinition(processDefinitionId);
        if (processDefinition != null) {
            return processDefinition.findActivity(nodeId);
        }
        return null;
    }

    public String getNodeProperty(String processDefinitionId, String nodeId, String property) {
        ActivityImpl activity = getNode(processDefinitionId, nodeId);
        if (activity != null) {
            // The property value is cast to String, so a non-String value stored under that key
            // throws ClassCastException.
            return (String) activity.getProperty(property);
        }
        return null;
    }

    public boolean checkSignable(String processDefinitionId, String nodeId) {
        return "true".equalsIgnoreCase(getNodeProperty(processDefinitionId, nodeId, ATTRIBUTE_SIGNABLE));
    }

    public boolean checkEMailnotify(String processDefinitionId, String nodeId) {
        return "true".equalsIgnoreCase(getNodeProperty(processDefinitionId, nodeId, ATTRIBUTE_EMAILNOTIFY));
    }

    public boolean checkSMSnotify(String processDefinitionId, String nodeId) {
        return "true".equalsIgnoreCase(getNodeProperty(processDefinitionId, nodeId, ATTRIBUTE_SMSNOTIFY));
    }

    /**
     * Returns the raw attribute string, or null when it is absent, without interpreting it.
     */
    public String getTimeoutType(String processDefinitionId, String nodeId) {
        return getNodeProperty(processDefinitionId, nodeId, ATTRIBUTE_TIMEOUT);
    }

    public String getRejectType(String processDefinitionId, String nodeId) {
        return getNodeProperty(processDefinitionId, nodeId, ATTRIBUTE_REJECT);
    }
    
    public void commit(String taskId, String nextNodeId) {

        commit(taskId, nextNodeId, null);
    }
    
    /**
     * A blank or null nextNodeId completes the task through the standard engine path. Otherwise a
     * TaskCommitCmd with that target runs on the command executor. Variables may be null, which is
     * what the two-argument overload passes.
     */
    public void commit(String taskId, String nextNodeId, Map<String, Object> variables) {

        if (StringUtils.isNotBlank(nextNodeId)) {

            getTaskService().getCommandExecutor().execute(new TaskCommitCmd(taskId, nextNodeId, null, variables, false));
        } else {
            getTaskService().complete(taskId, variables);
        }
    }
}
