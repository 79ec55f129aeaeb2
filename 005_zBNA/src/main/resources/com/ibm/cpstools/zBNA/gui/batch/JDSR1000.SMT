<!-- JDSR1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Job Data Set Report</h3>
<p>Job: &JOB.</p>
<p>Start: &START.</p>
<p>Duration: &DUR.</p>
<p>Intensity: &INTENSITY.</p>
<p>The table lists, step by step, the data sets that the job used, each with its I/O time and count, response time and its parts, block size, read percent and type.</p>
