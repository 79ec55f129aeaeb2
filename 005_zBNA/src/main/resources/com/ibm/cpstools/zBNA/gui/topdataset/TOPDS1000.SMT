<!-- TOPDS1000 report text: sections S..., placeholders filled by the report -->
<!--S60 -->
<h3>Top Data Sets Report</h3>
<p>System: &SYSID.</p>
<!--S62 -->
<p>The table lists the first data sets, in the order shown in the Top Data Sets window.</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S64 -->
<p>The data shown passes these filters:</p>
<!--S66 -->
<p>Notes on the columns of the table:</p>
<!--S100 -->
<p>Top Data Sets Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
