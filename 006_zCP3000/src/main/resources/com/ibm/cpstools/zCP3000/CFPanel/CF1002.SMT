<!-- SmartText template CF1002.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>CF Utilization by System</h2>
<p>&TITLE.; CF: &CFNAME.</p>
<!--S1_CFSR -->
<p><b>CFSR</b></p>
<!--S2_EFFCP -->
<p><b>EFFCP</b></p>
<p>cfncps: &CFNCPS.</p>
<!--S2_Dedicated -->
<p><b>Dedicated</b></p>
<p>icf: &ICF.</p>
<!--S2_SDP_notGraphed -->
<p><b>SDP not Graphed</b></p>
<!--S3_Note -->
<p><b>Note</b></p>
<!--S2_ThinSDP -->
<p><b>Thin SDP</b></p>
<p>sdp: &SDP.; cfncps: &CFNCPS.</p>
<!--S2_NonThinSDP_oneWay -->
<p><b>Non Thin SDP one Way</b></p>
<p>sdp: &SDP.; cfncps: &CFNCPS.</p>
<!--S2_NonThinSDP_nWay -->
<p><b>Non Thin SDP n Way</b></p>
<p>sdp: &SDP.; cfncps: &CFNCPS.</p>
