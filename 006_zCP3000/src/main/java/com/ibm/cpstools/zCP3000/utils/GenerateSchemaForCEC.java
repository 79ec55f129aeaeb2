/*
 * Generates XML Schema attribute declarations for numbered fields and writes them to five .xsd
 * files in the working directory. Each output tests one flag letter: an entry is written when its
 * flag string contains that letter, once for every index from startNo to endNo, with the index
 * appended to the base name. main writes the Edf and Cps files from the CEC tables, then
 * generateSysplexCecFields writes the Edf, Cps and QM sysplex files. An IOException, including a
 * file that cannot be created, prints a message and exits with status 12.
 */
package com.ibm.cpstools.zCP3000.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class GenerateSchemaForCEC {

	static final String copyright() {
		return(C.cprt); 
	}
									
	/**
	 * prepend, a base name, an index and a postpend form one line, e.g. LPPRC with index 1 and
	 * vectorPostpend gives   <xsd:attribute name="LPPRC1" type="Vector"/>.
	 */
	static final String prepend = "  <xsd:attribute name=\"";
	
	static final String vectorPostpend = "\" type=\"Vector\"/>";
	
	static final String stringPostpend = "\" type=\"xsd:string\"/>";
	
	// Pairs of target flags and attribute base names: "E" selects the Edf schema, "C" the Cps schema
	static final String[] vectorFields = {	"EC","LPPRC",
											"EC","LPPRI",
											"EC","LPPRZ",
											"EC","LPPRL",
											"EC","LPPRP",
											
											"EC","LPPCTM",
											"EC","LPPITM",
											"EC","LPPZTM",
											"EC","LPPLTM",
											"EC","LPPPTM",
											
											"EC","LMSU",
											"EC","LPCAP",
											"EC","LPCAPZ",
											"EC","LPCAPP",
											"EC","LPCAPL",
											"EC","LPCAPI",
											
											"EC","LPWT",
											"EC","LPWZ",
											"EC","LPWP",
											"EC","LPWI",
											"EC","LPWL",
											
											"EC","LPRWTA",
											"EC","LPRWTAZ",
											"EC","LPRWTAP",
											"EC","LPRWTAI",
											"EC","LPRWTAL",
			
											"EC","LPRSMTL",
											"EC","LPRSMTP",
											"EC","LPWLMC",
											"EC","LPWLMD",
											"EC","LPWTN",
											"EC","LPWTT",
											"EC","LPWTZ",
											"EC","LPWTX",
											"EC","LPL",
											
											"E", "LPGV",
											"EC","LPPRKC",
											"EC","LPPRKA",
											"EC","LPPRKI",
											"EC","LPPRKL",
											
											"EC","PMA",
											"EC","LPPCS",
											"EC","LPIRD",
											
											"C" ,"LPABSMSU",
											"C" ,"LPSCPV",
											"C" ,"LPWKV",
											"C" ,"LPWKAV",
											"C", "LPWKTY",
											
											"EC", "BOOST",
											
											"C" ,"SMTEFFMP",
											"C" ,"SMTEFFAMP",									
											
											"C" ,"SMTEFFML",
											"C" ,"SMTEFFAML",
											"C" ,"SMTEFFP",
											"C" ,"SMTEFFL",
											"C" ,"SMTEFFTDP",
											"C" ,"SMTEFFTDL",
											"C" ,"LPARBUSYG",
											"C" ,"LPARBUSYA",
											"C" ,"LPARBUSYI",
								
								};
	
	/**
	 * Every string entry is flagged C only, so the Edf file gets vector attributes alone.
	 */
	static final String[] stringFields = {	
        									"C", "LPSCP",
        									"C", "LPSCPN",
        								    "C", "LPWK",
        									"C", "LPWKA",
        									"C", "LPWKN",
        									"C", "LPWKAN",
        									};
	
	/**
	 * Flags are tested with contains, so ECQ passes both the E test and the C test used below.
	 */
	static final String[] sysplexVectorFields = {	"ECQ","CFREQV",
													"ECQ","FSCCV",
													"ECQ","FPBCV",
		
											}; 
	static final String[] sysplexStringFields = {
													"ECQ","LNKTYP",
													"ECQ","SHRLNK",
    											};
	
	/**
	 * The range is inclusive, so each selected base name yields 86 attributes numbered 1 to 86.
	 */
	static final int startNo = 1;
	
	static final int endNo = 86;

	public static void main(String[] args) {
		try {
			OutputStream out;
			
			out = new FileOutputStream("schemaStuffEdf.xsd");
			PrintWriter pw = new PrintWriter(out);
			// Output is grouped by index: all vector attributes for index i in table order, then
			// its string attributes, before index i+1 starts.
			for (int i = startNo; i <= endNo; i++) {
				for (int j = 0; j < vectorFields.length; j+=2) {
					if (vectorFields[j].contains("E")) {
						pw.println(prepend+vectorFields[j+1]+i+vectorPostpend);
				}
			}
				for (int j = 0; j < stringFields.length;j+=2) {
					if (stringFields[j].contains("E")) {
						pw.println(prepend+stringFields[j+1]+i+stringPostpend);
					}
				}				
			}
			// PrintWriter does not throw on write errors, so only opening a file can reach the
			// catch; closing flushes the buffered lines.
			pw.close();
			out = new FileOutputStream("schemaStuffCps.xsd");
			pw = new PrintWriter(out);
			for (int i = startNo; i <= endNo; i++) {
				for (int j = 0; j < vectorFields.length; j+=2) {
					if (vectorFields[j].contains("C")) {
						pw.println(prepend+vectorFields[j+1]+i+vectorPostpend);
					}
				}
				for (int j = 0; j < stringFields.length; j+=2) {
					if (stringFields[j].contains("C")) {
						pw.println(prepend+stringFields[j+1]+i+stringPostpend);
					}
				}				
			}
			pw.close();
			
			// Runs only after both CEC files are closed; its FileNotFoundException is an
			// IOException and lands in the same catch.
			generateSysplexCecFields();

		} catch (IOException ioe) {
			System.out.println("Exception "+ioe);
			System.exit(12);
		}
	}
	
	private static void generateSysplexCecFields()
			throws FileNotFoundException {
		

		PrintWriter pw;
		OutputStream out;
		out = new FileOutputStream("schemaSysplexStuffEdf.xsd");
		pw = new PrintWriter(out);
		// A leading XML comment names the attribute group these generated lines are meant to
		// replace.
		pw.println("<!-- Use GenerateSchemaForCEC, then replace these fields in the CFAttrsCP attributeGroup of edfb.xsd -->");
		for (int i = startNo; i <= endNo; i++) {
			for (int j = 0; j < sysplexVectorFields.length; j+=2) {
				if (sysplexVectorFields[j].contains("E")) {
					pw.println(prepend+sysplexVectorFields[j+1]+i+vectorPostpend);
				}	
			}
			for (int j = 0; j < sysplexStringFields.length;j+=2) {
				if (sysplexStringFields[j].contains("E")) {
					pw.println(prepend+sysplexStringFields[j+1]+i+stringPostpend);
				}
			}				
		}
		pw.close();
		out = new FileOutputStream("schemaSysplexStuffCps.xsd");
		pw = new PrintWriter(out);
		pw.println("<!-- Use GenerateSchemaForCEC, then replace these fields in the CFAttrs attributeGroup of cpsdef.xsd -->");
		for (int i = startNo; i <= endNo; i++) {
			for (int j = 0; j < sysplexVectorFields.length; j+=2) {
				if (sysplexVectorFields[j].contains("C")) {
					pw.println(prepend+sysplexVectorFields[j+1]+i+vectorPostpend);
				}				
			}
			for (int j = 0; j < sysplexStringFields.length; j+=2) {
				if (sysplexStringFields[j].contains("C")) {
					pw.println(prepend+sysplexStringFields[j+1]+i+stringPostpend);
				}
			}				
			}
		pw.close();
		out = new FileOutputStream("schemaSysplexStuffQM.xsd");
		pw = new PrintWriter(out);
		pw.println("<!-- Use GenerateSchemaForCEC, then replace these fields in the CFAttrsQM attributeGroup of qm.xsd -->");
		for (int i = startNo; i <= endNo; i++) {
			for (int j = 0; j < sysplexVectorFields.length; j+=2) {
				// The QM file selects entries by the C flag, the same test as the Cps file, so its
				// attribute lines match the Cps sysplex output.
				if (sysplexVectorFields[j].contains("C")) {
					pw.println(prepend+sysplexVectorFields[j+1]+i+vectorPostpend);
				}				
			}
			for (int j = 0; j < sysplexStringFields.length; j+=2) {
				if (sysplexStringFields[j].contains("C")) {
					pw.println(prepend+sysplexStringFields[j+1]+i+stringPostpend);
				}
			}				
			}
		pw.close();
	}
}
