<!-- ENCRYPTION report text: sections S..., placeholders filled by the report -->
<!--S10 -->
<p>CF Encryption Candidates Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
<!--S410 -->
<h3>CF Encryption Candidates Report</h3>
<p>The CF structures used by the system that are candidates for CF data encryption, with the estimated CPU cost of encrypting their data.</p>
<p>System: &SYSID.</p>
<!--S412 -->
<p>The table lists the first candidate structures, in the order shown in the CF encryption window.</p>
<p>System: &SYSID.</p>
<p>Rows shown: &ROWS.</p>
<!--S414 -->
<p>The data shown passes these filters:</p>
<!--S416 -->
<p>The columns of the table:</p>
