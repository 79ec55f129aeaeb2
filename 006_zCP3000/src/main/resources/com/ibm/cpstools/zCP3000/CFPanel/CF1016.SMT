<!-- SmartText template CF1016.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>No requests were delayed in the study interval, so there are no queue times to show.</p>
<!--S1 -->
<h2>Queue Times of the Busiest Structures</h2>
<p>Chart &GRAFNAME., &TITLE., shows how long the requests to the &NBUSY. busiest structures in coupling facility &CFNAME. of sysplex &HPTSID. waited in the subchannel queue (microseconds).</p>
<!--S3limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
<!--S4 -->
<p>The next table sets the queue time of the study interval &INTV. beside the asynchronous and synchronous service times and the requests of each structure.</p>
<!--S5 -->
<p>The last table gives the same values as averages over all intervals.</p>
<!--S98 -->
<p>Some structures have no queue time data in the intervals shown, so their values are left at zero.</p>
