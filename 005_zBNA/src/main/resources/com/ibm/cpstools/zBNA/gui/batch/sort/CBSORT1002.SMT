<!-- CBSORT1002 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Sorts with Intermediate Merges Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>Sorts with Intermediate Merges Report (S2).</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>Sorts with Intermediate Merges Report (S3).</p>
<!--S10 -->
<p>Sorts with Intermediate Merges Report (S10).</p>
<!--S100 -->
<p>Sorts with Intermediate Merges Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
