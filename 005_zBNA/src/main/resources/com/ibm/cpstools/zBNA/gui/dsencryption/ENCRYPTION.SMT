<!-- ENCRYPTION report text: sections S..., placeholders filled by the report -->
<!--S10 -->
<p>Data Set Encryption Candidates Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S210 -->
<h3>Data Set Encryption Candidates Report</h3>
<p>The data sets of the system that are candidates for data set encryption, with the estimated CPU cost of encrypting their I/O.</p>
<p>System: &SYSID.</p>
<!--S212 -->
<p>The table lists the first candidate data sets, in the order shown in the data set encryption window.</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S214 -->
<p>The data shown passes these filters:</p>
<!--S216 -->
<p>The columns of the table:</p>
<!--S510 -->
<h3>zEDC + Data Set Encryption Candidates Report</h3>
<p>The data sets of the system that are candidates for compression with zEDC and for encryption, with the estimated CPU cost.</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S512 -->
<p>The data shown passes these filters:</p>
<!--S514 -->
<p>The columns of the table:</p>
