<!-- BATCH1012 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top Jobs by CPU and by EXCP</h3>
<p>Number of jobs: &NUM.</p>
<!--S2 -->
<p>Top Jobs by CPU and by EXCP (S2).</p>
<p>Number of jobs: &NUM.</p>
<!--S3 -->
<p>Top Jobs by CPU and by EXCP (S3).</p>
<p>Number of jobs: &NUM.</p>
<!--S5 -->
<p>Top Jobs by CPU and by EXCP (S5).</p>
<p>System: &SYSID.</p>
<!--S11 -->
<p>Top Jobs by CPU and by EXCP (S11).</p>
<p>Share of total initiator time: &INITPCT.</p>
<p>Number of jobs: &NUM.</p>
<!--S20 -->
<p>Top Jobs by CPU and by EXCP (S20).</p>
<!--S30 -->
<p>Top Jobs by CPU and by EXCP. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
