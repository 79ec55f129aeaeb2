<!-- SmartText template STR1015.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Lock Contention % by System</h2>
<p>&TITLE.: of the &NALLSYS. systems that use lock structure &STRNAME. in coupling facility &CFNAME., &NCONTENTION. met contention; the chart shows the percentage of their requests that met it.</p>
<!--S1_notAllWereBad -->
<p>These systems of sysplex &HPTSID. met no contention: &NOCONTENTION..</p>
<!--S3limited -->
<p>Contention occurred in &NBAD. of the &N. intervals. The table shows the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>Contention occurred in &NBAD. of the &N. intervals. The table shows all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
<!--S_NoteAboutRequestRate -->
<p>Note: a high percentage means little when a system sends few requests; compare it with the request rates of the structure.</p>
<!--S2 -->
<!--S3 -->
<!--S4 -->
<!--S5 -->
<!--S6 -->
<!--S7 -->
<!--S8 -->
<!--S9 -->
<!--S99 -->
<p>This report cannot be produced: the data of the structure is missing or not valid.</p>
