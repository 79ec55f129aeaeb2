<!-- SmartText template CF1026.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>Structure Execution Time</h2>
<p>&TITLE.: the chart shows which structures in coupling facility &CFNAME. take the largest part of the CF execution time, in the &TYPE. study interval, &DATE. &TIME..</p>
<!--S2 -->
<p>Table &TABLENUM. gives the relative execution time of the &N. busiest structures; the others are added up as &TheRest..</p>
<!--S3 -->
<p>Table &TABLENUM. gives the request rates of the &N. members of sysplex &HPTSID. to coupling facility &CFNAME..</p>
