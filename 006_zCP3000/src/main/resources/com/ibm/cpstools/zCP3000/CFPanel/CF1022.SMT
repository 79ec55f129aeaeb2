<!-- SmartText template CF1022.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S98 -->
<p>None of the &NLOCKS. lock structures in the CF shows contention, so there is nothing to chart.</p>
<!--S1_asPct -->
<h2>Lock Contention as % of Requests</h2>
<p>&TITLE.: the chart shows the contention of the lock structures of sysplex &HPTSID. as a percentage of their requests.</p>
<!--S1_asRate -->
<h2>Lock Contention</h2>
<p>&TITLE.: the chart shows the contention of the lock structures of sysplex &HPTSID. per second.</p>
<!--S2_selected -->
<p>Of the &NSEL. selected lock structures (coupling facility &CFNAME. holds &LOCKTOTAL.), &NBAD. show contention.</p>
<!--S2_all -->
<p>Coupling facility &CFNAME. holds &LOCKTOTAL. lock structures; of the &NSEL. in the chart, &NBAD. show contention.</p>
<!--S3 -->
<!--STable_limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--STable_AllIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
<!--S4 -->
<p>The table shows the &N. lock structures with the most contention; the others are added up in the last column.</p>
<!--S5 -->
