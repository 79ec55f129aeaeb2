<!-- CBSORT1004 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Potential Duplicate Sorts Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>The table lists the sorts that may sort the same input more than once (potential duplicates).</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>The columns of the table:</p>
<!--S100 -->
<p>Potential Duplicate Sorts Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
