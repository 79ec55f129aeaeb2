<!-- SmartText template STR1015.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Lock Contention % by System</h2>
<p>&TITLE.; CF: &CFNAME.; ncontention: &NCONTENTION.; nallsys: &NALLSYS.; structure: &STRNAME.</p>
<!--S1_notAllWereBad -->
<p><b>Not All Were Bad</b></p>
<p>hptsid: &HPTSID.; nocontention: &NOCONTENTION.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>nbad: &NBAD.; count: &N.; intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>nbad: &NBAD.; count: &N.; intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S_NoteAboutRequestRate -->
<p><b>Note About Request Rate</b></p>
<!--S2 -->
<!--S3 -->
<!--S4 -->
<!--S5 -->
<!--S6 -->
<!--S7 -->
<!--S8 -->
<!--S9 -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
