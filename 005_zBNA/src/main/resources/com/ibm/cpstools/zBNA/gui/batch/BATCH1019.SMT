<!-- BATCH1019 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>GCP Time by Top Job Pattern</h3>
<p>System: &SYSID.</p>
<!--S10 -->
<p>The data shown passes these filters:</p>
<!--S11 -->
<p>The columns of the table:</p>
<!--S100 -->
<p>GCP Time by Top Job Pattern. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
