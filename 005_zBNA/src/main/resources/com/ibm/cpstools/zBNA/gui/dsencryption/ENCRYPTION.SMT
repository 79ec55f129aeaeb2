<!-- ENCRYPTION report text: sections S..., placeholders filled by the report -->
<!--S10 -->
<p>Data Set Encryption Candidates Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S210 -->
<p>Data Set Encryption Candidates Report (S210).</p>
<p>System: &SYSID.</p>
<!--S212 -->
<p>Data Set Encryption Candidates Report (S212).</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S214 -->
<p>Data Set Encryption Candidates Report (S214).</p>
<!--S216 -->
<p>Data Set Encryption Candidates Report (S216).</p>
<!--S510 -->
<p>Data Set Encryption Candidates Report (S510).</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S512 -->
<p>Data Set Encryption Candidates Report (S512).</p>
<!--S514 -->
<p>Data Set Encryption Candidates Report (S514).</p>
