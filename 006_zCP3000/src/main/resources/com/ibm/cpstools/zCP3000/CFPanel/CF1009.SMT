<!-- SmartText template CF1009.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Request Rates by System</h2>
<p>&TITLE.; CF: &CFNAME.; hptsid: &HPTSID.; nsys: &NSYS.</p>
<!--S2limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S2allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S2_TheRest -->
<p><b>The Rest</b></p>
<p>maxshow: &MAXSHOW.; toomany: &TOOMANY.; therest: &THEREST.</p>
<!--S3 -->
<p>intv: &INTV.</p>
