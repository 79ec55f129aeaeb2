<!-- DSBT1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Data Sets by Time</h3>
<p>The chart shows, hour by hour, the response time of the data set in milliseconds, split into IOS queue and interrupt delay, pending, connect and disconnect time as stacked bars, and its I/O rate per second as a line.</p>
<!--S10 -->
<p>Data Sets by Time. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
