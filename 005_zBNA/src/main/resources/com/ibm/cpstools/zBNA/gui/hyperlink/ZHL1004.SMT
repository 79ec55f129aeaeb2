<!-- ZHL1004 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>zHyperLink Intensity</h3>
<!--S2 -->
<p>zHyperLink Intensity (S2).</p>
<!--S10 -->
<p>zHyperLink Intensity (S10).</p>
<!--S100 -->
<p>zHyperLink Intensity. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
