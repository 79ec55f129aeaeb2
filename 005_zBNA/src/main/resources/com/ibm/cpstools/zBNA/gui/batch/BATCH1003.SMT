<!-- BATCH1003 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Jobs Gantt Chart</h3>
<p>Number of jobs: &NUM.</p>
<p>Transition threshold: &THRESH.</p>
<!--S2 -->
<p>Only the key jobs you selected are shown.</p>
<p>Number of jobs: &NUM.</p>
<p>Transition threshold: &THRESH.</p>
<!--S3 -->
<p>Only the transition jobs are shown: jobs whose GCP time would rise above the transition threshold share of their elapsed time on an alternate processor.</p>
<p>Number of jobs: &NUM.</p>
<p>Transition threshold: &THRESH.</p>
<!--S5 -->
<p>The data shown passes these filters:</p>
<!--S10 -->
<p>The alternate processors of the study, with their single engine MIPS and their ratio to the base processor:</p>
<!--S40 -->
<p>Jobs Gantt Chart. The chart or table shows the data of the loaded study after the active filters are applied. Use the menus to change the options or to save the data.</p>
