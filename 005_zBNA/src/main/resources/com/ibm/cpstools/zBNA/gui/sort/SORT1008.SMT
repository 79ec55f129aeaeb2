<!-- SORT1008 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage</h3>
<p>System: &SYSID.</p>
<p>The totals of the sorts that used sort work data sets, then the largest of them, listed by GB sorted, largest first.</p>
<!--S1.1 -->
<p>The sorts shown used sort work data sets; with more processor storage they could run in memory as IBM Z Sorts. The table lists them by start time, earliest first.</p>
<!--S2 -->
<p>The &ROWS. sorts of system &SYSID. that sorted the most GB using sort work data sets; with more processor storage they could run as IBM Z Sorts.</p>
<!--S3 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>The columns of the table:</p>
<!--S100 -->
<p>The sorts that used sort work data sets and could run as IBM Z Sorts with more processor storage. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
