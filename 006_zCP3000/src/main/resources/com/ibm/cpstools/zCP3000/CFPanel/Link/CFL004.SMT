<!-- SmartText template CFL004.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<p>system: &SYSID.; &CFNAME,</p>
<!--S1 -->
<h2>CF Path Busy</h2>
<p>&TITLE.; system: &SYSID.; hptsid: &HPTSID.; CF: &CFNAME.; count: &N.; nsubchan: &NSUBCHAN.; intv: &INTV.</p>
<!--S1T -->
<p>reqrate: &REQRATE.; queued: &QUEUED.; chngd: &CHNGD.; pbsy: &PBSY.</p>
