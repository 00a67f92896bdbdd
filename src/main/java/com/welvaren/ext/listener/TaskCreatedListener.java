/*
 * Replaces a new task's SQL-expression assignee with real user ids. This happens only when the
 * assignee is a [SQL:...] expression and an AssigneeGetter bean is available. The listener reads
 * the process instance variables and turns the SQL's [var:...] markers into ? parameters with
 * their values. It then hands the SQL, the arguments and the task identifiers to the getter, and a
 * non-blank comma-separated result becomes the assignee.
 */
package com.welvaren.ext.listener;

import com.welvaren.ext.AssigneeExpressionParser;
import com.welvaren.ext.AssigneeGetter;
import com.welvaren.ext.ExtProcessEngineConfiguration;
import com.welvaren.ext.SQLVarReplacer;
import com.welvaren.ext.model.AssigneeGetParam;
import com.welvaren.ext.model.AssigneeGetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.impl.ActivitiEntityEventImpl;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.apache.commons.lang3.StringUtils;

public class TaskCreatedListener implements ActivitiEventListener {

	public TaskCreatedListener() {
	}

	@Override
	public boolean isFailOnException() {
		return false;
	}

	@Override
	public void onEvent(ActivitiEvent event) {
		// The cast relies on this listener being registered only for TASK_CREATED, whose events
		// carry the task entity.
		ActivitiEntityEventImpl e = (ActivitiEntityEventImpl) event;
		if (e.getEntity() != null && (e.getEntity() instanceof TaskEntity)) {
			TaskEntity taskEntity = (TaskEntity) e.getEntity();
			String assignee = taskEntity.getAssignee();
			AssigneeGetter assigneeGetter = ExtProcessEngineConfiguration.getAssigneeGetter();
			if (assigneeGetter != null) {
				AssigneeExpressionParser parser = AssigneeExpressionParser.getParser(assignee);
				String sql = null;
				if (parser != null && StringUtils.isNotBlank(sql=parser.getSQL())) {
					Map<String, Object> variables = ExtProcessEngineConfiguration.getRuntimeservice().getVariables(taskEntity.getProcessInstanceId());
					if (variables == null) {
						variables = new HashMap<String, Object>();
					}

					List<Object> args = new ArrayList<Object>();
					sql = SQLVarReplacer.replace(sql, variables, args);

					AssigneeGetParam param = new AssigneeGetParam();
					param.setActivityId(taskEntity.getTaskDefinitionKey());
					param.setProcessDefinitionId(taskEntity.getProcessDefinitionId());
					param.setProcessInstanceId(taskEntity.getProcessInstanceId());
					param.setSql(sql);
					param.setArgs(args.toArray());

					AssigneeGetResult agr = assigneeGetter.get(param);

					if (agr != null) {
						String userIdsString = agr.getUserIdsString();
						// On a blank result the assignee keeps the raw expression text.
						if (StringUtils.isNotBlank(userIdsString)) {
                            taskEntity.setAssignee(userIdsString);
						}
					}
				}

			}
		}
	}

}
