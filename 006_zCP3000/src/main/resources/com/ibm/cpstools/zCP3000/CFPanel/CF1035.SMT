<!-- SmartText template CF1035.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Changed CF Requests</h2>
<p>graphtitle: &GRAPHTITLE.</p>
<!--S2 -->
<p>lowopsrate: &LOWOPSRATE.</p>
<!--S2_subset -->
<p><b>Subset</b></p>
<p>nselected: &NSELECTED.; db2: &DB2.; lowopsrate: &LOWOPSRATE.</p>
