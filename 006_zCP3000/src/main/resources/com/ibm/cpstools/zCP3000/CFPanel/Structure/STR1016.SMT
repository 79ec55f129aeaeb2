<!-- SmartText template STR1016.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Structure Total Request Rates</h2>
<p>Chart &GRAFNAME., &TITLE., shows the synchronous plus asynchronous requests per second of each system to structure &STRNAME. in coupling facility &CFNAME. of sysplex &HPTSID..</p>
<!--S3limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
