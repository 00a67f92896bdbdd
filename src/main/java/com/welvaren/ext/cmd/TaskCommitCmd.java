/*
 * Command that moves a process instance from an active task directly to another activity of the
 * same definition, either as a jump or a rejection. It first stores the given variables, then
 * looks up the target activity. If the target is found, it runs the task's complete listeners,
 * dispatches TASK_COMPLETED, deletes the task with the commit type as the reason, detaches it and
 * starts the target activity on the same execution. If the target key is unknown, only the
 * variables are written and the task stays open.
 */
package com.welvaren.ext.cmd;

import java.util.Map;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.delegate.event.impl.ActivitiEventBuilder;
import org.activiti.engine.impl.cmd.NeedsActiveTaskCmd;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.ProcessDefinitionImpl;
import org.apache.commons.lang3.StringUtils;

public class TaskCommitCmd extends NeedsActiveTaskCmd<Void> {
	/**
	 * 提交类型：跳转（JUMP）
	 */
	public static final String COMMIT_TYPE_JUMP  = "JUMP";
	/**
	 * 提交类型：回退（REBUT）
	 */
	public static final String COMMIT_TYPE_REBUT = "REBUT";
	private static final long serialVersionUID = 1L;
	
	/**
	 * Activity id of the target node in the current process definition.
	 */
	private String toTaskKey;
	protected String type;

	protected Map<String, Object> variables;
    protected Boolean localScope;
    
	
    
	
    public TaskCommitCmd(String taskId,String toTaskKey,String type, Map<String, Object> variables,Boolean localScope) {
        super(taskId);
        this.toTaskKey = toTaskKey;
        this.type = type;
        this.variables = variables;
        this.localScope = localScope;
    }
    
    @Override
	protected Void execute(CommandContext commandContext, TaskEntity task) {		
        if (variables != null) {
            // Local scope wins. Otherwise the variables go to the task's execution, or to the task
            // itself when it has no execution.
            if (localScope != null && localScope) {
                task.setVariablesLocal(variables);
            } else if (task.getExecutionId() != null) {
                task.setExecutionVariables(variables);
            } else {
                task.setVariables(variables);
            }
        }
        
        if(StringUtils.isEmpty(type)) {
        	//默认为跳转
        	type = COMMIT_TYPE_JUMP;
        }
        
        //得到流程定义
        ExecutionEntity execution = task.getExecution();
        
        
		RepositoryService repositoryService = execution.getEngineServices().getRepositoryService();
		
		ProcessDefinitionImpl processDefinitionImpl = (ProcessDefinitionImpl) repositoryService.getProcessDefinition(execution.getProcessDefinitionId());
		
		
		//得到目标节点的实现
		ActivityImpl toActivityImpl=processDefinitionImpl.findActivity( toTaskKey);
		
		
		if(toActivityImpl!=null) {
			//删除当前任务
			// Task complete logic
            task.fireEvent(TaskListener.EVENTNAME_COMPLETE);		
	        if (Context.getProcessEngineConfiguration().getEventDispatcher().isEnabled()) {
	        	// The false default applies only to the event payload; the variable write above
	        	// already treated null as non-local.
	        	if(localScope==null) {
	        		localScope=false;
	        	}
				Context.getProcessEngineConfiguration().getEventDispatcher().dispatchEvent(
	                 ActivitiEventBuilder.createEntityWithVariablesEvent(ActivitiEventType.TASK_COMPLETED, task, variables, localScope));
			}
            // type is passed as the delete reason. The task is then detached so the execution no
            // longer holds it when it enters the target activity.
            Context.getCommandContext().getTaskEntityManager().deleteTask(task, type, false);
            //从执行实例中移除该任务
            execution.removeTask(task);
            
            //跳转到目标节点
    		execution.executeActivity(toActivityImpl);
			
		}
		
		return null;
	}
}
