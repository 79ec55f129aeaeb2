<!-- SmartText template STR1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Structure Details</h2>
<p>CF: &CFNAME.; structure: &STRNAME.; interval: &INTERVAL.</p>
<!--SLINKS -->
<p><b>LINKS</b></p>
<p>structure: &STRNAME.; CF: &CFNAME.; hptsid: &HPTSID.</p>
<!--SEXPLAIN -->
<p><b>EXPLAIN</b></p>
<!--SSRV -->
<p><b>SRV</b></p>
<p>structure: &STRNAME.</p>
