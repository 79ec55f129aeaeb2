<!-- ZHL1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>zHyperLink Candidate Data Sets Report</h3>
<p>System: &SYSID.</p>
<!--S2 -->
<p>zHyperLink Candidate Data Sets Report (S2).</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>zHyperLink Candidate Data Sets Report (S3).</p>
<!--S4 -->
<p>zHyperLink Candidate Data Sets Report (S4).</p>
<p>Rows shown: &ROWS.</p>
<!--S10 -->
<p>zHyperLink Candidate Data Sets Report (S10).</p>
<!--S11 -->
<p>zHyperLink Candidate Data Sets Report (S11).</p>
<!--S100 -->
<p>zHyperLink Candidate Data Sets Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
