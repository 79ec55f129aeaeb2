<!-- SmartText template Invalid.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Invalid Configuration</h2>
