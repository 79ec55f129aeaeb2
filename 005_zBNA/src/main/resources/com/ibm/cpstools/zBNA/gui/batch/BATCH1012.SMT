<!-- BATCH1012 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top Jobs by CPU and by EXCP</h3>
<p>Number of jobs: &NUM.</p>
<!--S2 -->
<p>Only the key jobs you selected are shown.</p>
<p>Number of jobs: &NUM.</p>
<!--S3 -->
<p>Only the transition jobs are shown.</p>
<p>Number of jobs: &NUM.</p>
<!--S5 -->
<p>The table lists the jobs of the chart, ranked by CPU time and EXCP count, with their steps, service class, start, end, elapsed time, GCP time, estimated GCP queue time, zIIP time, initiator time and EXCPs.</p>
<p>System: &SYSID.</p>
<!--S11 -->
<p>Initiator time as a share of the GCP time of all jobs, and the number of jobs listed:</p>
<p>Share of total initiator time: &INITPCT.</p>
<p>Number of jobs: &NUM.</p>
<!--S20 -->
<p>The data shown passes these filters:</p>
<!--S30 -->
<p>Top Jobs by CPU and by EXCP. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
