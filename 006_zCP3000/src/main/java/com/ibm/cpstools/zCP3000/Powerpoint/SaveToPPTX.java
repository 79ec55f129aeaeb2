package com.ibm.cpstools.zCP3000.Powerpoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into the zip archive of a .pptx.
 */
public class SaveToPPTX {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private SaveToPPTX() {
	}

	/**
	 * Adds a file, or a directory with everything below it, to the archive. The entry name is the
	 * file name under parent ("ppt/slides" and slide1.xml give "ppt/slides/slide1.xml"); a null or
	 * empty parent puts it at the top.
	 */
	public static void addDirToZipArchive(ZipOutputStream zos, File fileToZip, String parent) throws IOException {
		if (fileToZip == null || !fileToZip.exists()) return;
		String name = (parent == null || parent.length() == 0) ? fileToZip.getName() : parent + "/" + fileToZip.getName();
		if (fileToZip.isDirectory()) {
			File[] children = fileToZip.listFiles();
			if (children != null) {
				for (File f : children) addDirToZipArchive(zos, f, name);
			}
			return;
		}
		zos.putNextEntry(new ZipEntry(name));
		try (FileInputStream fis = new FileInputStream(fileToZip)) {
			byte[] buf = new byte[2048];
			int n;
			while ((n = fis.read(buf)) != -1) zos.write(buf, 0, n);
		}
		zos.closeEntry();
	}
}
