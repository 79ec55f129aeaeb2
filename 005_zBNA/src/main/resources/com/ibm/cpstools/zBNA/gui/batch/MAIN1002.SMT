<!-- MAIN1002 report text: sections S..., placeholders filled by the report -->
<!--S1 -->
<h3>Rolling 4 Hour Average</h3>
<!--S2 -->
<p>Rolling 4 Hour Average (S2).</p>
