<!-- AGGDSE1004 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated DASD Data Set I/O GB/Hr, Aggregated over Systems</h3>
<!--S2 -->
<p>Estimated DASD Data Set I/O GB/Hr, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S10 -->
<p>Estimated DASD Data Set I/O GB/Hr, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
