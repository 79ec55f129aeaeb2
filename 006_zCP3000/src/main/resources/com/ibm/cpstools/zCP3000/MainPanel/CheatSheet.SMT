<!-- SmartText template CheatSheet.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Processor Cheat Sheet</h2>
&IBMCONF.
<p>The capacities of the processors below are relative to the reference processor &REFCPU., which has the value &SCALING..</p>
