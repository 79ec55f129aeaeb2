<!-- ZHL1003 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Re-Dispatch and Average Response Time</h3>
<!--S2 -->
<p>Re-Dispatch and Average Response Time (S2).</p>
<!--S10 -->
<p>Re-Dispatch and Average Response Time (S10).</p>
<!--S100 -->
<p>Re-Dispatch and Average Response Time. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
