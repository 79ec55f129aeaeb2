<!-- SORT1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 IBM Z Sort</h3>
<!--S2 -->
<p>Top 15 IBM Z Sort (S2).</p>
<p>System: &SYSID.</p>
<p>Number of items shown: &NO.</p>
<!--S3 -->
<p>Top 15 IBM Z Sort (S3).</p>
<!--S10 -->
<p>Top 15 IBM Z Sort (S10).</p>
<!--S100 -->
<p>Top 15 IBM Z Sort. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
