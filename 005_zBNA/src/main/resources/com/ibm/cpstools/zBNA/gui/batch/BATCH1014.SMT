<!-- BATCH1014 report text: sections S..., placeholders filled by the report -->
<!--S0.5 -->
<h3>Total Est. GCP Queue Time as Percentage of Elapsed Time</h3>
<p>Number of jobs: &NUM.</p>
<!--S1 -->
<p>The chart shows, hour by hour, the estimated GCP queue time of the jobs as a percentage of their elapsed time.</p>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S40 -->
<p>Total Est. GCP Queue Time as Percentage of Elapsed Time. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
