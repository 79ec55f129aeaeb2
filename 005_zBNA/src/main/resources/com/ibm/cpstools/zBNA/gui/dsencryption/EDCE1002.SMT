<!-- EDCE1002 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated zEDC + DASD Data Set Encryption MIPS</h3>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>Estimated zEDC + DASD Data Set Encryption MIPS. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
