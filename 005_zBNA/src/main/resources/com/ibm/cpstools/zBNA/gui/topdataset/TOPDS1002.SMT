<!-- TOPDS1002 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>DASD Data Set I/O GB/Hr</h3>
<!--S10 -->
<p>An overview of the I/O of the data sets:</p>
<!--S20 -->
<p>The data shown passes these filters:</p>
<!--S100 -->
<p>DASD Data Set I/O GB/Hr. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
