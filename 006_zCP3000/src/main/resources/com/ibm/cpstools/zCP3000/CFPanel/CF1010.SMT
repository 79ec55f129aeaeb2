<!-- SmartText template CF1010.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the data of the coupling facility is missing or not valid.</p>
<!--S1 -->
<h2>Busiest Structures</h2>
<p>The chart shows the request rates of the &TOPN. &FILTER. structures in coupling facility &CFNAME. of sysplex &HPTSID. in the study interval &INTV., by system.</p>
<!--S1_TheRest -->
<p>The table shows the &MAXSHOW. busiest systems; the other &TOOMANY. systems are added up in the column &THEREST..</p>
<!--S2 -->
<p>The table lists the &TOPN. &FILTER. structures by system; the requests of the systems not shown are in the column &THEREST..</p>
