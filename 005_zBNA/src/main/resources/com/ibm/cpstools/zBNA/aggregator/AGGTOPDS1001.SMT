<!-- AGGTOPDS1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>DASD Data Set I/O Rate, Aggregated over Systems</h3>
<p>The chart shows, hour by hour, the I/O rate of the DASD data sets summed over the systems of the loaded CSVs, in I/Os per second: a stacked bar for each data set type and a line for the total.</p>
<!--S2 -->
<p>DASD Data Set I/O Rate, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
