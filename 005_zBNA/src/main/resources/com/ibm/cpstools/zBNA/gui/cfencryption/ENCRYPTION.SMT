<!-- ENCRYPTION report text: sections S..., placeholders filled by the report -->
<!--S10 -->
<p>CF Encryption Candidates Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S410 -->
<p>CF Encryption Candidates Report (S410).</p>
<p>System: &SYSID.</p>
<!--S412 -->
<p>CF Encryption Candidates Report (S412).</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S414 -->
<p>CF Encryption Candidates Report (S414).</p>
<!--S416 -->
<p>CF Encryption Candidates Report (S416).</p>
