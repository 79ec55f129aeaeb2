<!-- SmartText template CF1006.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>Coupling Link Traffic</h2>
<p>Chart &GRAFNAME., &TITLE., shows the traffic on the coupling links between the systems of sysplex &HPTSID. and coupling facility &CFNAME..</p>
<!--S2missing -->
<p>Some data needed by this report is missing: the study has no EDF of these members of the sysplex: &MISSING_CFS..</p>
<!--S2 -->
<p>The table gives the values of the study interval &INTV..</p>
