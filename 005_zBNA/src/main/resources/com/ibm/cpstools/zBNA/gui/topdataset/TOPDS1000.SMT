<!-- TOPDS1000 report text: sections S..., placeholders filled by the report -->
<!--S60 -->
<h3>Top Data Sets Report</h3>
<p>System: &SYSID.</p>
<!--S62 -->
<p>Top Data Sets Report (S62).</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S64 -->
<p>Top Data Sets Report (S64).</p>
<!--S66 -->
<p>Top Data Sets Report (S66).</p>
<!--S100 -->
<p>Top Data Sets Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
