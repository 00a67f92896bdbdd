/*
 * Runs against the full Spring context, deploys ext.bpmn20.xml and resets a sys_user table before
 * every test. It covers node properties read through ActExtEngineService, a round trip from editor
 * JSON to XML and a new deployment, SQL-driven assignees, and TaskCommitCmd jumps and rebuts.
 * start sets the user.orgno variable that the assignee SQL uses, and task expects exactly one
 * active task per instance.
 */
package com.welvaren.ext;

import static org.junit.Assert.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvaren.ext.cmd.TaskCommitCmd;
import com.welvaren.ext.converter.ExtBpmnJsonConverter;
import com.welvaren.ext.service.ActExtEngineService;

import java.util.Collections;

import javax.sql.DataSource;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.TaskServiceImpl;
import org.activiti.engine.task.Task;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ExtEngineTest {

	@Autowired ProcessEngine processEngine;
	@Autowired RepositoryService repositoryService;
	@Autowired RuntimeService runtimeService;
	@Autowired TaskService taskService;
	@Autowired ActExtEngineService engineService;
	@Autowired DataSource dataSource;

	String definitionId;

	@Before
	public void deploy() {
		// Deploys again before each test, so definitionId always names the version from this
		// deployment.
		String deploymentId = repositoryService.createDeployment().addClasspathResource("ext.bpmn20.xml").deploy().getId();
		definitionId = repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).singleResult().getId();
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// "if not exists" followed by the delete keeps rows from piling up across tests. u1 and u2
		// share org o1, and u3 alone has o2.
		jdbc.execute("create table if not exists sys_user(userno varchar(20), orgno varchar(20))");
		jdbc.execute("delete from sys_user");
		jdbc.execute("insert into sys_user values ('u1', 'o1'), ('u2', 'o1'), ('u3', 'o2')");
	}

	private Task task(String processInstanceId) {
		// singleResult throws if the instance has more than one active task, so each test keeps to
		// a single path.
		return taskService.createTaskQuery().processInstanceId(processInstanceId).singleResult();
	}

	private String start(String orgno) {
		return runtimeService.startProcessInstanceById(definitionId, Collections.<String, Object>singletonMap("user.orgno", orgno)).getId();
	}

	@Test
	public void nodePropertiesFromXml() {
		assertNodeProperties(definitionId, "a", true, true, false, "previous_node", "skip");
		assertNodeProperties(definitionId, "b", false, false, false, null, null);
		// An unknown node id reads as all false and null rather than failing.
		assertNodeProperties(definitionId, "nope", false, false, false, null, null);
	}

	private void assertNodeProperties(String definitionId, String nodeId, boolean signable, boolean email, boolean sms,
			String reject, String timeout) {
		assertEquals(signable, engineService.checkSignable(definitionId, nodeId));
		assertEquals(email, engineService.checkEMailnotify(definitionId, nodeId));
		assertEquals(sms, engineService.checkSMSnotify(definitionId, nodeId));
		assertEquals(reject, engineService.getRejectType(definitionId, nodeId));
		assertEquals(timeout, engineService.getTimeoutType(definitionId, nodeId));
	}

	@Test
	public void editorJsonToXmlAndBack() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		BpmnModel model = new ExtBpmnJsonConverter().convertToBpmnModel(mapper.readTree(getClass().getResource("/editor.json")));
		String xml = new String(new BpmnXMLConverter().convertToXML(model), "UTF-8");
		// Shows that ExtUserTaskJsonConverter wrote the properties as activiti-prefixed
		// attributes.
		assertTrue(xml, xml.contains("activiti:signable=\"true\"") && xml.contains("activiti:timeout=\"manual_assign\""));

		String deploymentId = repositoryService.createDeployment().addString("editor.bpmn20.xml", xml).deploy().getId();
		String id = repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).singleResult().getId();
		// Deploying the written XML shows that the parse handler puts the same attributes onto the
		// activity.
		assertNodeProperties(id, "task", true, true, false, "star_user", "manual_assign");

		// Converting the model back checks the reverse direction. Values come back as text, so the
		// booleans compare as "true" and "false".
		JsonNode properties = new ExtBpmnJsonConverter().convertToJson(model).get("childShapes").get(0).get("properties");
		assertEquals("true", properties.get("signable").asText());
		assertEquals("false", properties.get("smsnotify").asText());
		assertEquals("star_user", properties.get("reject").asText());
	}

	@Test
	public void sqlAssignee() {
		String processInstanceId = start("o1");
		// For orgno o1 the SQL finds u1 and u2, which are joined with a comma into one assignee.
		assertEquals("u1,u2", task(processInstanceId).getAssignee());
		taskService.complete(task(processInstanceId).getId());
		// The next node's assignee has no [SQL: wrapper, so it stays as kermit.
		assertEquals("kermit", task(processInstanceId).getAssignee());

		// When no rows match, the raw expression is left as the assignee.
		assertEquals("[SQL:select userno from sys_user where orgno='[var:user.orgno]']", task(start("none")).getAssignee());
		// A value containing quotes is bound as an arg, so it matches no user and the raw
		// expression remains.
		assertEquals("[SQL:select userno from sys_user where orgno='[var:user.orgno]']", task(start("x' or '1'='1")).getAssignee());
	}

	@Test
	public void commitJumpsToNode() {
		String processInstanceId = start("o2");
		Task a = task(processInstanceId);
		// Jumps from a straight to node c; the given variables are stored on the process instance.
		engineService.commit(a.getId(), "c", Collections.<String, Object>singletonMap("approved", true));
		Task c = task(processInstanceId);
		assertEquals("c", c.getTaskDefinitionKey());
		assertEquals(true, runtimeService.getVariable(processInstanceId, "approved"));
		HistoryService historyService = processEngine.getHistoryService();
		// The skipped task's history records COMMIT_TYPE_JUMP as its delete reason.
		assertEquals(TaskCommitCmd.COMMIT_TYPE_JUMP, historyService.createHistoricTaskInstanceQuery().taskId(a.getId()).singleResult().getDeleteReason());

		// A blank target node ends the process, so no instance remains.
		engineService.commit(c.getId(), " ");
		assertNull(runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult());
	}

	@Test
	public void rebutThroughCommandExecutor() {
		String processInstanceId = start("o2");
		taskService.complete(task(processInstanceId).getId());
		Task b = task(processInstanceId);
		((TaskServiceImpl) taskService).getCommandExecutor().execute(new TaskCommitCmd(b.getId(), "a", TaskCommitCmd.COMMIT_TYPE_REBUT, null, null));
		assertEquals("a", task(processInstanceId).getTaskDefinitionKey());
		assertEquals(TaskCommitCmd.COMMIT_TYPE_REBUT,
				processEngine.getHistoryService().createHistoricTaskInstanceQuery().taskId(b.getId()).singleResult().getDeleteReason());
	}
}
