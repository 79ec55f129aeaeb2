<!-- MAIN1002 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Rolling 4 Hour Average</h3>
<p>The chart shows, hour by hour, the rolling 4 hour average of the MSUs used by the LPAR of the system.</p>
<!--S2 -->
<p>The study has no performance data of the system, so the rolling 4 hour average cannot be shown.</p>
