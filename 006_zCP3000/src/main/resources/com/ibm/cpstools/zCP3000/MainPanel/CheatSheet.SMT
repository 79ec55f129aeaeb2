<!-- SmartText template CheatSheet.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Processor Cheat Sheet</h2>
<p>refcpu: &REFCPU.; scaling: &SCALING.; ibmconf: &IBMCONF.</p>
