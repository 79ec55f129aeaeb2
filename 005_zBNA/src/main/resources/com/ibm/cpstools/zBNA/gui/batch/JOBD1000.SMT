<!-- JOBD1000 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Job Detail Report</h3>
<p>Job: &JOB.</p>
<p>Start: &START.</p>
<p>Duration: &DUR.</p>
<p>Intensity: &INTENSITY.</p>
<p>The table lists the steps of the job, each with its start and end, elapsed time, GCP, zIIP and initiator time, CPU intensity and condition code.</p>
