<!-- SmartText template CFL007.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: system &SYSID. has no queue data for CF &CFNAME, so there is nothing to show.</p>
<!--S1 -->
<h2>Queued CF Requests</h2>
<p>The chart shows the requests of system &SYSID. to coupling facility &CFNAME. that were queued because all of its &NSUBCHAN. subchannels (over &N. links) were busy. The most requests were queued in the interval &INTV..</p>
<!--S5 -->
<!--S2_LittleQueuing -->
<p>There was little queuing: fewer than &MINQ. requests per second were queued in every interval, so no table follows.</p>
<!--S2_SomeQueuing -->
<p>Table &TNUM. lists the &WORSTROWS. intervals. Queues of more than &MAXQ. requests per second point to too few subchannels or links.</p>
