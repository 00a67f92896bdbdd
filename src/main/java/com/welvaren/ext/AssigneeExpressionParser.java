/*
 * Holds a task assignee string and extracts the text between a leading marker and the last closing
 * bracket. A value written as [SQL:...] therefore yields the inner SQL, with any nested [var:...]
 * markers left in place. getParser wraps only non-empty strings, and getSQL returns null when the
 * marker is absent, which lets callers tell a plain assignee from an expression.
 */
package com.welvaren.ext;

import java.io.Serializable;

/**
 * 在任务节点的办理人里可以定义SQL表达式, 如：
 * [SQL:select userno from sys_user where orgno='[var:user.orgno]' and position='[var:user.position]']
 * 则在任务创建时会执行该SQL表达式, 返回的用户列表(逗号分隔)作为当前任务的办理人。
 *
 */
public class AssigneeExpressionParser implements Serializable {

	private static final long serialVersionUID = 667908682507328135L;
	
	protected String expression;
	
	public AssigneeExpressionParser() {
	}
	
	public AssigneeExpressionParser(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getVariableName() {
		return getExpression(this.expression, "[", "]");
	}
	public String getSQL() {
		return getExpression(this.expression, "[SQL:", "]");
	}

	public static AssigneeExpressionParser getParser(String expression) {
		if (expression == null || expression.isEmpty()) {
			return null;
		}
		return new AssigneeExpressionParser(expression);
	}
	
	@Override
    public String toString() {
		return getExpression();
	}

	/**
	 * 取第一个startCode之后到最后一个endCode之前的内容, 找不到时返回null。
	 */
	private String getExpression(String value, String startCode, String endCode) {
        String ret = null;
        if (value != null) {
            int length = startCode.length();
            int start = value.indexOf(startCode);
            if (start >= 0 && length > 0) {
                start += length;
                if (start < value.length()) {
                    // lastIndexOf keeps nested brackets in the result: for "[SQL:a='[var:b]']"
                    // start is 5 and end is the final index, giving "a='[var:b]'". An empty body
                    // such as "[SQL:]" returns null, because start equals end.
                    int end = value.lastIndexOf(endCode);
                    if (start < end) {
                        ret = value.substring(start, end);
                    }
                }
            }
        }
        return ret;
	}
	
	/**
	 * Prints the inner SQL with its [var:...] markers still unresolved.
	 */
	public static void main(String[] args) {
		    String str = "[SQL:select username from user id='[var:userid]' and state='[var:state]']";
		    AssigneeExpressionParser parser = getParser(str);
		    System.out.println(parser.getSQL());
	}
	

}
