/*
 * A JTable built from vectors of string rows and a header. It keeps references to two companion
 * tables that are supplied after construction.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import java.util.Vector;

import javax.swing.JTable;

class JFTable extends JTable {
        JTable frozenRowTable;
		JTable frozenColumnTable;
		
		
		public JFTable(Vector<Vector<String>> tableData, Vector<String> tableHeader) {
			super(tableData,tableHeader);

		}

		public void setFrozenColumnTable(JTable jt) {
			frozenColumnTable  = jt;
		}

		public void setFrozenRowTable(JTable jt) {
			   frozenRowTable  = jt;

		}
		
	}
