<!-- CBSORT1005 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>JCL Allocated Sort Work Data Sets with Many Extents Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>JCL Allocated Sort Work Data Sets with Many Extents Report (S2).</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>JCL Allocated Sort Work Data Sets with Many Extents Report (S3).</p>
<!--S10 -->
<p>JCL Allocated Sort Work Data Sets with Many Extents Report (S10).</p>
<!--S100 -->
<p>JCL Allocated Sort Work Data Sets with Many Extents Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
