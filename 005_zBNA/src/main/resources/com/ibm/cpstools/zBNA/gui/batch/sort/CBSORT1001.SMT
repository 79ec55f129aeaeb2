<!-- CBSORT1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top Sorts by Elapsed Time Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>Top Sorts by Elapsed Time Report (S2).</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>Top Sorts by Elapsed Time Report (S3).</p>
<!--S10 -->
<p>Top Sorts by Elapsed Time Report (S10).</p>
<!--S100 -->
<p>Top Sorts by Elapsed Time Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
