<!-- SmartText template CF1010.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>Busiest Structures</h2>
<p>topn: &TOPN.; filter: &FILTER.; CF: &CFNAME.; hptsid: &HPTSID.; intv: &INTV.</p>
<!--S1_TheRest -->
<p><b>The Rest</b></p>
<p>maxshow: &MAXSHOW.; toomany: &TOOMANY.; therest: &THEREST.</p>
<!--S2 -->
<p>topn: &TOPN.; filter: &FILTER.; therest: &THEREST.</p>
