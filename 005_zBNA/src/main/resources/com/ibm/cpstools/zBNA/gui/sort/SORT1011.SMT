<!-- SORT1011 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated Z Sort MSU Savings w/ Additional Memory</h3>
<p>Machine type: &machType</p>
<!--S100 -->
<p>Estimated Z Sort MSU Savings w/ Additional Memory. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
