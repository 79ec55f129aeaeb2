<!-- BATCH1008 report text: sections S..., placeholders filled by the report -->
<!--S0.5 -->
<h3>Total Job Initiator Time in MIPS</h3>
<p>Number of jobs: &NUM.</p>
<!--S1 -->
<p>The chart shows, hour by hour, the initiator time of the jobs, converted to MIPS.</p>
<!--S2 -->
<p>The data shown passes these filters:</p>
<!--S40 -->
<p>Total Job Initiator Time in MIPS. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
