<!-- SmartText template INVG1002.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S90 -->
<p>The capacity plan has no workloads to show.</p>
<!--S1 -->
<h2>Capacity Growth</h2>
<p>The chart shows the projected MIPS of the &WHOLE., stacked by &IND., for each period of the plan. The annual compound growth rate is &ACGR..</p>
<!--S2 -->
<p>The growth of each &IND. is the sum of the growth of its workloads.</p>
<!--S3 -->
<p>Each &IND. keeps its share of the growth over the whole plan.</p>
<!--S4 -->
<p>Each period of the plan is &WLPER. months long.</p>
<!--S10 -->
<p>The plan starts from the &TYPE. study interval, &DATE. &TIME..</p>
