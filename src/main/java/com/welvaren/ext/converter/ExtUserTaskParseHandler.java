/*
 * Runs after the stock user-task parsing and copies each ATTRIBUTES value found in the activiti
 * namespace onto the ActivityImpl that has the task's id.
 */
package com.welvaren.ext.converter;

import org.activiti.bpmn.constants.BpmnXMLConstants;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.UserTaskParseHandler;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * Puts each property of ExtNodeProperty that a user task has onto its ActivityImpl, as a String,
 * where ActExtEngineService.getNodeProperty reads it.
 */
public class ExtUserTaskParseHandler extends UserTaskParseHandler implements ExtNodeProperty {

	@Override
	protected void executeParse(BpmnParse bpmnParse, UserTask userTask) {
		super.executeParse(bpmnParse, userTask);
		// This lookup only works after super.executeParse, which creates the activity in the
		// current scope.
		ActivityImpl activity = bpmnParse.getCurrentScope().findActivity(userTask.getId());
		for (String name : ATTRIBUTES) {
			String value = userTask.getAttributeValue(BpmnXMLConstants.ACTIVITI_EXTENSIONS_NAMESPACE, name);
			// An absent attribute sets no property, so a reader of the activity gets null for it.
			if (value != null) {
				activity.setProperty(name, value);
			}
		}
	}
}
