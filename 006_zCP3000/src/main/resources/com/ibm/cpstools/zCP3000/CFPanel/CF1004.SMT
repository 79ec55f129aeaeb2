<!-- SmartText template CF1004.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>CF Request Rates by Structure Type</h2>
<p>Chart &GRAFNAME., &TITLE., shows the request rates to coupling facility &CFNAME. of sysplex &PLEXNAME. by structure type (lock, cache and list). The table gives the values of the study interval &INTV..</p>
