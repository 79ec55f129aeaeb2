/*
 * Carries one structure's name, type, duplex flag and its synchronous and asynchronous request and
 * service figures, all set by the constructor and read back through getters.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Structure;

public class LinkData {

		String strname;
		String strtype;
		double sreq;
		double areq;
		double ssrv;
		double asrv;
		int flg;
		
		static final String copyright() {
			return com.ibm.cpstools.utils.Licensed.copyright;
		}

		public LinkData(String strname, String strtype, int flg, double sreq, double areq, double ssrv, double asrv) {
			this.strname = strname;
			this.strtype = strtype;
			this.areq = areq;
			this.sreq = sreq;
			this.asrv = asrv;
			this.ssrv = ssrv;
			this.flg = flg;
		}
		
		
		public String getStrName() {
			return strname;
		}
		public String getStrType() {
			return strtype;
		}	
		public double getSreq() {
			return sreq;
		}
		public double getAreq() {
			return areq;
		}
		public double getSsrv() {
			return ssrv;
		}
		public double getAsrv() {
			return asrv;
		}
		/**
		 * Any flag above zero counts as duplexed, so both zero and negative values read as not
		 * duplexed.
		 */
		public boolean isDuplexed() {
			if(flg>0) {
				return true;
			}
			return false;
		}
	}
