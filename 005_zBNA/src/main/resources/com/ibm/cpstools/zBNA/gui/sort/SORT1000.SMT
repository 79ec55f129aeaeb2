<!-- SORT1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 IBM Z Sort Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>Top 15 IBM Z Sort Report (S2).</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>Top 15 IBM Z Sort Report (S3).</p>
<!--S10 -->
<p>Top 15 IBM Z Sort Report (S10).</p>
<!--S100 -->
<p>Top 15 IBM Z Sort Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
