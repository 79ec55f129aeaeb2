<!-- EDC1007 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Physical SAP Busy</h3>
<p>CEC: &CECID.</p>
<p>Machine: &MACH.</p>
<p>Threads: &THREADS.</p>
<p>SAP engines: &SAPS.</p>
<p>System: &SYSID.</p>
<p>Lowest SAP busy (%): &LLOW.</p>
<p>Highest SAP busy (%): &LHI.</p>
<p>Average SAP busy (%): &CECB.</p>
<!--S2 -->
<p>Physical SAP Busy. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S3 -->
<p>The SAPs run with SMT (two threads each), so their busy is counted per thread.</p>
<!--S10 -->
<p>Physical SAP Busy. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S198 -->
<p>This report cannot be produced: the SAP data of the CPC is missing or not valid.</p>
<!--S199 -->
<p>This report cannot be produced: the SAP data of the CPC is missing or not valid.</p>
