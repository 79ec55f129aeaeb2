<!-- AGGZHL1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>zHyperLink I/O Rate, Aggregated over Systems</h3>
<!--S5 -->
<p>The chart shows, hour by hour, the I/O rate of the zHyperLink candidate data sets summed over the systems of the loaded CSVs, in I/Os per second: the line is their total (the potential zHyperLink I/O), the stacked bars the I/Os already done by zHyperLink and those eligible but not yet done by zHyperLink.</p>
<!--S10 -->
<p>zHyperLink I/O Rate, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
