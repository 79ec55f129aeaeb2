<!-- SmartText template QMWarning.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Quick Migration Warning</h2>
<p>cec: &CEC.</p>
