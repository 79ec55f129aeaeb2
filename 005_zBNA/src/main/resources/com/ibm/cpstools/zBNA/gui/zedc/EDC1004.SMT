<!-- EDC1004 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated zEDC MSU</h3>
<p>Compression facility: &ZTYPE.</p>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>Estimated zEDC MSU. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
