<!-- SmartText template STR1017.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>&TITLE.</h2>
<p>&SYNC. requests: chart &GRAFNAME. shows for each system how much CF time its requests to structure &STRNAME. in coupling facility &CFNAME. take per second, that is the service time (microseconds) times the request rate, plus the queue time of the requests that were queued. The study interval is &INTV..</p>
<!--S2NOQ -->
<p>No requests to the structure were queued, so the values are the service time times the request rate alone.</p>
<!--S2Q -->
<p>Some requests were queued. The largest queue was in the interval &INTV.: system &SYSID. took &Q_IN. microseconds of CF time per second on structure &STRNAME., of which &NOQ_IN. without the queue time.</p>
<!--S3limited -->
<p>The table shows the &MAXROWS. of the &N. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>The table shows all &N. intervals (&MAXROWS. rows); the study interval &INTV. is in bold.</p>
