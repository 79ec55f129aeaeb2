<!-- SORT1007 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Minimum Available Processor Storage</h3>
<!--S100 -->
<p>Minimum Available Processor Storage. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
