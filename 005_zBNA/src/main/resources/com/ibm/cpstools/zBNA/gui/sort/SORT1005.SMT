<!-- SORT1005 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated IBM Z Sort Savings</h3>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S100 -->
<p>Estimated IBM Z Sort Savings. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
