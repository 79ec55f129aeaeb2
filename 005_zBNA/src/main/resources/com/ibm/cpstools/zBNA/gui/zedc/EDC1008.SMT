<!-- EDC1008 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Estimated Physical SAP Busy with zEDC</h3>
<p>Machine: &MACH.</p>
<p>CEC: &CECID.</p>
<p>Lowest SAP busy (%): &LLOW.</p>
<p>Highest SAP busy (%): &LHI.</p>
<p>Average SAP busy (%): &CECB.</p>
<p>Threads: &THREADS.</p>
<p>SAP engines: &SAPS.</p>
<!--S1.5 -->
<p>The SAPs run with SMT (two threads each), so their busy is counted per thread.</p>
<!--S2 -->
<p>With zEDC the SAPs also handle the compression requests; the estimated SAP busy then becomes:</p>
<p>zEDC requests: &ZEDC.</p>
<p>Lowest SAP busy with zEDC (%): &ZLOW.</p>
<p>Highest SAP busy with zEDC (%): &ZHI.</p>
<p>Drawers: &DRAWERS.</p>
<!--S10 -->
<p>Estimated Physical SAP Busy with zEDC. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S91 -->
<p>This report cannot be produced: there are no zEDC candidate data sets.</p>
<!--S199 -->
<p>This report cannot be produced: the SAP data of the CPC is missing or not valid.</p>
