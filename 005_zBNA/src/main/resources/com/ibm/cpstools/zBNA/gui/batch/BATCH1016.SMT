<!-- BATCH1016 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 IIPCP Time</h3>
<p>Number of jobs: &NUM.</p>
<!--S2 -->
<p>Top 15 IIPCP Time (S2).</p>
<p>Number of jobs: &NUM.</p>
<!--S3 -->
<p>Top 15 IIPCP Time (S3).</p>
<p>Number of jobs: &NUM.</p>
<!--S5 -->
<p>Top 15 IIPCP Time (S5).</p>
<p>System: &SYSID.</p>
<!--S11 -->
<p>Top 15 IIPCP Time (S11).</p>
<p>Share of total initiator time: &INITPCT.</p>
<p>Number of jobs: &NUM.</p>
<!--S20 -->
<p>Top 15 IIPCP Time (S20).</p>
<!--S30 -->
<p>Top 15 IIPCP Time. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
