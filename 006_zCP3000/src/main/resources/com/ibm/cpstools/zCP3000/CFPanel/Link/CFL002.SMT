<!-- SmartText template CFL002.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1NoChange -->
<p>The link type &TYPE. stays the same, so there is no change to compare.</p>
<!--S1 -->
<h2>Link Configuration Before and After</h2>
<p>The links from system &SYS. to coupling facility &CF. change from &TYPE. to &NEWTYPE.. The table compares the &LOGICALAND.physical links of the current and the new configuration.</p>
<!--S2 -->
<!--S3 -->
