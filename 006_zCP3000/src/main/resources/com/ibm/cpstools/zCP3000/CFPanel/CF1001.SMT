<!-- SmartText template CF1001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S199 -->
<p>The report cannot be produced for this selection (S199).</p>
<!--S1 -->
<h2>CF Utilization</h2>
<p>CPC: &CECID.; intervals: &NSAMP.; CF: &CFNAME.</p>
<!--S2 -->
<p>processor: &CPUMOD.; engines: &NCPS.; average utilization (%): &CPUUTIL.; study interval: &TIMESTAMP.</p>
