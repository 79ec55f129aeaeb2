<!-- SmartText template CF1012.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S98 -->
<p>This report cannot be produced: none of the &N. selected structures has &TYPE. requests.</p>
<!--S1_selected -->
<h2>Synchronous Service Time across Structures</h2>
<p>Chart &GRAFNAME., &TITLE., shows the &TYPE. service time (microseconds) of &N. selected structures, of the &NTOTAL. in coupling facility &CFNAME. of sysplex &HPTSID., averaged over the requests of its &NSYS. systems.</p>
<!--S1 -->
<h2>Synchronous Service Time across Structures</h2>
<p>Chart &GRAFNAME., &TITLE., shows the &TYPE. service time (microseconds) of the &N. busiest structures, of the &NTOTAL. in coupling facility &CFNAME. of sysplex &HPTSID., averaged over the requests of its &NSYS. systems.</p>
<!--S1_NOREQ -->
<p>Of the &N. selected structures, &NOSYNC. have no &TYPE. requests and are not shown.</p>
<!--S2 -->
<p>The &TYPE. service time of the other &BUNCH. structures is shown together as &THEREST..</p>
<!--S3limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV..</p>
<!--S3allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval is &INTV..</p>
