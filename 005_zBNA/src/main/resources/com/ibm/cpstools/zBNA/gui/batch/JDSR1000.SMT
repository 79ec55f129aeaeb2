<!-- JDSR1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Job Data Set Report</h3>
<p>Job: &JOB.</p>
<p>Start: &START.</p>
<p>Duration: &DUR.</p>
<p>Intensity: &INTENSITY.</p>
