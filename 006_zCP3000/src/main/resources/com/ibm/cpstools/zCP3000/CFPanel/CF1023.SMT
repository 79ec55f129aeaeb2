<!-- SmartText template CF1023.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the coupling facility has no structures with synchronous requests.</p>
<!--S1 -->
<h2>Structure Service Time Range</h2>
<p>&TITLE.: for the &BUSYTYPE. structures in coupling facility &CFNAME. of sysplex &HPTSID., the chart shows the range of the synchronous service times of its &NSYS. systems, from the lowest to the highest system, with the midpoint. The study interval is &SI..</p>
<!--SNoSREQ -->
<p>&NOSREQ. of the &NSELECTED. structures have too few synchronous requests to show a service time.</p>
<!--S95Pctile -->
<p>Of the synchronous service times of the &NGRAPHED. structures, the &PCTILE.th percentile is &PCT95. microseconds. The last table lists the intervals and systems that reach it, with the values at or above it in red. Only systems with more than &MIN_SREQ. synchronous requests per second count.</p>
<!--SLowOpsRate -->
<p>Only systems with more than &MIN_SREQ. synchronous requests per second to a structure are counted, since service times of a few requests vary widely.</p>
<!--SOpsTable -->
<p>Table &TNUM. gives the synchronous request rates of the &NBUSIEST. busiest structures in coupling facility &CFNAME..</p>
<!--SSrvTable -->
<p>Table &TNUM. gives, for the &NBUSIEST. busiest structures and the &NSYS. systems, the synchronous service times in the intervals where a value reaches the &PCTILE.th percentile of &PCT95. microseconds.</p>
