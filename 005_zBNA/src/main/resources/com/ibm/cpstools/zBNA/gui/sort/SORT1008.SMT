<!-- SORT1008 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage</h3>
<p>System: &SYSID.</p>
<!--S1.1 -->
<p>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage (S1.1).</p>
<!--S2 -->
<p>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage (S2).</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S3 -->
<p>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage (S3).</p>
<p>System: &SYSID.</p>
<p>Number of items shown: &NO.</p>
<!--S10 -->
<p>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage (S10).</p>
<!--S100 -->
<p>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
