<!-- SmartText template CF1034.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Operation Rates</h2>
<p>&CHARTTITLE.: the chart shows the operations per second that the &NSYS. systems of sysplex &HPTSID. send to its &NCF. coupling facilities.</p>
<!--S_Table2Intro -->
<p>Table &TNUM. gives the request rates of sysplex &HPTSID. by structure type, with the percentage of synchronous requests.</p>
<!--S_PctSyncXCF -->
<p>%Sync is the percentage of the requests that were synchronous. XCF signalling structures send most of their requests asynchronously, which lowers the percentage of list structures.</p>
<!--S_PctSync -->
<p>%Sync is the percentage of the requests that were synchronous.</p>
<!--S_Table1Intro -->
<p>Table &TNUM. describes the coupling facilities of the sysplex.</p>
