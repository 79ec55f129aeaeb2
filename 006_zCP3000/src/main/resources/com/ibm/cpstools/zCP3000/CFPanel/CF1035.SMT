<!-- SmartText template CF1035.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Changed CF Requests</h2>
<p>&GRAPHTITLE.: the chart shows the percentage of the requests to the structures of the CF that were changed from synchronous to asynchronous.</p>
<!--S2 -->
<p>Only structures with more than &LOWOPSRATE. requests per second are counted.</p>
<!--S2_subset -->
<p>The chart covers &NSELECTED. selected &DB2.structures; only those with more than &LOWOPSRATE. requests per second are counted.</p>
