<!-- SmartText template CFL007.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<p>system: &SYSID.; &CFNAME,</p>
<!--S1 -->
<h2>Queued CF Requests</h2>
<p>system: &SYSID.; CF: &CFNAME.; count: &N.; nsubchan: &NSUBCHAN.; intv: &INTV.</p>
<!--S5 -->
<!--S2_LittleQueuing -->
<p><b>Little Queuing</b></p>
<p>minq: &MINQ.</p>
<!--S2_SomeQueuing -->
<p><b>Some Queuing</b></p>
<p>tnum: &TNUM.; worstrows: &WORSTROWS.; maxq: &MAXQ.</p>
