<!-- EDC1010 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Current I/O Count vs Est. zEDC I/O Count</h3>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>Current I/O Count vs Est. zEDC I/O Count. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
