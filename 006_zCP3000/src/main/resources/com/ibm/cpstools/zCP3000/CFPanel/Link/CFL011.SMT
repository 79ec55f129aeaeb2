<!-- SmartText template CFL011.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<p>synctype: &SYNCTYPE.</p>
<!--S1 -->
<h2>Synchronous Link Service Times</h2>
<p>grafname: &GRAFNAME.; &TITLE.; synctype: &SYNCTYPE.; CF: &CFNAME.; system: &SYSID.; hptsid: &HPTSID.; nbusy: &NBUSY.</p>
<!--S1B -->
<!--S1A -->
<p>count: &N.; peer: &PEER.; linktype: &LINKTYPE.</p>
<!--S1C -->
<!--S3 -->
<p>synctype: &SYNCTYPE.; nosync: &NOSYNC.; CF: &CFNAME.; system: &SYSID.</p>
<!--S4A -->
<p>synctype: &SYNCTYPE.; therest: &THEREST.; system: &SYSID.; bunch: &BUNCH.</p>
<!--S4 -->
<p>synctype: &SYNCTYPE.; therest: &THEREST.; system: &SYSID.; bunch: &BUNCH.</p>
<!--S5 -->
<p>intv: &INTV.</p>
<!--S98 -->
<p>The report cannot be produced for this selection (S98).</p>
