<!-- SmartText template STR1019.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Structure Service Time</h2>
<p>Chart &GRAFNAME., &TITLE., shows the synchronous and asynchronous service times (microseconds) of structure &STRNAME. in coupling facility &CFNAME., and their average weighted by the request rates.</p>
<!--S2 -->
<p>&TABLEN. describes the links of the systems of sysplex &HPTSID. to the CF.</p>
<!--S3limited -->
<p>&TABLEN. gives the requests and service times of the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>&TABLEN. gives the requests and service times of all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
