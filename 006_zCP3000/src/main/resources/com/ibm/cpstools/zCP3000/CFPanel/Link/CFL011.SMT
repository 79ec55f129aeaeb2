<!-- SmartText template CFL011.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: the system has no &SYNCTYPE. requests to the CF.</p>
<!--S1 -->
<h2>Link Service Times</h2>
<p>Chart &GRAFNAME., &TITLE., shows the &SYNCTYPE. service times (microseconds) of the &NBUSY. busiest structures that system &SYSID. of sysplex &HPTSID. uses in coupling facility &CFNAME..</p>
<!--S1B -->
<p>The system reaches the CF over &N. &LINKTYPE. links in &PEER. mode; this older link type gives longer service times than newer ones.</p>
<!--S1A -->
<p>The system reaches the CF over &N. &LINKTYPE. links in &PEER. mode.</p>
<!--S1C -->
<p>The link definition of the system is not complete, so its link type is not shown.</p>
<!--S3 -->
<p>&NOSYNC. structures of CF &CFNAME. get no &SYNCTYPE. requests from &SYSID. and are not shown.</p>
<!--S4A -->
<p>The other &BUNCH. structure with &SYNCTYPE. requests from &SYSID. is shown as &THEREST..</p>
<!--S4 -->
<p>The other &BUNCH. structures with &SYNCTYPE. requests from &SYSID. are added up as &THEREST..</p>
<!--S5 -->
<p>The table gives the service times of each interval; the study interval is &INTV..</p>
<!--S98 -->
<p>Some structures have no service time data in the intervals shown, so their values are left at zero.</p>
