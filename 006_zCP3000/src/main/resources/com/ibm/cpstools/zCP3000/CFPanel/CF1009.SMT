<!-- SmartText template CF1009.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Request Rates by System</h2>
<p>&TITLE.: the chart shows the requests per second that each of the &NSYS. systems of sysplex &HPTSID. sends to coupling facility &CFNAME..</p>
<!--S2limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV..</p>
<!--S2allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval is &INTV..</p>
<!--S2_TheRest -->
<p>The table shows the &MAXSHOW. busiest systems; the other &TOOMANY. systems are added up in the column &THEREST..</p>
<!--S3 -->
<p>For each system the table gives its operations per second and the percentage of them that are synchronous; the study interval &INTV. stands out.</p>
