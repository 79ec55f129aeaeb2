<!-- ZHL1003 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Re-Dispatch and Average Response Time</h3>
<!--S2 -->
<p>The chart covers the data sets that are eligible for zHyperLink.</p>
<!--S10 -->
<p>The data shown passes these filters:</p>
<!--S100 -->
<p>Re-Dispatch and Average Response Time. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
