<!-- SmartText template MERGEERR.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S100 -->
<p>No merged EDF was written. Correct the input EDFs and merge them again.</p>
<!--S1 -->
<p>The EDFs cannot be merged: some of their intervals overlap.</p>
<!--S2 -->
<p>The EDFs cannot be merged: they come from different sources (SOURCE values).</p>
<!--S3 -->
<p>The EDFs cannot be merged: their CPCs have different supervisors.</p>
<!--S4 -->
<p>The EDFs cannot be merged: their CPCs have different serial numbers.</p>
<!--S5 -->
<p>The EDFs cannot be merged: they belong to different parallel sysplexes.</p>
<!--S6 -->
<p>The EDFs cannot be merged: their systems run in different WLM modes.</p>
<!--S7 -->
<p>The EDFs cannot be merged: their systems run different control programs.</p>
<!--S8 -->
<p>The EDFs cannot be merged: they hold different systems (SYSID).</p>
<!--S9 -->
<p>The EDFs cannot be merged: the partitions of their CPCs differ.</p>
