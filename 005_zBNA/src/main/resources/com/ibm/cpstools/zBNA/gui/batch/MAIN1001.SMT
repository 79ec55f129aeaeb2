<!-- MAIN1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>GCP Utilization</h3>
<!--S2 -->
<p>GCP Utilization (S2).</p>
