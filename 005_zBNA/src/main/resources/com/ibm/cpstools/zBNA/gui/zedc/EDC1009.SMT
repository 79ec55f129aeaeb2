<!-- EDC1009 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>zEDC Usage - All Exploiters</h3>
<p>System: &SYSID.</p>
<p>Minimum: &MIN.</p>
<p>Date of minimum: &DATE.</p>
<p>Time of minimum: &TIME.</p>
<p>Maximum: &MAX.</p>
<p>Date of maximum: &MAXDATE.</p>
<p>Time of maximum: &MAXTIME.</p>
<p>Compression ratio: &CR.</p>
<p>Minimum (BSAM/QSAM): &MINBQ.</p>
<p>Date of minimum (BSAM/QSAM): &DATEBQ.</p>
<p>Time of minimum (BSAM/QSAM): &TIMEBQ.</p>
<p>Maximum (BSAM/QSAM): &MAXBQ.</p>
<p>Date of maximum (BSAM/QSAM): &MAXDATEBQ.</p>
<p>Time of maximum (BSAM/QSAM): &MAXTIMEBQ.</p>
<p>Compression ratio (BSAM/QSAM): &CRBQ.</p>
<p>Type: &TYPE.</p>
<!--S2 -->
<p>This processor has no Integrated Accelerator for zEDC, so compression needs zEDC Express cards.</p>
<!--S10 -->
<p>zEDC Usage - All Exploiters. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
