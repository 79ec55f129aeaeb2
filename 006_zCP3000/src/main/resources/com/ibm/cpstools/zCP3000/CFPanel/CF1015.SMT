<!-- SmartText template CF1015.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the coupling facility has no structures with queued requests.</p>
<!--S1 -->
<h2>Highest Queue Times</h2>
<p>Chart &GRAFNAME., &TITLE., shows the &NBUSY. structures in coupling facility &CFNAME. of sysplex &HPTSID. whose requests waited longest in the subchannel queue (microseconds).</p>
<!--S3limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
<!--S4 -->
<p>For the &NBUSY. structures, the next table sets the queue time of the study interval &INTV. beside the asynchronous and synchronous service times and the requests.</p>
<!--S5 -->
<p>The last table gives the same values for the &NBUSY. structures as averages over all intervals.</p>
<!--S98 -->
<p>Some structures have no queue time data in the intervals shown, so their values are left at zero.</p>
