/*
 * Drives SQLVarReplacer and AssigneeExpressionParser through their edge cases. It also checks that
 * their main methods print sample SQL before and after substitution.
 */
package com.welvaren.ext;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AssigneeExpressionTest {

	@Test
	public void replacerBranches() {
		Map<String, Object> vars = Collections.<String, Object>singletonMap("user.orgno", 7);
		// [var:user.orgno] becomes 7, and an unknown name becomes empty, leaving its surrounding
		// quotes as ''.
		assertEquals("orgno='7' and x=''", SQLVarReplacer.replace("orgno='[var:user.orgno]' and x='[var:missing]'", vars));
		// An empty name in [var:] stays as written, while a later valid marker in the same string
		// is still replaced.
		assertEquals("a='[var:]' b=7", SQLVarReplacer.replace("a='[var:]' b=[var:user.orgno]", vars));
		// A marker with no closing bracket is left as written.
		assertEquals("a=7 b=[var:user.orgno", SQLVarReplacer.replace("a=[var:user.orgno] b=[var:user.orgno", vars));
		assertEquals("no vars", SQLVarReplacer.replace("no vars", vars));
		List<Object> args = new ArrayList<Object>();
		// With an args list, each marker becomes a bare ?, quotes included, and its value is
		// appended as a String: 7 becomes "7" and the unknown name becomes "".
		assertEquals("a=? and b=? c='[var:]'", SQLVarReplacer.replace("a='[var:user.orgno]' and b=[var:missing] c='[var:]'", vars, args));
		assertEquals(Arrays.<Object>asList("7", ""), args);
	}

	@Test
	public void parserBranches() {
		assertNull(AssigneeExpressionParser.getParser(""));
		// Text without the [SQL: wrapper still gets a parser but no SQL. An empty expression gets
		// no parser at all.
		assertNull(AssigneeExpressionParser.getParser("kermit").getSQL());
		assertNull(AssigneeExpressionParser.getParser("[SQL:select 1").getSQL());
		// The last ] ends the SQL, so inner [var:] markers are kept for the replacer.
		assertEquals("select '[var:a]'", AssigneeExpressionParser.getParser("[SQL:select '[var:a]']").getSQL());
	}

	@Test
	public void mainsPrintTheirSql() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured by swapping System.out, and the finally block restores it even if a
		// main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			AssigneeExpressionParser.main(new String[0]);
			SQLVarReplacer.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertTrue(printed, printed.contains("select username from user id='[var:userid]' and state='[var:state]'"));
		assertTrue(printed, printed.contains("select username from user id='u1001' and state='1'"));
	}
}
