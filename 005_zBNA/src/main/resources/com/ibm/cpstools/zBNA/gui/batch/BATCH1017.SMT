<!-- BATCH1017 report text: sections S..., placeholders filled by the report -->
<!--S0.5 -->
<h3>Total IIPCP Time in MIPS</h3>
<p>Number of jobs: &NUM.</p>
<!--S1 -->
<p>Total IIPCP Time in MIPS (S1).</p>
<!--S2 -->
<p>Total IIPCP Time in MIPS (S2).</p>
<!--S40 -->
<p>Total IIPCP Time in MIPS. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
