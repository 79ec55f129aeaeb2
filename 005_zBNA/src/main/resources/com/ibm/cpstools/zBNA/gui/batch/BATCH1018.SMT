<!-- BATCH1018 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Steps Ended and CPU Time Report</h3>
<p>System: &SYSID.</p>
<!--S10 -->
<p>The data shown passes these filters:</p>
<!--S100 -->
<p>Steps Ended and CPU Time Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
