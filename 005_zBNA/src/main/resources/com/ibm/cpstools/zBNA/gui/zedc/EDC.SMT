<!-- EDC report text: sections S..., placeholders filled by the report -->
<!--S210 -->
<h3>zEDC Candidate Data Sets Report</h3>
<p>System: &SYSID.</p>
<p>Compression facility: &ZTYPE.</p>
<p>Facility status: &IS.</p>
<p>Processor generation: &GEN.</p>
<!--S212 -->
<p>The table lists the first candidate data sets, in the order of the zEDC window, with the totals by data set type.</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S214 -->
<p>The data shown passes these filters:</p>
<!--S216 -->
<p>The columns of the table:</p>
<!--S240 -->
<p>zEDC Candidate Data Sets Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
