/*
 * Class initialization registers ExtUserTaskXMLConverter with the shared BPMN XML converter.
 */
package com.welvaren.ext.converter;

import org.activiti.bpmn.converter.BpmnXMLConverter;

public class ExtBpmnXMLConverter extends BpmnXMLConverter {
	static {
		addConverter(new ExtUserTaskXMLConverter());
	}
}
