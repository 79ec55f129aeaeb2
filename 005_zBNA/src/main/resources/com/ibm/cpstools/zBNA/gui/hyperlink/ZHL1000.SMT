<!-- ZHL1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>zHyperLink Candidate Data Sets Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>The data sets that are candidates for zHyperLink:</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>An overview of the data sets that already use zHyperLink:</p>
<!--S4 -->
<p>The data sets that already use zHyperLink:</p>
<p>Rows shown: &ROWS.</p>
<!--S10 -->
<p>The data shown passes these filters:</p>
<!--S11 -->
<p>The columns of the table:</p>
<!--S100 -->
<p>zHyperLink Candidate Data Sets Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
