<!-- AGGSORT1005 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated IBM Z Sort Savings, Aggregated over Systems</h3>
<p>Machine type: &machType</p>
<!--S2 -->
<p>Estimated IBM Z Sort Savings, Aggregated over Systems. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
