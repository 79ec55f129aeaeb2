/*
 * Adds a table to the given SmartText with one row for each processor entry in map. Each row shows
 * the CP count and nominal ITRR at the given interval, ITRR per CP, software MSU and derived
 * estimates of storage, I/O rate and DASD gigabytes.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.data.Metrics;

import java.util.ResourceBundle;

public class MTable {

  public static SmartText genMTable(SmartText st,  MIPSAndPUs[] map, int interval) {
      ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    
    SMTable smt = new SMTable(st);
    // The first header row groups columns using spans of 2, and the second row labels the eight
    // data columns.
    smt.tr().thc("", 2).thc(labels.getString("mtnmim"), 2).thc("").thc(labels.getString("mtproc")).thc(labels.getString("mtdasd"),2).etr();
	smt.tr().thc(labels.getString("mtmodel")).thc(labels.getString("mtcps")).thc(labels.getString("mtavg")).thc(labels.getString("mtpercp")).thc(labels.getString("mtmsus")).thc(labels.getString("mtstor")).thc(labels.getString("mtio")).thc(labels.getString("mtgb")).etr();
    for (int i = 0; i < map.length; i++) {
      smt.tr().tdc(PowerModelCEC.processorString(map[i].getPm()))
      .tdc(CDouble.toString( map[i].getCPs().i(interval), 0 ));
      // Only the second element of the nominal ITRR array is used.
      double itrr = PowerBase.getNominalITRR(map[i].getPm().getSoftProcessor(), false)[1];
      

      smt.tdc(CDouble.toString(itrr, 0 ))
      	.tdc(CDouble.toString(itrr/ map[i].getCPs(interval), 1 ));
      
      smt.tdc(CInteger.toString(map[i].getPm().getSoftwareMSU()));
      
      // The storage, I/O and DASD estimates are based on 90% of the nominal ITRR.
      double mv = PowerBase.convertToMValue(itrr * 0.9);

      double stg = 40.0 + 0.01 * Math.pow(mv, Metrics.d[1]);
      // The storage sum is divided by 1000 and rounded up, so a sum of 1500 shows as 2.
      stg = Math.ceil( stg/1000 );
      double sio = mv * Metrics.rioc[1]; 
      double dg = sio/Metrics.s_div_dg[1];
      
      smt.tdc(CDouble.toString(stg, 0 )).tdc(CDouble.toString(sio, 0 )).tdc(CDouble.toString(dg, 0 )).etr();
          }
    smt.done();
    return st;
  }
}
