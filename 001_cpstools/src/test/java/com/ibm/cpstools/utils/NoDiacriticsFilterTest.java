/*
 * Checks that a document filter turns inserted and replacing text into ASCII, spelling out letters
 * such as Æ and ß and dropping characters it cannot map.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class NoDiacriticsFilterTest {

	@Test
	public void keepsOnlyAsciiAndSpellsOutMappedLetters() throws Exception {
		AbstractDocument doc = new PlainDocument();
		doc.setDocumentFilter(new NoDiacriticsFilter());
		doc.insertString(0, "Zoë Ærøskøbing Straße — Işık Čuž ðæ 日本", null);
		// The dropped dash leaves two spaces between the words.
		assertEquals("Zoe AEroskobing Strasse  Isik Cuz dae ", doc.getText(0, doc.getLength()));
		doc.replace(0, 3, "Ñuñez", null);
		assertEquals("Nunez AEroskobing", doc.getText(0, 17));
	}
}
