<!-- SmartText template QMWarning.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Quick Migration Warning</h2>
<p>CPC &CEC. is more than 100% busy after the migration: its processor cannot carry the work moved to it.</p>
