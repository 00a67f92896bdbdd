/*
 * Activiti engine configuration that, when constructed, forces the extended BPMN converters to
 * register their types. It routes every TASK_CREATED event to TaskCreatedListener and adds
 * ExtUserTaskParseHandler as a default parse handler. The Spring context it receives is also kept
 * in a static field, so code outside Spring, such as the listener, can look up the AssigneeGetter
 * and RuntimeService beans lazily. Both lookups are cached statically and shared by every
 * instance.
 */
package com.welvaren.ext;

import com.welvaren.ext.converter.ExtBpmnJsonConverter;
import com.welvaren.ext.converter.ExtBpmnXMLConverter;
import com.welvaren.ext.converter.ExtUserTaskParseHandler;
import com.welvaren.ext.listener.TaskCreatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.parse.BpmnParseHandler;
import org.activiti.spring.SpringProcessEngineConfiguration;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public class ExtProcessEngineConfiguration extends SpringProcessEngineConfiguration {
	public ExtProcessEngineConfiguration() {
		// 实例化以执行静态初始化, 注册扩展的转换器
		new ExtBpmnJsonConverter();
		new ExtBpmnXMLConverter();
		
		typedEventListeners = new HashMap<String,List<ActivitiEventListener>>();
		List<ActivitiEventListener> list = new ArrayList<ActivitiEventListener>();
		list.add(new TaskCreatedListener());
		
		typedEventListeners.put(ActivitiEventType.TASK_CREATED.name(), list);
		List<BpmnParseHandler> parseHandlers = new ArrayList<BpmnParseHandler>();
		parseHandlers.add(new ExtUserTaskParseHandler());

		this.customDefaultBpmnParseHandlers = parseHandlers;
	}
	
	protected static ApplicationContext context;
	private static AssigneeGetter assigneeGetter = null;
	
	private static RuntimeService runtimeService = null;
	
	/**
	 * Returns null while no context has been set, and TaskCreatedListener then skips its work.
	 * Once a bean is found it is cached, and later context changes are ignored.
	 */
	public static AssigneeGetter getAssigneeGetter() {
		if (assigneeGetter == null && context != null) {
			assigneeGetter = context.getBean(AssigneeGetter.class);
		}
		return assigneeGetter;
	}


	public static RuntimeService getRuntimeservice() {
		if (runtimeService == null) {
			runtimeService = context.getBean(RuntimeService.class);
		}
		return runtimeService;
	}
	
	/**
	 * Must run before either static getter is used, since both read the static context set here.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        context = applicationContext;
    }
	
	public static ApplicationContext getContext() {
        return context;
    }
    
}
