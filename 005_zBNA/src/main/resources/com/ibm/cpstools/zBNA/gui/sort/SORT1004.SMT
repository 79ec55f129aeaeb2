<!-- SORT1004 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated Sort CPU Savings</h3>
<p>Machine type: &machType</p>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S100 -->
<p>Estimated Sort CPU Savings. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
