/*
 * Widens the editor's user-task conversion so that each name in ATTRIBUTES travels both ways. From
 * model to JSON, the activiti-namespace attribute is copied into the shape's properties. From JSON
 * to model, each non-empty property becomes a prefixed extension attribute on the task. fillTypes
 * puts this class into the two lookup maps, so this class handles the user-task stencil and the
 * UserTask class where the stock converter would.
 */
package com.welvaren.ext.converter;

import java.util.Map;

import org.activiti.bpmn.constants.BpmnXMLConstants;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.ExtensionAttribute;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.UserTask;
import org.activiti.editor.language.json.converter.BaseBpmnJsonConverter;
import org.activiti.editor.language.json.converter.UserTaskJsonConverter;
import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Carries the properties of ExtNodeProperty between a UserTask shape of the editor's JSON and the
 * activiti attributes of the model's UserTask.
 */
public class ExtUserTaskJsonConverter extends UserTaskJsonConverter implements ExtNodeProperty {

	public static void fillTypes(Map<String, Class<? extends BaseBpmnJsonConverter>> convertersToBpmnMap,
			Map<Class<? extends BaseElement>, Class<? extends BaseBpmnJsonConverter>> convertersToJsonMap) {
		// These are the keys the stock user-task converter is listed under, so any earlier entry
		// for them is replaced.
		convertersToBpmnMap.put(STENCIL_TASK_USER, ExtUserTaskJsonConverter.class);
		convertersToJsonMap.put(UserTask.class, ExtUserTaskJsonConverter.class);
	}

	@Override
	protected void convertElementToJson(ObjectNode propertiesNode, BaseElement baseElement) {
		// The stock properties are written first. An attribute the element lacks comes through as
		// null and is passed to setPropertyValue as it is.
		super.convertElementToJson(propertiesNode, baseElement);
		for (String name : ATTRIBUTES) {
			setPropertyValue(name, baseElement.getAttributeValue(BpmnXMLConstants.ACTIVITI_EXTENSIONS_NAMESPACE, name), propertiesNode);
		}
	}

	@Override
	protected FlowElement convertJsonToElement(JsonNode elementNode, JsonNode modelNode, Map<String, JsonNode> shapeMap) {
		FlowElement task = super.convertJsonToElement(elementNode, modelNode, shapeMap);
		for (String name : ATTRIBUTES) {
			String value = getPropertyValueAsString(name, elementNode);
			// An empty or absent value adds no attribute, so a blank editor field leaves nothing
			// on the task.
			if (StringUtils.isNotEmpty(value)) {
				ExtensionAttribute attribute = new ExtensionAttribute(BpmnXMLConstants.ACTIVITI_EXTENSIONS_NAMESPACE, name);
				// The prefix gives the attribute its activiti: form when the model is written as
				// XML, which editorJsonToXmlAndBack checks.
				attribute.setNamespacePrefix(BpmnXMLConstants.ACTIVITI_EXTENSIONS_PREFIX);
				attribute.setValue(value);
				task.addAttribute(attribute);
			}
		}
		return task;
	}
}
