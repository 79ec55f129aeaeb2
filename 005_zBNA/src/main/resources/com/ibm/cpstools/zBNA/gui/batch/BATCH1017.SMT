<!-- BATCH1017 report text: sections S..., placeholders filled by the report -->
<!--S0.5 -->
<h3>Total IIPCP Time in MIPS</h3>
<p>Number of jobs: &NUM.</p>
<!--S1 -->
<p>The chart shows, hour by hour, the IIPCP time of the jobs (zIIP-eligible work that ran on general purpose processors), converted to MIPS.</p>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S40 -->
<p>Total IIPCP Time in MIPS. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
