<!-- SmartText template CFQL001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Links Before and After Migration</h2>
<p>graphname: &GRAPHNAME.; CF: &CFNAME.; system: &SYSID.; interval: &INTERVAL.</p>
<!--S2PhysLinks -->
<p><b>2Phys Links</b></p>
<!--S6A -->
<p>CF: &CFNAME.; system: &SYSID.; count: &N.</p>
<!--S7 -->
<!--S7nochange -->
<p><b>7nochange</b></p>
<p>count: &N.</p>
<!--S7change -->
<p><b>7change</b></p>
<p>oldspct: &OLDSPCT.; newspct: &NEWSPCT.; apct: &APCT.; system: &SYSID.; CF: &CFNAME.; reqtype: &REQTYPE.</p>
<!--S7S2A -->
<p><b>7S2A</b></p>
<p>reqtype: &REQTYPE.</p>
<!--S7A2S -->
<p><b>7A2S</b></p>
