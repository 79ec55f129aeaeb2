<!-- BATCH1019 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>GCP Time by Top Job Pattern</h3>
<p>System: &SYSID.</p>
<!--S10 -->
<p>GCP Time by Top Job Pattern (S10).</p>
<!--S11 -->
<p>GCP Time by Top Job Pattern (S11).</p>
<!--S100 -->
<p>GCP Time by Top Job Pattern. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
