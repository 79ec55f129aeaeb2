<!-- SmartText template CFG1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S91 -->
<p>The report cannot be produced for this selection (S91).</p>
<!--S92 -->
<p>The report cannot be produced for this selection (S92).</p>
<!--S1 -->
<h2>CF Workload Projections</h2>
<p>acgr: &ACGR.</p>
<!--S21 -->
<p>bounds: &BOUNDS.; acgr: &ACGR.; low: &LOW.; hi: &HI.</p>
<!--S2 -->
<p>CF: &CFNAME.; hptsid: &HPTSID.; processor: &CPUMOD.; sdp: &SDP.</p>
<!--S7 -->
<p>CF: &CFNAME.; hptsid: &HPTSID.; processor: &CPUMOD.; engines: &NCPS.; putype: &PUTYPE.; sdpm: &SDPM.</p>
<!--S8 -->
<p>CF: &CFNAME.; hptsid: &HPTSID.; processor: &CPUMOD.; engines: &NCPS.; putype: &PUTYPE.; sdpm: &SDPM.</p>
<!--S10 -->
<p>cpumoda: &CPUMODA.; sdp: &SDP.; processor: &CPUMOD.</p>
<!--S3 -->
<p>per: &PER.; processor: &CPUMOD.</p>
<!--S4 -->
<p>pname: &PNAME.</p>
<!--S6 -->
<p>processor: &CPUMOD.</p>
