/*
 * Checks that a document filter limited to 8 characters refuses any insert or replace whose result
 * would be longer, instead of cutting it short.
 */
package com.ibm.cpstools.zpcr.utils;

import static org.junit.Assert.assertEquals;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class InputFieldVerifierTest {

	@Test
	public void refusesTextBeyondTheMaximumLength() throws BadLocationException {
		PlainDocument doc = new PlainDocument();
		doc.setDocumentFilter(new InputFieldVerifier(8));

		doc.insertString(0, "PROD01", null);
		// 6 + 3 characters would exceed 8: the whole insertion is refused
		doc.insertString(6, "ABC", null);
		assertEquals("PROD01", doc.getText(0, doc.getLength()));

		// replacing 2 of the 6 characters by 4 gives exactly 8
		doc.replace(4, 2, "TEST", null);
		assertEquals("PRODTEST", doc.getText(0, doc.getLength()));

		// Replacing 1 character by 2 would give 9 characters, so nothing changes.
		doc.replace(0, 1, "XY", null);
		assertEquals("PRODTEST", doc.getText(0, doc.getLength()));
	}
}
