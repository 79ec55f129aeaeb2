<!-- CBSORT1003 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Sorts with Virtual MB close to DSA Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>The table lists the sorts whose virtual storage came close to the DSA (DFSORT storage limit).</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>The columns of the table:</p>
<!--S100 -->
<p>Sorts with Virtual MB close to DSA Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
