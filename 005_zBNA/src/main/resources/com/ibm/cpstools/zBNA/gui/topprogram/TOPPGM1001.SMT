<!-- TOPPGM1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top Programs with Job Steps Report</h3>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S3 -->
<p>The columns of the table:</p>
<!--S10 -->
<p>Top Programs with Job Steps Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
