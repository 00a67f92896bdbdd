/*
 * Its static block adds the extended user task mapping to the shared JSON converter maps.
 */
package com.welvaren.ext.converter;

import org.activiti.editor.language.json.converter.BpmnJsonConverter;

public class ExtBpmnJsonConverter extends BpmnJsonConverter {

	static {
		ExtUserTaskJsonConverter.fillTypes(convertersToBpmnMap, convertersToJsonMap);
	}
}
