<!-- SmartText template CF1036.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Synchronous CF Requests %</h2>
<p>&GRAPHTITLE.: the chart shows which percentage of the requests to &SELECTED. structures were synchronous. A system counts in an interval only when it sends more than &LOWOPSRATE. requests per second.</p>
<!--S1_badIntv -->
<p>In &BADINTV. of the &N. intervals the synchronous share was below &THRESHOLD..</p>
<!--S1_XCF -->
<p>XCF signalling structures (names starting with IXC) send their signals asynchronously, so their asynchronous requests are left out of the percentage.</p>
<!--S2_allStructures -->
<p>The chart covers all &NCFS. structures in coupling facility &CFNAME.; a system counts in an interval only when it sends more than &LOWOPSRATE. requests per second.</p>
<!--S2_Db2Flavor -->
<p>The chart covers &SELECTED. Db2 structures, of the &NCFS. in coupling facility &CFNAME., for the &NSYS. systems of sysplex &HPTSID..</p>
<!--S2_subset -->
<p>The chart covers &SELECTED. selected structures, of the &NCFS. in coupling facility &CFNAME., for the &NSYS. systems of sysplex &HPTSID..</p>
<!--S3 -->
<p>The table gives the synchronous percentage of each system in &MAXROWS. intervals.</p>
<!--S4 -->
<p>The &SELECTED. selected structures, of the &NCFS. in coupling facility &CFNAME.:</p>
