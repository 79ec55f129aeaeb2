<!-- SmartText template CF1011.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>CF Service Times by System</h2>
<p>&TITLE.: the chart shows the service times (microseconds) of&NBUSY.structures in coupling facility &CFNAME. of sysplex &HPTSID..</p>
<!--S2limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV..</p>
<!--S2allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval is &INTV..</p>
<!--S98 -->
<p>Some structures have no service time data in the intervals shown, so their values are left at zero.</p>
