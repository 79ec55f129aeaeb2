/*
 * Checks CPSRegModel.readProperties on text fed through a BufferedReader: a trailing // comment is
 * dropped, an entry ends at its semicolon and may continue on the next line, and a single entry
 * without an equals sign makes the whole read return null rather than a partial map.
 */
package com.ibm.cpstools.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;

public class CPSRegModelReadPropertiesTest {

	/**
	 * Lets each test pass its file as a string literal; both tests use false as the first
	 * argument.
	 */
	private static Map<String, String> read(String text) throws Exception {
		return CPSRegModel.readProperties(false, new BufferedReader(new StringReader(text)));
	}

	@Test
	public void commentsAreDroppedAndAnEntryMaySpanLines() throws Exception {
		Map<String, String> m = read("// start file\n"
				+ "ToolName=zBNA;  // the tool\n"
				+ "UserType=\n"
				+ "  Customer;\n"
				+ "RegistrationKey=V1;\n");
		assertEquals(3, m.size());
		assertEquals("zBNA", m.get("ToolName"));
		assertEquals("Customer", m.get("UserType"));
		assertEquals("V1", m.get("RegistrationKey"));
	}

	@Test
	public void anEntryWithoutEqualsRejectsTheFile() throws Exception {
		assertNull(read("ToolName=zPCR;\nUserType Customer;\nRegistrationKey=V1;\n"));
	}
}
