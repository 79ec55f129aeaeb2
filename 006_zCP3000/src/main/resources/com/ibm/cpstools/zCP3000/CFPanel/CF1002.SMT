<!-- SmartText template CF1002.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>CF Utilization by System</h2>
<p>&TITLE.: the chart splits the utilization of coupling facility &CFNAME. among the systems that use it, by the share of the CF requests that each system sends.</p>
<!--S1_CFSR -->
<p>This CF was placed by the CF Sizing Wizard on a CPC that the wizard created, so its utilization is an estimate.</p>
<!--S2_EFFCP -->
<p>The utilization is given for the &CFNCPS. engines that the CF partition is entitled to (its effective engines).</p>
<!--S2_Dedicated -->
<p>The CF partition has dedicated &ICF. engines.</p>
<!--S2_SDP_notGraphed -->
<p>The SDP lies above the scale of the chart, so it is not drawn.</p>
<!--S3_Note -->
<p>Note: the share of each system is estimated from its requests to the CF, so the shares add up to the utilization of the whole CF.</p>
<!--S2_ThinSDP -->
<p>The CF uses thin interrupts, so its &CFNCPS. engines can run up to &SDP. busy before the service times suffer (its SDP).</p>
<!--S2_NonThinSDP_oneWay -->
<p>The CF has &CFNCPS. engine and does not use thin interrupts. Its SDP, the utilization it should stay below, is &SDP..</p>
<!--S2_NonThinSDP_nWay -->
<p>The CF has &CFNCPS. engines and does not use thin interrupts. Its SDP, the utilization it should stay below, is &SDP..</p>
