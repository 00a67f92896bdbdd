package com.welvaren.ext.converter;

import org.activiti.bpmn.converter.UserTaskXMLConverter;

/**
 * UserTaskXMLConverter already reads the extended attributes of a userTask (activiti:signable and
 * the others in ExtNodeProperty) into the UserTask's attributes and writes them back, so this
 * subclass adds nothing; ExtUserTaskJsonConverter and ExtUserTaskParseHandler read them there.
 */
public class ExtUserTaskXMLConverter extends UserTaskXMLConverter {
}
