<!-- SmartText template CF1022.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S98 -->
<p>The report cannot be produced for this selection (S98).</p>
<p>nlocks: &NLOCKS.</p>
<!--S1_asPct -->
<p><b>As Pct</b></p>
<p>&TITLE.; hptsid: &HPTSID.</p>
<!--S1_asRate -->
<p><b>As Rate</b></p>
<p>&TITLE.; hptsid: &HPTSID.</p>
<!--S2_selected -->
<p>The report covers the selected items only.</p>
<p>nsel: &NSEL.; locktotal: &LOCKTOTAL.; nbad: &NBAD.; CF: &CFNAME.</p>
<!--S2_all -->
<p><b>All</b></p>
<p>nsel: &NSEL.; locktotal: &LOCKTOTAL.; nbad: &NBAD.; CF: &CFNAME.</p>
<!--S3 -->
<!--STable_limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--STable_AllIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S4 -->
<p>count: &N.</p>
<!--S5 -->
