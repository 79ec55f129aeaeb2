<!-- LOADS1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Life of a Data Set Report</h3>
<!--S2 -->
<p>The table lists the first jobs and steps that used the data set.</p>
<p>Data set: &DSN.</p>
<p>Rows shown: &ROWS.</p>
<!--S10 -->
<p>The columns of the table:</p>
<!--S20 -->
<p>Life of a Data Set Report. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
