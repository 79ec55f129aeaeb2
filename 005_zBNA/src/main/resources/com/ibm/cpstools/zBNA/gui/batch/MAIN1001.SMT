<!-- MAIN1001 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>GCP Utilization</h3>
<p>The chart shows, hour by hour, the GCP utilization in percent of the LPAR of the system and of the whole CPC.</p>
<!--S2 -->
<p>The study has no performance data of the system, so the GCP utilization cannot be shown.</p>
