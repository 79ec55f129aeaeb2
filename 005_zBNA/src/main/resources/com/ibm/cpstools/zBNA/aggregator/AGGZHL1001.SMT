<!-- AGGZHL1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>zHyperLink I/O Rate, Aggregated over Systems</h3>
<!--S2 -->
<p>zHyperLink I/O Rate, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S10 -->
<p>zHyperLink I/O Rate, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
