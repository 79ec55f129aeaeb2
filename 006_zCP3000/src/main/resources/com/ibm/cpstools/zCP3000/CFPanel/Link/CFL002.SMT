<!-- SmartText template CFL002.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1NoChange -->
<p><b>1No Change</b></p>
<p>type: &TYPE.</p>
<!--S1 -->
<h2>Link Configuration Before and After</h2>
<p>cf: &CF.; sys: &SYS.; type: &TYPE.; newtype: &NEWTYPE.; logicaland: &LOGICALAND.</p>
<!--S2 -->
<!--S3 -->
