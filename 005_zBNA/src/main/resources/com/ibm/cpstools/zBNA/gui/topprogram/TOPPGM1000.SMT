<!-- TOPPGM1000 report text: sections S..., placeholders filled by the report -->
<!--S60 -->
<h3>Top Programs Report</h3>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S62 -->
<p>The data shown passes these filters:</p>
<!--S64 -->
<p>The columns of the table:</p>
<!--S100 -->
<p>Top Programs Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
