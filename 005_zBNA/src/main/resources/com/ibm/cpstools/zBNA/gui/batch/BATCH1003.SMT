<!-- BATCH1003 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Jobs Gantt Chart</h3>
<p>Number of jobs: &NUM.</p>
<p>Transition threshold: &THRESH.</p>
<!--S2 -->
<p>Jobs Gantt Chart (S2).</p>
<p>Number of jobs: &NUM.</p>
<p>Transition threshold: &THRESH.</p>
<!--S3 -->
<p>Jobs Gantt Chart (S3).</p>
<p>Number of jobs: &NUM.</p>
<p>Transition threshold: &THRESH.</p>
<!--S5 -->
<p>Jobs Gantt Chart (S5).</p>
<!--S10 -->
<p>Jobs Gantt Chart (S10).</p>
<!--S40 -->
<p>Jobs Gantt Chart. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
