<!-- SmartText template CF1001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S199 -->
<p>The study has fewer than two intervals, so the utilization cannot be charted over time.</p>
<!--S1 -->
<h2>CF Utilization</h2>
<p>The chart shows how busy coupling facility &CFNAME. on CPC &CECID. is in each of the &NSAMP. intervals of the study, with its average and, where it fits the scale, its SDP (the utilization the CF should stay below).</p>
<!--S2 -->
<p>The CF runs on a &CPUMOD. with &NCPS. engines. Its average utilization is &CPUUTIL.%. The study interval is &TIMESTAMP..</p>
