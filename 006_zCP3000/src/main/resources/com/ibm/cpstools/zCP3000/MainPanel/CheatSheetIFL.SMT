<!-- SmartText template CheatSheetIFL.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Processor Cheat Sheet (IFL)</h2>
<p>refcpu: &REFCPU.; scaling: &SCALING.; ibmconf: &IBMCONF.</p>
