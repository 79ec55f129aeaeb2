<!-- SmartText template STR1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<p>The details of structure &STRNAME. in coupling facility &CFNAME. for the study interval &INTERVAL.:</p>
<!--SLINKS -->
<p>The links to CF &CFNAME. of the systems of sysplex &HPTSID. that use structure &STRNAME.:</p>
<!--SEXPLAIN -->
<p>The tables below give, for each system, the request rates and the service times (microseconds) of the structure: their average, their maximum and their value in the study interval, first for the synchronous requests, then for the asynchronous ones.</p>
<!--SSRV -->
<p>The asynchronous requests to &STRNAME. follow.</p>
