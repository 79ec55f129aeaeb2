<!-- SmartText template CF1003.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>CF Requests by System</h2>
<p>Chart &GRAFNAME., &TITLE., shows the asynchronous, synchronous and changed requests that each system sends to the CF. The table gives the values of the study interval &INTV..</p>
