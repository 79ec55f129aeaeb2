<!-- BATCH1005 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 Jobs Gantt Chart</h3>
<!--S3 -->
<p>An overview of the jobs in the chart:</p>
<p>System: &SYSID.</p>
<p>Type: &TYPE.</p>
<!--S4 -->
<p>The table lists the jobs of the chart, from the top bar down.</p>
<p>System: &SYSID.</p>
<p>&ALTINFO.</p>
<p>Number of items shown: &NO.</p>
<!--S5 -->
<p>The table lists the key jobs you selected, from the top bar down.</p>
<p>System: &SYSID.</p>
<p>&ALTINFO.</p>
<p>Number of items shown: &NO.</p>
<!--S6 -->
<p>The table lists the transition jobs, from the top bar down: jobs whose GCP time would rise above the transition percentage of their elapsed time on an alternate processor.</p>
<p>Transition percentage: &TRANSPCT.</p>
<p>System: &SYSID.</p>
<p>&ALTINFO.</p>
<p>Number of items shown: &NO.</p>
<!--S10 -->
<p>The columns of the alternate processor table:</p>
<!--S11 -->
<p>The data shown passes these filters:</p>
<!--S12 -->
<p>The columns of the job table:</p>
<p>Report: &REPORT.</p>
<!--S15 -->
<p>The alternate processors of the study:</p>
<!--S100 -->
<p>Top 15 Jobs Gantt Chart. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
