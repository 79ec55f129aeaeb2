/*
 * Holds seven per-period double arrays for a named workload, each of length periods and starting
 * at zero, plus two flags that start false.
 */
package com.ibm.cpstools.zCP3000.Power;

class MyWork {
	
	String name;
	double wcpupc[];
	double wcpupi[];
	double wcpupl[];
	double wcpupz[];
	double wcpupp[];
	double wcpupa[];
	double wcpupq[];
	boolean ziipSMTapplied = false;
	boolean iflSMTapplied = false;
	
	MyWork(String name,  int periods) {
		this.name = name;
		wcpupc = new double[periods];
		wcpupi = new double[periods];
		wcpupl = new double[periods];
		wcpupz = new double[periods];
		wcpupp = new double[periods];
		wcpupa = new double[periods];
		wcpupq = new double[periods];	
	}
	
}
