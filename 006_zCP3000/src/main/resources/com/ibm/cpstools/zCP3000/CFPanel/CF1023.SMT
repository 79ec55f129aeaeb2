<!-- SmartText template CF1023.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>Structure Service Time Range</h2>
<p>&TITLE.; nsys: &NSYS.; CF: &CFNAME.; hptsid: &HPTSID.; busytype: &BUSYTYPE.; si: &SI.</p>
<!--SNoSREQ -->
<p><b>No SREQ</b></p>
<p>nosreq: &NOSREQ.; nselected: &NSELECTED.</p>
<!--S95Pctile -->
<p><b>95Pctile</b></p>
<p>pctile: &PCTILE.; pct95: &PCT95.; ngraphed: &NGRAPHED.; min sreq: &MIN_SREQ.</p>
<!--SLowOpsRate -->
<p><b>Low Ops Rate</b></p>
<p>min sreq: &MIN_SREQ.</p>
<!--SOpsTable -->
<p><b>Ops Table</b></p>
<p>CF: &CFNAME.; nbusiest: &NBUSIEST.; tnum: &TNUM.</p>
<!--SSrvTable -->
<p><b>Srv Table</b></p>
<p>tnum: &TNUM.; nbusiest: &NBUSIEST.; nsys: &NSYS.; pctile: &PCTILE.; pct95: &PCT95.</p>
