<!-- SmartText template CF1005.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>CF Requests by Structure Type</h2>
<p>Chart &GRAFNAME., &TITLE., shows the asynchronous, synchronous and changed requests to coupling facility &CFNAME. by structure type. The table gives the values of the study interval &INTV..</p>
