<!-- EDC1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Est. zEDC BSAM/QSAM Demand</h3>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>Est. zEDC BSAM/QSAM Demand. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
