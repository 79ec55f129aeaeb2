<!-- AGGTOPDS1002 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>DASD Data Set I/O GB/Hr, Aggregated over Systems</h3>
<p>The chart shows, hour by hour, the gigabytes that the DASD data sets transferred, summed over the systems of the loaded CSVs: a stacked bar for each data set type and a line for the total.</p>
<!--S2 -->
<p>DASD Data Set I/O GB/Hr, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
