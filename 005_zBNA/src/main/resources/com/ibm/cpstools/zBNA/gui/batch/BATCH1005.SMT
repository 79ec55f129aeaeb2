<!-- BATCH1005 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 Jobs Gantt Chart</h3>
<!--S3 -->
<p>Top 15 Jobs Gantt Chart (S3).</p>
<p>System: &SYSID.</p>
<p>Type: &TYPE.</p>
<!--S4 -->
<p>Top 15 Jobs Gantt Chart (S4).</p>
<p>System: &SYSID.</p>
<p>&ALTINFO.</p>
<p>Number of items shown: &NO.</p>
<!--S5 -->
<p>Top 15 Jobs Gantt Chart (S5).</p>
<p>System: &SYSID.</p>
<p>&ALTINFO.</p>
<p>Number of items shown: &NO.</p>
<!--S6 -->
<p>Top 15 Jobs Gantt Chart (S6).</p>
<p>Transition percentage: &TRANSPCT.</p>
<p>System: &SYSID.</p>
<p>&ALTINFO.</p>
<p>Number of items shown: &NO.</p>
<!--S10 -->
<p>Top 15 Jobs Gantt Chart (S10).</p>
<!--S11 -->
<p>Top 15 Jobs Gantt Chart (S11).</p>
<!--S12 -->
<p>Top 15 Jobs Gantt Chart (S12).</p>
<p>Report: &REPORT.</p>
<!--S15 -->
<p>Top 15 Jobs Gantt Chart (S15).</p>
<!--S100 -->
<p>Top 15 Jobs Gantt Chart. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
